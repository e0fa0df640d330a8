package com.belvofen.formationXFree;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Crash report screen. MyApplication's crash handler schedules it with the stack trace in the
 * "error" extra.
 */
public class DebugActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.activity_debug);
        TextView errorText = findViewById(R.id.errorText);
        errorText.setText(getIntent().getStringExtra("error"));
    }
}
