/*
 * Robolectric tests of the launch screen. It asks for storage permission when that is not granted,
 * and after a denial, or at once if already granted, it drops the logo in from above and later
 * opens the home screen and finishes. The back key shows a custom exit dialog: its done button
 * only dismisses the dialog, and its exit button finishes the activity.
 */
package com.belvofen.formationXFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import common.ToastUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Test
    public void asksForStorageThenBouncesLogoAndOpensHomeAfterThreeSeconds() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertEquals(STORAGE.length, request.requestedPermissions.length);
        // Pops the permission prompt's intent so that the checks below see only intents the
        // activity itself starts.
        shadowOf(activity).getNextStartedActivity(); // the host's permission prompt

        long asked = System.currentTimeMillis();
        activity.onRequestPermissionsResult(1000, STORAGE, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        View logo = activity.findViewById(R.id.mainImage);
        // Right after the answer the logo sits a full screen height above its place; 0.5 pixel of
        // slack absorbs float rounding.
        assertEquals(-ToastUtil.getScreenHeight(activity), logo.getTranslationY(), 0.5f);
        // Advancing main-looper time by 1600 ms completes the drop, while home must not have
        // opened yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(0f, logo.getTranslationY(), 0.5f);
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // The home start is expected only after real time has passed, at least 2500 ms after the
        // answer, so the wait keeps running the looper until it appears.
        MainThread.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(System.currentTimeMillis() - asked >= 2500);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedStorageStartsTheLaunchWithoutAsking() throws Exception {
        // With both permissions granted up front no request is recorded, yet home still opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        MainThread.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsExitDialogWhoseDoneDismissesAndExitFinishes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.doneButton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.exitButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
