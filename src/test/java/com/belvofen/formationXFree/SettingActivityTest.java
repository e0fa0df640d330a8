/*
 * Robolectric tests of the settings screen. It tints the status bar and gives the card a white
 * background with elevation. Each row starts its own intent: view intents for the link rows, a
 * share chooser for the share row, and the home screen for the back row. The back key also returns
 * home, and both ways back finish the settings screen.
 */
package com.belvofen.formationXFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=com.belvofen.formationXFree";

    /**
     * Clicks a row and pops the intent it started, so each call sees only its own click's intent.
     */
    private static Intent click(SettingActivity activity, int row) {
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertView(String address, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(address, intent.getDataString());
    }

    @Test
    public void colorsStatusBarStylesCardAndRowsOpenTheirPages() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(Color.parseColor("#F9A825"), activity.getWindow().getStatusBarColor());
        View card = activity.findViewById(R.id.cardLayout);
        // The background is expected to be a GradientDrawable, and the cast fails the test
        // otherwise.
        assertEquals(Color.WHITE, ((GradientDrawable) card.getBackground()).getColor().getDefaultColor());
        assertEquals(30f, card.getElevation(), 0f);

        assertView("https://youtu.be/Dtd_LceXcwk", click(activity, R.id.videoLayout));
        // The store page address serves both the rate row and the shared text below.
        assertView(STORE, click(activity, R.id.rateLayout));
        assertView("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", click(activity, R.id.developerLayout));
        assertView("https://blog.example/2019/08/privacy-policy-of-lineup11-formationx.html?m=1",
                click(activity, R.id.privacyLayout));

        Intent chooser = click(activity, R.id.shareLayout);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Lineup11 FormationX Football Tactic Board", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void backRowAndBackKeyReturnHomeAndFinish() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(HomeActivity.class.getName(),
                click(activity, R.id.backLayout).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A fresh activity is set up because the first one is already finishing.
        activity = Robolectric.setupActivity(SettingActivity.class);
        activity.onBackPressed();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
