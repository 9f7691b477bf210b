/*
 * Root helpers: a device counts as rooted when an su binary exists at one of four fixed paths, and
 * commands run through su -c, reporting whether the exit code was 0. hasPermission checks only for
 * the binary, and requestPermission runs a command so that the grant prompt appears.
 */
package app.overlay;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Root shell access, used below Lollipop for screenshots through screencap.
 */
public class PermissionChecker {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};
    private static PermissionChecker instance;

    public static synchronized PermissionChecker getInstance() {
        if (instance == null) instance = new PermissionChecker();
        return instance;
    }

    /**
     * The context is not read; the first path that exists ends the search.
     */
    public static boolean isDeviceRooted(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    public static boolean hasPermission(Context context) {
        return isDeviceRooted(context);
    }

    /**
     * Runs a harmless command through su, which makes the root manager ask for the grant.
     */
    public static void requestPermission() {
        getInstance().runCommand("id");
    }

    public boolean runCommand(String command) {
        try {
            // waitFor blocks the calling thread until su exits, so a grant prompt waiting for the
            // user holds this call.
            return Runtime.getRuntime().exec(new String[]{"su", "-c", command}).waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            Log.e("PermissionChecker", "su failed: " + command, e);
            return false;
        }
    }
}
