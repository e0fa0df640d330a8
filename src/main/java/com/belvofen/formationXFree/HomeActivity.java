/*
 * Shows the home layout and wires its two buttons so that each starts another screen through an
 * explicit intent. No call to finish follows, so this screen stays beneath the one it opens.
 */
package com.belvofen.formationXFree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The hub that the other screens return to. It opens the live scores and the settings.
 */
public class HomeActivity extends AppCompatActivity {

    private Button liveButton;
    private Button settingsButton;

    @Override
    protected void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.activity_home);
        liveButton = findViewById(R.id.liveButton);
        settingsButton = findViewById(R.id.settingsButton);
        // The application context only names the target class; because startActivity is called on
        // this activity, the new screen opens in its task.
        liveButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        startActivity(new Intent(getApplicationContext(), LiveNewsActivity.class));
                    }
                });
        settingsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                    }
                });
    }
}
