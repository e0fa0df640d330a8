/*
 * Shows a football scoreboard web page in a WebView, and uses a separate request through
 * RequestHelper to pick between the page and an error panel. onCreate inflates the layout,
 * initViews binds views and builds the WebView client and response listener, and loadScoreboard
 * then starts both the request and the page load while the loading panel shows. The WebView client
 * opens a blocking page-loading dialog on every page start and dismisses it on finish. onStart
 * also covers the screen with a splash dialog that a Timer task removes later on the UI thread.
 * Back walks the WebView history first, and otherwise asks whether to go to HomeActivity.
 */
package com.belvofen.formationXFree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LiveNewsActivity extends AppCompatActivity {

    /**
     * Created lazily by showLoadingDialog and reused for every page load, so one instance serves
     * all page-load dialogs.
     */
    private ProgressDialog pageLoadingDialog;
    /**
     * Created lazily by showSplash on its first call and kept for every later show and dismiss.
     */
    private ProgressDialog splashDialog;
    private TimerTask hideSplashTask;
    private AlertDialog.Builder exitDialogBuilder;
    private double elapsedTime = 0;
    /**
     * Shared by every splash task that onStart schedules; onDestroy cancels it, and a cancelled
     * Timer accepts no new tasks.
     */
    private Timer timer = new Timer();
    private RequestHelper requestHelper;
    private SharedPreferences adsPrefs;
    /**
     * Assigned at the end of initViews; the retry click reads this field only when tapped, so it
     * gets the listener even though that click handler is wired first.
     */
    private RequestHelper.ResponseListener responseListener;
    private boolean isReady = false;

    private LinearLayout rootLayout;
    private LinearLayout webContainer;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private WebView webView;
    private LinearLayout bannerLayout;
    private ImageView reloadButton;
    private ProgressBar progressBar;
    private LinearLayout menuLayout;
    private LinearLayout navLayout;
    private LinearLayout contentLayout;
    private LinearLayout tipsLayout;
    private TextView titleText;
    private LinearLayout sidebarLayout;
    private LinearLayout footerLayout;
    private LinearLayout retryLayout;
    private TextView statusText;
    private TextView retryText;

    /**
     * Must run after setContentView, because each findViewById here looks up views in
     * activity_live_news; it also creates the dialog builder, prefs and RequestHelper that later
     * methods use.
     */
    private void initViews(final Bundle savedInstanceState) {
        rootLayout = findViewById(R.id.rootLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
        errorLayout = findViewById(R.id.errorLayout);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webContainer = findViewById(R.id.webContainer);
        bannerLayout = findViewById(R.id.bannerLayout);
        reloadButton = findViewById(R.id.mainImage);
        progressBar = findViewById(R.id.progressBar);
        menuLayout = findViewById(R.id.menuLayout);
        navLayout = findViewById(R.id.navLayout);
        contentLayout = findViewById(R.id.contentLayout);
        tipsLayout = findViewById(R.id.tipsLayout);
        titleText = findViewById(R.id.titleText);
        sidebarLayout = findViewById(R.id.sidebarLayout);
        footerLayout = findViewById(R.id.footerLayout);
        retryLayout = findViewById(R.id.retryLayout);
        statusText = findViewById(R.id.statusText);
        retryText = findViewById(R.id.retryText);
        exitDialogBuilder = new AlertDialog.Builder(this);
        adsPrefs = getSharedPreferences("adsdata", Activity.MODE_PRIVATE);
        requestHelper = new RequestHelper(this);
        // Every navigation in the WebView passes through this client, reloads included, so each
        // load opens and then closes the page-loading dialog.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(final WebView view, final String url) {
                // Passing false only dismisses; if no dialog was ever created, nothing happens.
                showLoadingDialog(false, "", "");
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                // The dialog gets an empty title and the message Loading...; because one instance
                // is reused, a second page start while it is open just shows it again.
                showLoadingDialog(true, "", "Loading...");
                super.onPageStarted(view, url, favicon);
            }
        });
        // Reloads whatever URL the WebView currently holds; unlike retry, it sends no request, so
        // the panels stay as they are.
        reloadButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        webView.loadUrl(webView.getUrl());
                    }
                });
        // Retry sends the same request, with the same URL and tag, as loadScoreboard, so the
        // listener can swap the error panel back to the WebView, and it also reloads the current
        // page.
        retryText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        requestHelper.request("GET", "https://www.espn.in/football/scoreboard", "aa", responseListener);
                        webView.loadUrl(webView.getUrl());
                    }
                });
        // Neither callback reads the tag or body; only success versus failure decides which of the
        // WebView, loading panel and error panel is visible.
        responseListener =
                new RequestHelper.ResponseListener() {
                    @Override
                    public void onSuccess(final String tag, final String response) {
                        webView.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(final String tag, final String error) {
                        // On failure the error panel is the only one left visible, which is where
                        // retryText lives to start another attempt.
                        webView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                };
    }

    /**
     * The last three lines put the screen into its loading state, with the WebView and error panel
     * hidden and the loading panel shown; elsewhere in this class only responseListener's
     * callbacks change these three panels.
     */
    private void loadScoreboard() {
        requestHelper.request("GET", "https://www.espn.in/football/scoreboard", "aa", responseListener);
        webView.loadUrl("https://www.espn.in/football/scoreboard");
        // LOAD_CACHE_ELSE_NETWORK serves cached resources whenever they exist, even expired ones,
        // and goes to the network otherwise; it is set after the first loadUrl, so it governs the
        // reload that follows.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl(webView.getUrl());
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * True shows the dialog: it is built on the first call only (indeterminate, closed neither by
     * back nor by an outside touch), then the title and message are applied and it is shown. False
     * only dismisses an existing dialog and keeps the instance for reuse.
     */
    private void showLoadingDialog(
            final boolean _visibility, final String _title, final String _message) {
        if (_visibility) {
            if (pageLoadingDialog == null) {
                pageLoadingDialog = new ProgressDialog(LiveNewsActivity.this);
                pageLoadingDialog.setMax(100);
                pageLoadingDialog.setIndeterminate(true);
                pageLoadingDialog.setCancelable(false);
                pageLoadingDialog.setCanceledOnTouchOutside(false);
            }
            pageLoadingDialog.setTitle(_title);
            pageLoadingDialog.setMessage(_message);
            pageLoadingDialog.show();
        } else {
            if (pageLoadingDialog != null) {
                pageLoadingDialog.dismiss();
            }
        }
    }

    private void showSplash(final boolean _state) {
        if (_state) {
            if (splashDialog == null) {
                splashDialog = new ProgressDialog(LiveNewsActivity.this);
                splashDialog.setCancelable(false);
                splashDialog.setCanceledOnTouchOutside(false);
                // A window feature has to be requested before any content is set, which is why
                // this happens once, at construction, ahead of the setContentView below.
                splashDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                splashDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            splashDialog.setMessage(null);
            splashDialog.show();
            // A new loading_dialog view is inflated on every show and replaces the dialog's
            // content; its background becomes a transparent drawable with a corner radius of 25.
            View _view = getLayoutInflater().inflate(R.layout.loading_dialog, null);
            LinearLayout _linear = _view.findViewById(R.id.dialogBackground);
            GradientDrawable _drawable = new GradientDrawable();
            _drawable.setColor(Color.TRANSPARENT);
            _drawable.setCornerRadius(25);
            _linear.setBackground(_drawable);
            splashDialog.setContentView(_view);
        } else {
            if (splashDialog != null) {
                splashDialog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(final int _requestCode, final int _resultCode, final Intent _data) {
        super.onActivityResult(_requestCode, _resultCode, _data);
    }

    /**
     * Each back press with no WebView history left sets the buttons on the same builder again and
     * creates a new dialog from it.
     */
    @Override
    public void onBackPressed() {
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            exitDialogBuilder.setTitle("Exit");
            // Yes starts HomeActivity through homeIntent without calling finish here; No has an
            // empty handler, so the dialog simply closes.
            exitDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    homeIntent.setClass(getApplicationContext(), HomeActivity.class);
                    startActivity(homeIntent);
                }
            });
            exitDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            exitDialogBuilder.create().show();
        }
    }

    /**
     * The order matters: the layout must exist before initViews binds views, and loadScoreboard
     * needs the helper, listener and WebView that initViews sets up.
     */
    @Override
    protected void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.activity_live_news);
        initViews(_savedInstanceState);
        loadScoreboard();
    }

    /**
     * onStart runs on each return to the foreground, so the splash shows every time and a new task
     * goes onto the same timer; hideSplashTask keeps only the latest one.
     */
    @Override
    public void onStart() {
        super.onStart();
        showSplash(true);
        // Hide the splash dialog after three seconds
        hideSplashTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the timer's own background thread, so the dismissal is
                // posted to the UI thread, where dialogs must be handled.
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                showSplash(false);
                            }
                        });
            }
        };
        timer.schedule(hideSplashTask, 3000);
    }

    @Override
    protected void onDestroy() {
        // Ends the timer's thread, and with it a splash task still pending.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Reused by the exit dialog's Yes button, and given its target class each time just before
     * starting it.
     */
    private Intent homeIntent = new Intent();
    private Intent webIntent = new Intent();
}
