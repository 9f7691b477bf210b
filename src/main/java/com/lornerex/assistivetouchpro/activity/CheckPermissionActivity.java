/*
 * Requests one permission group chosen by the PERMISSION_EXTRA string, CAMERA or STORAGE, using
 * request code 0 or 1. It finishes at once if the group is already granted or if the extra matches
 * neither value. When the result comes back, a grant is logged, and a refusal where no permission
 * needs a rationale shows a toast and opens this app's system settings page. The activity finishes
 * after every result. The static checks can be called from elsewhere with any Context.
 */
package com.lornerex.assistivetouchpro.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import androidx.core.content.PermissionChecker;

public class CheckPermissionActivity extends Activity {
    private Context context;

    /**
     * This order is used both by the storage request and by the rationale check in
     * onRequestPermissionsResult.
     */
    private static String[] storagePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    public static boolean hasCameraPermission(Context context) {
        return PermissionChecker.checkSelfPermission(context, "android.permission.CAMERA") ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Check if we have storage permissions
     */
    public static boolean hasStoragePermissions(Context context) {
        // Both read and write must be granted; one alone gives false.
        return PermissionChecker.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && PermissionChecker.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Check this activity right started, do relevant permission check
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The extra is compared to two fixed strings; any other value finishes without requesting
        // anything.
        if (getIntent().getStringExtra("PERMISSION_EXTRA").equals("CAMERA")) {
            requestCameraPermission();
        } else if (getIntent().getStringExtra("PERMISSION_EXTRA").equals("STORAGE")) {
            requestStoragePermissions();
        } else {
            finish();
        }
    }

    /**
     * Handling callback
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Camera request: exactly one result is expected, matching the single permission asked
            // for.
            case 0:
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("CheckPermission", "Permission camera giant.");
                } else if (allDenied(this, new String[]{Manifest.permission.CAMERA})) {
                    Toast.makeText(context, "Please giant permission to use Flashlight function", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }
                break;
            case 1:
                if (allGranted(grantResults)) {
                    Log.i("CheckPermission", "Permission storage giant.");
                } else if (allDenied(this, storagePermissions)) {
                    Toast.makeText(context, "Please giant permission to use Screen Capture function", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
        // Finishes for every request code, including unknown ones.
        finish();
    }

    /**
     * Request camera permission
     */
    private void requestCameraPermission() {
        if (!hasCameraPermission(context)) {
            // Request code 0 ties this to the camera branch of onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        } else {
            finish();
        }
    }

    /**
     * Request storage permission
     */
    private void requestStoragePermissions() {
        if (!hasStoragePermissions(context)) {
            ActivityCompat.requestPermissions(this, storagePermissions, 1);
        } else {
            finish();
        }
    }

    /**
     * All permission request is giant
     */
    public boolean allGranted(int[] grantResults) {

        // An empty array, as when the request is interrupted, counts as not granted.
        if (grantResults.length < 1) {
            return false;
        } else {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when no permission needs a rationale
     */
    public boolean allDenied(Activity activity, String[] permissions) {
        // Returns false as soon as any permission still warrants a rationale; an empty array gives
        // true.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            }
        }
        return true;
    }
}
