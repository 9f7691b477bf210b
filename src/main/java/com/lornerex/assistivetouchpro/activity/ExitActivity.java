/*
 * Shows a brief full-screen portrait exit screen that slides in from the bottom and closes itself
 * after one second through ExitActivityFinisher, sliding out on pause.
 */
package com.lornerex.assistivetouchpro.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.lornerex.assistivetouchpro.R;

public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
        overridePendingTransition(R.anim.move_bottom_in, R.anim.fade_back);
        setContentView(R.layout.activity_exit);
        // The 1000 ms delay runs on a Handler for the current, main looper.
        new Handler().postDelayed(new ExitActivityFinisher(this), 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.no_anim, R.anim.move_bottom_out);
    }
}
