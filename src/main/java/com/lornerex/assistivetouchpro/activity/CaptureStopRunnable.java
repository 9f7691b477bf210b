/*
 * Stops the media projection held in the activity's static field; when that field is null, running
 * this does nothing.
 */
package com.lornerex.assistivetouchpro.activity;

class CaptureStopRunnable implements Runnable {
    final ScreenCaptureActivity captureActivity;

    CaptureStopRunnable(ScreenCaptureActivity screenCaptureActivity) {
        captureActivity = screenCaptureActivity;
    }

    @Override
    public void run() {
        if (ScreenCaptureActivity.projection != null) {
            ScreenCaptureActivity.projection.stop();
        }
    }
}
