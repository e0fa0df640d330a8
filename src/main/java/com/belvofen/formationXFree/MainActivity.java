/*
 * Splash screen: it drops the logo in from above with a bouncing animation and then moves on to
 * HomeActivity. onCreate sets up views and helpers, then starts the launch sequence right away or
 * first requests the two storage permissions; in that case onRequestPermissionsResult starts it.
 * The launch sequence schedules a repeating task on the activity's Timer, and on the UI thread
 * that task checks premiumFlag; unless the flag equals "true", it cancels itself, opens
 * HomeActivity and finishes. Back opens a custom exit dialog instead of leaving.
 */
package com.belvofen.formationXFree;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import common.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {

    /**
     * Runs the splash task; both the exit button and onDestroy cancel it.
     */
    private Timer timer = new Timer();
    private double elapsed = 0;
    /**
     * Starts empty; the splash task compares it with "true" on every tick.
     */
    private String premiumFlag = "";
    /**
     * Kept in a field so the task's own UI-thread body can cancel it.
     */
    private TimerTask splashTask;
    private double counter = 0;
    private AlertDialog.Builder exitBuilder;
    private boolean started = false;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog.Builder errorBuilder;
    private RequestHelper requestHelper;
    private RequestHelper.ResponseListener responseListener;
    private SharedPreferences settingsPrefs;
    private SharedPreferences adsPrefs;
    private AlertDialog.Builder alertBuilder;
    private SharedPreferences trialPrefs;

    private LinearLayout rootLayout;
    private ImageView logoView;

    private void initViews(final Bundle savedInstanceState) {
        rootLayout = findViewById(R.id.rootLayout);
        logoView = findViewById(R.id.mainImage);
        exitBuilder = new AlertDialog.Builder(this);
        dialogBuilder = new AlertDialog.Builder(this);
        errorBuilder = new AlertDialog.Builder(this);
        requestHelper = new RequestHelper(this);
        settingsPrefs = getSharedPreferences("saaaaa", Activity.MODE_PRIVATE);
        adsPrefs = getSharedPreferences("adsdata", Activity.MODE_PRIVATE);
        alertBuilder = new AlertDialog.Builder(this);
        trialPrefs = getSharedPreferences("tt", Activity.MODE_PRIVATE);
        responseListener =
                new RequestHelper.ResponseListener() {
                    @Override
                    public void onSuccess(final String tag, final String response) {
                    }

                    @Override
                    public void onFailure(final String tag, final String error) {
                    }
                };
    }

    /**
     * Starts the logo animation and the splash task together, so the first tick at 3000 ms comes
     * after the 1500 ms animation has ended.
     */
    private void startLaunchSequence() {
        logoAnimator.setTarget(logoView);
        logoAnimator.setPropertyName("translationY");
        // Runs translationY from minus the screen height (as ToastUtil reports it) to 0; for a
        // 1920-pixel screen, the logo starts 1920 pixels above its place and bounces to rest
        // there.
        logoAnimator.setFloatValues(-ToastUtil.getScreenHeight(getApplicationContext()), 0);
        logoAnimator.setDuration(1500);
        logoAnimator.setInterpolator(new BounceInterpolator());
        logoAnimator.start();
        // Poll every two seconds after an initial delay; go home unless the flag is set
        splashTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // When the flag matches, the only effect is counter = 1, and the
                                // task keeps firing every 2000 ms.
                                if (premiumFlag.equals("true")) {
                                    counter = 1;
                                } else {
                                    // Cancelling before navigating stops any further tick from
                                    // starting HomeActivity again while this activity finishes;
                                    // the Timer thread itself lasts until onDestroy.
                                    splashTask.cancel();
                                    homeIntent.setClass(getApplicationContext(), HomeActivity.class);
                                    startActivity(homeIntent);
                                    finish();
                                }
                            }
                        });
            }
        };
        // With fixed-rate scheduling, Timer runs late executions in quick succession to catch up
        // with the 2000 ms cadence.
        timer.scheduleAtFixedRate(splashTask, 3000, 2000);
    }

    /**
     * Builds a new dialog from exit_dialog on every call: Done only dismisses it, while Exit
     * closes the app's screens.
     */
    private void showExitDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
        View dialogLayout = getLayoutInflater().inflate(R.layout.exit_dialog, null);
        dialog.setView(dialogLayout);
        Button btnDone = dialogLayout.findViewById(R.id.doneButton);
        Button btnExit = dialogLayout.findViewById(R.id.exitButton);
        btnExit.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Cancelling first stops the splash task from firing again while
                        // finishAffinity finishes this activity and those below it in the task.
                        timer.cancel();
                        finishAffinity();
                    }
                });
        btnDone.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    protected void onActivityResult(final int _requestCode, final int _resultCode, final Intent _data) {
        super.onActivityResult(_requestCode, _resultCode, _data);
    }

    @Override
    public void onBackPressed() {
        this.showExitDialog();
    }

    @Override
    protected void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews(_savedInstanceState);
        // If either permission is missing, both are requested under code 1000, and the launch
        // waits for the result callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    1000);
        } else {
            startLaunchSequence();
        }
    }

    /**
     * 1000 matches the request code used in onCreate; _grantResults is not read, so the launch
     * starts whether or not the permissions were granted.
     */
    @Override
    public void onRequestPermissionsResult(
            final int _requestCode, final String[] _permissions, final int[] _grantResults) {
        super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
        switch (_requestCode) {
            case 1000: {
                startLaunchSequence();
                break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Ends the timer's thread, which would otherwise outlive this finished screen.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Given the HomeActivity class inside the splash task just before it is started.
     */
    private Intent homeIntent = new Intent();
    private Intent launchIntent = new Intent();
    private ObjectAnimator bounceAnimator = new ObjectAnimator();
    private ObjectAnimator fadeAnimator = new ObjectAnimator();
    private Intent settingsIntent = new Intent();
    private Intent privacyIntent = new Intent();
    private ObjectAnimator logoAnimator = new ObjectAnimator();
}
