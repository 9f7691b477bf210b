package com.lornerex.assistivetouchpro.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the toolbar screens: the up arrow they enable goes back.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes this screen instead of navigating to a parent screen.
        finish();
        return true;
    }
}
