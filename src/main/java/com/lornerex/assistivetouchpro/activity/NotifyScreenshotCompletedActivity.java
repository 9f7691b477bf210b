/*
 * Deletes the file named by the path extra if it exists, and on success asks the settings helper
 * to rescan that path with the flag set to true. It then cancels the notification and closes.
 */
package com.lornerex.assistivetouchpro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

import app.overlay.AssistiveSettings;

public class NotifyScreenshotCompletedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        File file = new File(path);
        if (file.exists()) {
            if (file.delete()) {
                Log.d("file Deleted :", path);
                AssistiveSettings.getInstance(getApplicationContext()).scanMediaFile(getApplicationContext(), path, true);
            } else {
                Log.d("file not Deleted :", path);
            }
        }
        // Runs whether or not a file was deleted.
        AssistiveSettings.getInstance(this).cancelNotification();
        finish();
    }
}
