package app.overlay;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * After a fresh root capture (notify false) the scanned file gets its screenshot notification;
 * a scan after a delete (notify true) posts nothing.
 */
class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final AssistiveSettings settings;
    final boolean notify;
    final Context context;
    final String path;

    ScanCompletedListener(AssistiveSettings settings, boolean notify, Context context, String path) {
        this.settings = settings;
        this.notify = notify;
        this.context = context;
        this.path = path;
    }

    @Override
    public void onScanCompleted(String scannedPath, Uri uri) {
        if (!notify) settings.showScreenshotNotification(context, path);
    }
}
