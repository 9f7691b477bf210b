/*
 * Gives the screen capture activity a Handler tied to this thread's own message loop, so work
 * posted to it runs on this thread.
 */
package com.lornerex.assistivetouchpro.activity;

import android.os.Handler;
import android.os.Looper;

class CaptureLooperThread extends Thread {
     final ScreenCaptureActivity captureActivity;

    CaptureLooperThread(ScreenCaptureActivity screenCaptureActivity) {
        captureActivity = screenCaptureActivity;
    }

    @Override
    public void run() {
        Looper.prepare();
        this.captureActivity.handler = new Handler();
        Looper.loop();
    }
}
