package com.lornerex.assistivetouchpro.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.lornerex.assistivetouchpro.R;

public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(1);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
        overridePendingTransition(R.anim.move_bottom_in, R.anim.fade_back);
        setContentView(R.layout.activity_exit);
        new Handler().postDelayed(new ExitActivityFinisher(this), 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.no_anim, R.anim.move_bottom_out);
    }
}
