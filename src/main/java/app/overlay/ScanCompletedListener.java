package app.overlay;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * After a fresh root capture (skipNotification false) the scanned file gets its screenshot
 * notification; a scan after a delete (skipNotification true) posts nothing.
 */
class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final AssistiveSettings settings;
    final boolean skipNotification;
    final Context context;
    final String path;

    ScanCompletedListener(AssistiveSettings settings, boolean skipNotification, Context context, String path) {
        this.settings = settings;
        this.skipNotification = skipNotification;
        this.context = context;
        this.path = path;
    }

    @Override
    public void onScanCompleted(String scannedPath, Uri uri) {
        // Uses the path given at construction, not scannedPath, so the notification names the file
        // the capture wrote.
        if (!skipNotification) settings.showScreenshotNotification(context, path);
    }
}
