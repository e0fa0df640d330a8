/*
 * Checks what the application class does at start: it opens the package's default shared
 * preferences into the Prefs holder and installs a crash handler declared inside MyApplication. It
 * also checks that the Prefs builder rejects a missing context and an unknown mode. A crash must
 * schedule DebugActivity with the stack trace and then exit the process with status 2.
 */
package com.belvofen.formationXFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startOpensPackagePrefsAndInstallsCrashHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Field prefs = Prefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        // getSharedPreferences returns the same cached object for a given name, so identity proves
        // that Prefs was opened under the package name plus _preferences.
        assertSame(app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE),
                prefs.get(null));
        // The handler's class is nested in MyApplication, which shows the application replaced the
        // default handler.
        assertSame(MyApplication.class,
                Thread.getDefaultUncaughtExceptionHandler().getClass().getEnclosingClass());
    }

    @Test
    public void prefsBuilderRefusesMissingContextAndUnknownMode() {
        // Building without a context must throw, and an unrecognized mode is refused as soon as
        // setMode is called, before any build.
        assertThrows(RuntimeException.class, () -> new Prefs.PrefsBuilder().setName("x").build());
        assertThrows(RuntimeException.class, () -> new Prefs.PrefsBuilder().setMode(12345));
    }

    @Test
    public void crashSchedulesDebugActivityWithTheStackTrace() {
        // The handler ends the process; refusing the exit keeps the test's JVM alive.
        SecurityManager refuseExit = new SecurityManager() {
            // Every other permission check is allowed, so the test can install this manager and
            // later remove it.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(refuseExit);
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                    Thread.currentThread(), new IllegalStateException("boom", new ArithmeticException("cause")));
        } catch (SecurityException expected) {
            assertEquals("exit 2", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // The alarm's PendingIntent keeps the intent it wraps; reading it back shows the target
        // screen and the error extra.
        Intent scheduled = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(DebugActivity.class.getName(), scheduled.getComponent().getClassName());
        String error = scheduled.getStringExtra("error");
        assertTrue(error.contains("IllegalStateException: boom"));
        assertTrue(error.contains("ArithmeticException: cause"));

        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, scheduled).setup().get();
        assertEquals(error, ((TextView) debug.findViewById(R.id.errorText)).getText().toString());
    }
}
