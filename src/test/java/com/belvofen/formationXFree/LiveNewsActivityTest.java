/*
 * Robolectric tests of the live-scores screen. They cover the splash dialog and its timer, the
 * loading and error layouts around a page request that stalls and then fails, the retry and reload
 * controls, the loading dialog tied to page start and finish, and a back key that walks web
 * history before asking to exit. The failing request runs against a local server socket, and
 * MainThread.idleUntil waits for results that other threads post to the main looper.
 */
package com.belvofen.formationXFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LiveNewsActivityTest {

    private static final String SCOREBOARD = "https://www.espn.in/football/scoreboard";

    /**
     * Finds the splash among the dialogs shown so far by its dialogBackground view, and returns
     * null if no shown dialog has one.
     */
    private static Dialog splash() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.dialogBackground) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void failedRequestShowsErrorLayoutAndRetryRepeatsIt() throws Exception {
        // The scoreboard's host is this machine (src/test/resources/hosts): a port that accepts
        // and never answers holds the request until the test closes it.
        ServerSocket scoreboard = new ServerSocket(443, 1, InetAddress.getLoopbackAddress());
        // The accept thread writes this list while the test thread reads and iterates it, hence a
        // copy-on-write list.
        List<Socket> held = new CopyOnWriteArrayList<>();
        new Thread(() -> {
            try {
                // Accepts until the server socket is closed, which makes accept throw and ends the
                // thread.
                while (true) {
                    held.add(scoreboard.accept());
                }
            } catch (IOException closed) {
            }
        }).start();
        // Taken before setup so that the three-second check at the end spans the splash's whole
        // life.
        long started = System.currentTimeMillis();
        LiveNewsActivity activity = Robolectric.setupActivity(LiveNewsActivity.class);
        WebView webView = activity.findViewById(R.id.webView);
        View loading = activity.findViewById(R.id.loadingLayout);
        View error = activity.findViewById(R.id.errorLayout);
        assertEquals(SCOREBOARD, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(splash().isShowing());
        // Once a connection is held the request is in flight, and loading must still be showing.
        MainThread.idleUntil(() -> !held.isEmpty());
        assertEquals(View.VISIBLE, loading.getVisibility());

        // Closing the listener and every held socket makes the pending request fail, and any later
        // one as well, which should switch the screen to the error layout.
        scoreboard.close();
        for (Socket socket : held) {
            socket.close();
        }
        MainThread.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        // Hiding the error layout by hand and pushing about:blank as the current entry mean that
        // the next error, and the last loaded address, can only come from the retry.
        error.setVisibility(View.GONE);
        shadowOf(webView).pushEntryToHistory("about:blank");
        activity.findViewById(R.id.retryText).performClick();
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        MainThread.idleUntil(() -> error.getVisibility() == View.VISIBLE);

        MainThread.idleUntil(() -> !splash().isShowing());
        // The splash closes on its own, no sooner than three seconds after launch.
        assertTrue(System.currentTimeMillis() - started >= 3000);
    }

    @Test
    public void reloadImageReloadsCurrentPageUnderLoadingDialog() {
        LiveNewsActivity activity = Robolectric.setupActivity(LiveNewsActivity.class);
        WebView webView = activity.findViewById(R.id.webView);
        webView.loadUrl("http://localhost/match");
        ShadowWebView shadow = shadowOf(webView);
        // With about:blank as the current entry, a last-loaded value of about:blank shows that the
        // image click reloaded the page instead of loading the match address again.
        shadow.pushEntryToHistory("about:blank");
        activity.findViewById(R.id.mainImage).performClick();
        assertEquals("about:blank", shadow.getLastLoadedUrl());

        // No real page loads, so the client's callbacks are called directly; the loading dialog
        // must show on start and close on finish.
        shadow.getWebViewClient().onPageStarted(webView, SCOREBOARD, null);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadow.getWebViewClient().onPageFinished(webView, SCOREBOARD);
        assertFalse(loading.isShowing());
    }

    @Test
    public void backWalksHistoryThenAsksToExitAndYesOpensHome() {
        LiveNewsActivity activity = Robolectric.setupActivity(LiveNewsActivity.class);
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webView));
        webView.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, webView.getGoBackInvocations());

        webView.setCanGoBack(false);
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(exit).getTitle().toString());
        // AlertDialog buttons post their click to the main looper, so the idle below must run
        // before checking what was started.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void destroyWithinThreeSecondsEndsTheSplashTimer() throws Exception {
        // Threads alive before setup are excluded, so only the new thread that java.util.Timer
        // names Timer- is counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<LiveNewsActivity> controller =
                Robolectric.buildActivity(LiveNewsActivity.class).setup();
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        assertEquals(1, timers.size());
        // Destroying well before the three-second delay must cancel the timer, so its thread ends
        // within the one-second join.
        controller.pause().stop().destroy();
        timers.get(0).join(1000);
        assertFalse(timers.get(0).isAlive());
    }
}
