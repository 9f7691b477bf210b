/*
 * Main-looper handler holding an activity: a message whose what is 1 finishes it and any other
 * message is ignored, so a delayed message 1 closes the screen later.
 */
package com.lornerex.assistivetouchpro.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 closes the activity.
 */
class FinishHandler extends Handler {
    final Activity activity;

    FinishHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) activity.finish();
    }
}
