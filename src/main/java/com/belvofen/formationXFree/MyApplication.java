/*
 * Application-level setup: it opens the shared Prefs store, named after the package with the
 * _preferences suffix in private mode, and installs a crash handler for every thread. On an
 * uncaught exception, the handler turns the exception chain into text and registers an
 * AlarmManager alarm that opens DebugActivity with that text as the "error" extra. It then ends
 * the process.
 */
package com.belvofen.formationXFree;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MyApplication extends Application {

    /**
     * Prints e and then each of its causes in turn; every printed trace already includes its own
     * Caused by sections, so deeper causes show up more than once.
     */
    private String stackTraceToString(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        Throwable t = e;
        while (t != null) {
            t.printStackTrace(pw);
            t = t.getCause();
        }
        String s = sw.toString();
        pw.close();
        return s;
    }

    @Override
    public void onCreate() {
        new Prefs.PrefsBuilder().setContext(this).setMode(Context.MODE_PRIVATE).setName(getPackageName()).setUseSuffix(true).build();
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // On a crash, schedule DebugActivity with the stack trace and kill the process
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Intent intent = new Intent(getApplicationContext(), DebugActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("error", stackTraceToString(e));
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 11111, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.ELAPSED_REALTIME, 1000L, pendingIntent);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(2);
                defaultHandler.uncaughtException(t, e);
            }
        });
        super.onCreate();
    }

    private Thread.UncaughtExceptionHandler defaultHandler;
}
