/*
 * Static helpers for view sizing, bundled fonts, device state and memory, plus a process-wide
 * cache of launcher activities. getLauncherActivities fills resolveInfoCache on first use and
 * returns the same list until clearResolveCache drops it. findLauncherActivity searches that
 * cached list, so apps installed after the first query are not seen until the cache is cleared.
 * Each Typeface getter falls back to Typeface.DEFAULT when its asset cannot be loaded. The memory
 * helpers return bytes: total memory comes from /proc/meminfo and available memory from
 * ActivityManager.
 */
package app.overlay;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lornerex.assistivetouchpro.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SystemUtils {
    /**
     * Shared static list with no synchronization; getLauncherActivities and clearResolveCache both
     * read and replace it.
     */
    private static List<ResolveInfo> resolveInfoCache = null;

    /**
     * A size of -3 is a sentinel that switches to a dimension resource, taken back to dp. Sizes are
     * treated as dp and converted with dpToPx.
     */
    public static void setImageSize(Context context, ImageView imageView, int size) {
        if (size == -3) {
            // The dimension is stored in pixels, so dividing by density gives dp, which dpToPx
            // converts back. For example, 48 px at density 2.0 gives 24 dp and then 48 px.
            size = Math.round(context.getResources().getDimension(R.dimen.icon_default_size) / context.getResources().getDisplayMetrics().density);
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = dpToPx(size, context);
        params.width = dpToPx(size, context);
        imageView.setLayoutParams(params);
    }


    /**
     * The list is cleared in place, so a caller still holding the list returned by
     * getLauncherActivities now sees it empty. System.gc is only a hint to the runtime.
     */
    public static void clearResolveCache() {
        if (resolveInfoCache != null) {
            resolveInfoCache.clear();
            resolveInfoCache = null;
        }
        System.gc();
    }

    /**
     * The result has hyphens between year, month, day, hour, minute and second, with no spaces or
     * colons, in the default time zone. A new formatter per call avoids sharing SimpleDateFormat,
     * which is not thread-safe.
     */
    public static String getCurrentTimestamp() {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date now = Calendar.getInstance().getTime();
        return sdfDate.format(now);
    }


    /**
     * createFromAsset throws a RuntimeException when the asset is missing; the catch turns that
     * into Typeface.DEFAULT. The other Roboto getters follow the same pattern.
     */
    public static Typeface getRobotoMediumTypeface(Context context) {
        try {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
            if (tf != null) {
                return tf;
            }
            return Typeface.DEFAULT;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    public static Typeface getRobotoRegularTypeface(Context context) {
        try {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            if (tf != null) {
                return tf;
            }
            return Typeface.DEFAULT;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    public static Typeface getRobotoThinTypeface(Context context) {
        try {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
            if (tf != null) {
                return tf;
            }
            return Typeface.DEFAULT;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    /**
     * Returns true only on API 23 or later, with fingerprint hardware present and at least one
     * fingerprint enrolled.
     */
    public static boolean hasFingerprintSupport(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected())/**
             * Device doesn't support fingerprint authentication
             */
                return false;
            if (!fingerprintManager.hasEnrolledFingerprints())
                return false;
            else
                return true;
        } else {
            return false;
        }

    }

    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                // If the setting is missing, locationMode keeps LOCATION_MODE_OFF and the method
                // reports location as disabled.
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // Before API 19, any non-empty allowed-providers list counts as enabled.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the method then
        // returns false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static Typeface getRobotoLightTypeface(Context context) {
        try {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
            if (tf != null) {
                return tf;
            }
            return Typeface.DEFAULT;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    public static boolean isAtLeastMarshmallow() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    public static Typeface getRobotoCondensedLightTypeface(Context context) {
        try {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Light.ttf");
            if (tf != null) {
                return tf;
            }
            return Typeface.DEFAULT;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }


    public static boolean isNullOrEmpty(String string) {
        return (string == null || string.equals(""));
    }


    public static int dpToPx(int dp, Context context) {
        if (context != null && dp >= 0) {
            // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.625
            // gives 26.25 + 0.5 = 26.75, so 26 px. A null context or a negative dp returns the
            // input unchanged.
            return (int) (((float) Math.abs(dp)) * context.getResources().getDisplayMetrics().density + 0.5f);
        }
        return dp;
    }

    public static long getTotalMemory() {
        String memInfoPath = "/proc/meminfo";
        String firstLine;
        String[] tokens;
        long totalMemory = -1;
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(
                    fileReader, 8192);
            // Reads only the first /proc/meminfo line, "MemTotal:", followed by a kB value.
            firstLine = bufferedReader.readLine();// meminfo
            tokens = firstLine.split("\\s+");
            // Multiplying by 1024L keeps the product in long. For example, 3891232 kB becomes
            // 3,984,621,568 bytes.
            totalMemory = Integer.parseInt(tokens[1]) * 1024L;// kB to bytes
            bufferedReader.close();
            return totalMemory;
        } catch (IOException e) {
            // Any read failure is reported as -1 bytes.
            return -1;
        }
    }


    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // availMem is in bytes, filled in by getMemoryInfo.
        return mi.availMem;
    }


    /**
     * The first call queries all ACTION_MAIN activities in CATEGORY_LAUNCHER; later calls return
     * the same list object until clearResolveCache sets the cache to null.
     */
    public static List<ResolveInfo> getLauncherActivities(PackageManager packageManager) {
        if (resolveInfoCache == null) {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            // Cache all launcher activities.
            resolveInfoCache = packageManager.queryIntentActivities(mainIntent, 0);
        }

        return resolveInfoCache;
    }

    /**
     * Compares only the activity class name, not the package, and returns the first match in query
     * order, or null when none matches.
     */
    public static ResolveInfo findLauncherActivity(PackageManager packageManager, String activityName) {
        List<ResolveInfo> resolves = getLauncherActivities(packageManager);
        for (ResolveInfo resolveInfo : resolves) {
            if (resolveInfo.activityInfo.name.equals(activityName)) {
                return resolveInfo;
            }
        }

        return null;
    }

    /**
     * On API 29 and later, touches inside these rects, given in the view's coordinates, go to the
     * view instead of triggering system gestures; on earlier releases the call does nothing.
     */
    public static void setGestureExclusionRects(View v, List<Rect> gestureExclusionList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            v.setSystemGestureExclusionRects(gestureExclusionList);
        }
    }
}
