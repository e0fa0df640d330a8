/*
 * Settings screen made of link rows: initViews binds the rows, and clicks on back, video, rate,
 * share, developer and privacy either return to HomeActivity or start outside intents. onCreate
 * inflates activity_setting, wires the clicks, and then setupStatusBar colours the status bar and
 * styles the card. The back row and the system back button do the same thing: they start
 * HomeActivity and finish this screen.
 */
package com.belvofen.formationXFree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;

public class SettingActivity extends AppCompatActivity {

    private Timer timer = new Timer();
    private Intent homeIntent = new Intent();
    /**
     * Shared by the rate, developer and privacy rows; each click sets the action and data again
     * before starting it, so the intent always carries the row that was tapped.
     */
    private Intent browserIntent = new Intent();
    private Intent videoIntent = new Intent();
    private boolean isPaused = false;
    private SharedPreferences adsPrefs;

    private LinearLayout toolbarLayout;
    private LinearLayout backLayout;
    private LinearLayout moreLayout;
    private ImageView avatarView;
    private TextView titleView;
    private LinearLayout cardLayout;
    private LinearLayout contactLayout;
    private LinearLayout videoLayout;
    private LinearLayout helpLayout;
    private LinearLayout rateLayout;
    private LinearLayout aboutLayout;
    private LinearLayout shareLayout;
    private LinearLayout faqLayout;
    private LinearLayout developerLayout;
    private LinearLayout termsLayout;
    private LinearLayout privacyLayout;
    private TextView titleLabel;
    private ImageView helpIcon;
    private TextView helpLabel;
    private ImageView rateIcon;
    private TextView rateLabel;
    private ImageView shareIcon;
    private TextView shareLabel;
    private ImageView feedbackIcon;
    private TextView feedbackLabel;
    private ImageView privacyIcon;

    private void initViews(final Bundle savedInstanceState) {
        toolbarLayout = findViewById(R.id.toolbarLayout);
        backLayout = findViewById(R.id.backLayout);
        moreLayout = findViewById(R.id.moreLayout);
        avatarView = findViewById(R.id.avatarImage);
        titleView = findViewById(R.id.titleView);
        cardLayout = findViewById(R.id.cardLayout);
        contactLayout = findViewById(R.id.contactLayout);
        videoLayout = findViewById(R.id.videoLayout);
        helpLayout = findViewById(R.id.helpLayout);
        rateLayout = findViewById(R.id.rateLayout);
        aboutLayout = findViewById(R.id.aboutLayout);
        shareLayout = findViewById(R.id.shareLayout);
        faqLayout = findViewById(R.id.faqLayout);
        developerLayout = findViewById(R.id.developerLayout);
        termsLayout = findViewById(R.id.termsLayout);
        privacyLayout = findViewById(R.id.privacyLayout);
        titleLabel = findViewById(R.id.titleLabel);
        helpIcon = findViewById(R.id.helpIcon);
        helpLabel = findViewById(R.id.helpLabel);
        rateIcon = findViewById(R.id.rateIcon);
        rateLabel = findViewById(R.id.rateLabel);
        shareIcon = findViewById(R.id.shareIcon);
        shareLabel = findViewById(R.id.shareLabel);
        feedbackIcon = findViewById(R.id.feedbackIcon);
        feedbackLabel = findViewById(R.id.feedbackLabel);
        privacyIcon = findViewById(R.id.privacyIcon);
        adsPrefs = getSharedPreferences("adsdata", Activity.MODE_PRIVATE);
        // Finishing after the start removes this screen, so going back from HomeActivity does not
        // return here.
        backLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        homeIntent.setClass(getApplicationContext(), HomeActivity.class);
                        startActivity(homeIntent);
                        finish();
                    }
                });
        // An ACTION_VIEW intent for a web link, so the system picks which app opens the video.
        videoLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        videoIntent.setAction(Intent.ACTION_VIEW);
                        videoIntent.setData(Uri.parse("https://youtu.be/Dtd_LceXcwk"));
                        startActivity(videoIntent);
                    }
                });
        // Opens the app's store listing by package id through ACTION_VIEW.
        rateLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        browserIntent.setAction(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.belvofen.formationXFree"));
                        startActivity(browserIntent);
                    }
                });
        shareLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // A new ACTION_SEND with plain text holding the store link and a subject;
                        // the chooser, whose title is empty, lets the user pick the target app
                        // each time.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.belvofen.formationXFree");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Lineup11 FormationX Football Tactic Board");
                        startActivity(Intent.createChooser(intent, ""));
                    }
                });
        developerLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        browserIntent.setAction(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                        startActivity(browserIntent);
                    }
                });
        // Opens the privacy policy page in whichever app handles web links.
        privacyLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        browserIntent.setAction(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse("https://blog.example/2019/08/privacy-policy-of-lineup11-formationx.html?m=1"));
                        startActivity(browserIntent);
                    }
                });
    }

    /**
     * Sets the status bar to #F9A825 and gives cardLayout a white background with a corner radius
     * of 20 and an elevation of 30.
     */
    private void setupStatusBar() {
        getWindow().setStatusBarColor(Color.parseColor("#F9A825"));
        applyCardStyle("#FFFFFF", 20, 30, cardLayout);
    }

    /**
     * Builds a new GradientDrawable on each call, so views never share a background.
     * Color.parseColor throws IllegalArgumentException on a string it can't parse, before anything
     * changes. The doubles are cast to int, so a roundness of 20.7 becomes a radius of 20.
     */
    private void applyCardStyle(
            final String _color, final double _roundness, final double _elevation, final View _view) {
        GradientDrawable _drawable = new GradientDrawable();
        _drawable.setColor(Color.parseColor(_color));
        _drawable.setCornerRadius((int) _roundness);
        _view.setBackground(_drawable);
        // Any exception from setElevation is caught and ignored, so the background set above stays
        // in place either way.
        try {
            _view.setElevation((int) _elevation);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(final int _requestCode, final int _resultCode, final Intent _data) {
        super.onActivityResult(_requestCode, _resultCode, _data);
    }

    @Override
    public void onBackPressed() {
        homeIntent.setClass(getApplicationContext(), HomeActivity.class);
        startActivity(homeIntent);
        finish();
    }

    /**
     * setupStatusBar runs after initViews because it styles cardLayout, which is bound there.
     */
    @Override
    protected void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews(_savedInstanceState);
        setupStatusBar();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Ends the timer's thread, which would otherwise outlive this screen.
        timer.cancel();
        super.onDestroy();
    }
}
