/*
 * Flashlight toggle backed by a preference flag: setFlashOn switches the torch of the first camera
 * reporting a flash through CameraManager and then stores the flag, while isFlashOn reads only the
 * stored flag, not the hardware. The single instance keeps the application context, so it can
 * outlive any screen that asks for it.
 */
package app.overlay;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;

import com.lornerex.assistivetouchpro.utils.preferences.PreferenceEditor;

/**
 * Flashlight state: the stored flag follows the torch that setFlashOn switches.
 */
public class ToggleSettings {
    private static ToggleSettings instance;
    private final Context context;
    private final PreferenceEditor prefs;

    private ToggleSettings(Context context) {
        this.context = context;
        prefs = PreferenceEditor.getInstance(context);
    }

    public static synchronized ToggleSettings getInstance(Context context) {
        // The application context keeps the singleton from holding an activity; the first caller's
        // context is kept and later ones are ignored.
        if (instance == null) instance = new ToggleSettings(context.getApplicationContext());
        return instance;
    }

    public boolean isFlashOn() {
        return prefs.get("flash_on", false);
    }

    /**
     * Switches the torch of the first camera that has a flash, then stores the flag.
     */
    public void setFlashOn(boolean on) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                Boolean hasFlash = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // Boolean.TRUE.equals treats a missing characteristic (null) as no flash instead
                // of failing on unboxing.
                if (Boolean.TRUE.equals(hasFlash)) {
                    cameraManager.setTorchMode(cameraId, on);
                    // Only the first flash camera is switched; with none, the loop ends without
                    // any change.
                    break;
                }
            }
        } catch (CameraAccessException e) {
            Log.e("ToggleSettings", "torch unavailable", e);
        }
        // The flag is written in every case, including when the camera call threw or no camera had
        // a flash.
        prefs.put("flash_on", on);
    }
}
