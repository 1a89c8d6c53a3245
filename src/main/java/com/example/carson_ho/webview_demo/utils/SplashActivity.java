/*
 * Routes each launch by a stored flag. Without the flag, it puts a logging callback in Yssm's
 * static field, starts Yssm and finishes itself. With the flag, it shows the splash layout.
 */
package com.example.carson_ho.webview_demo.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.example.carson_ho.webview_demo.Yssm;
import com.xwsp.imxase.nearme.gamecenter.R;

/**
 * The launcher. Until the privacy terms are accepted ("yssm" in the "person" preferences), it
 * registers the callback that receives the decision and hands over to Yssm; after that it shows
 * the splash.
 */
public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences person = getSharedPreferences("person", MODE_PRIVATE);
        // A missing key reads as false, so a first launch always goes to the terms.
        if (!person.getBoolean("yssm", false)) {
            // The callback only logs the decision under this class's tag; YssmTest counts those
            // log lines to see how often it ran and with what value.
            Yssm.authCallback = new Yssm.authCallback() {
                @Override
                public void callback(boolean accepted) {
                    Log.i(TAG, "privacy terms accepted: " + accepted);
                }
            };
            Intent it = new Intent();
            it.setClass(this, Yssm.class);
            startActivity(it);
            // Finishing and returning keeps this activity from staying behind Yssm and skips
            // setting the splash layout.
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
    }
}
