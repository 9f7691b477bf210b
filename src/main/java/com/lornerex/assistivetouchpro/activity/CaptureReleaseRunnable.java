/*
 * Tears down a screen capture session owned by the callback's activity. It releases the virtual
 * display, detaches the image listener and disables the orientation listener, then unregisters the
 * callback from the shared static projection.
 */
package com.lornerex.assistivetouchpro.activity;

class CaptureReleaseRunnable implements Runnable {
    final ScreenCaptureActivity.ProjectionCallback captureCallback;

    CaptureReleaseRunnable(ScreenCaptureActivity.ProjectionCallback projectionCallback) {
        captureCallback = projectionCallback;
    }

    @Override
    public void run() {
        // Each resource is null-checked, so this can run even when setup stopped partway.
        if (captureCallback.screenCaptureActivity.virtualDisplay != null) {
            captureCallback.screenCaptureActivity.virtualDisplay.release();
        }

        if (captureCallback.screenCaptureActivity.imageReader != null) {
            captureCallback.screenCaptureActivity.imageReader.setOnImageAvailableListener(null, null);
        }

        if (captureCallback.screenCaptureActivity.orientationListener != null) {
            captureCallback.screenCaptureActivity.orientationListener.disable();
        }
        // Unregister this callback from the projection
        ScreenCaptureActivity.projection.unregisterCallback(captureCallback);
    }
}
