/*
 * Full-screen black activity, shown over the lock screen too, that starts fingerprint
 * authentication when created and finishes on the first match. The cancellation signal is
 * cancelled on destroy so that listening for the sensor ends with the screen.
 */
package com.lornerex.assistivetouchpro.activity;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.view.WindowManager;

/**
 * Used below P instead of the device-admin lock: a full-screen dark screen that leaves when a
 * fingerprint matches.
 */
public class ScreenSaverActivity extends Activity {
    private final CancellationSignal cancellationSignal = new CancellationSignal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SHOW_WHEN_LOCKED lets the black screen appear above the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        View screen = new View(this);
        screen.setBackgroundColor(Color.BLACK);
        setContentView(screen);
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        // No crypto object, no flags and a null handler, so callbacks come on the main thread;
        // failed or error callbacks are not handled and leave the screen up.
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                finish();
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        cancellationSignal.cancel();
        super.onDestroy();
    }
}
