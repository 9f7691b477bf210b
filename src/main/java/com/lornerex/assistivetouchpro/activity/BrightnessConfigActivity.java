/*
 * Applies a brightness level passed in the launch intent to its own window, then posts message 1
 * to a FinishHandler 50 ms later; getScreenBrightness separately reads the system brightness
 * setting.
 */
package com.lornerex.assistivetouchpro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessConfigActivity extends Activity {
    private Handler handler;
    
    /**
     * Reads the system brightness, 0 to 255; if the read throws, 255 is returned.
     */
    public static int getScreenBrightness(Context context) {
        ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
        int brightness = 255;
        try {
            brightness = Settings.System.getInt(contentResolver, "screen_brightness");
        } catch (Exception ignored) {
        }
        return brightness;
    }
    
    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new FinishHandler(this);
        // The extra is a level from 0 to 255, scaled to the window's 0..1; a missing extra gives
        // 0, the dimmest window brightness, not the system default.
        float brightvalue = getIntent().getIntExtra("brightness value", 0) / 255F;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightvalue;
        getWindow().setAttributes(lp);
        // Message 1 is posted 50 ms later, after the new window brightness has been set.
        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, 50);
    }
    
}
