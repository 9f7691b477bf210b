/*
 * Represents one shortcut entry and runs the action it stands for. Each item holds a title, an
 * icon, a type and an action id: type 1 items name an app through a colon-separated id, and other
 * types hold a decimal action number. create and createWithState build an item from a stored type
 * and id; the second also picks the icon, and sometimes the title, from the current system state
 * such as Wi-Fi, ringer mode, rotation or brightness. execute and executeCompat parse the numeric
 * id and then act directly, open an activity or settings screen, or send an action intent to
 * MyAccessibilityService, opening the accessibility settings screen instead when that service is
 * not enabled. Several toggles in execute also rewrite the item's icon or title in place, so a
 * caller that redraws the same instance shows the new state.
 */
package app.gesture;

import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.lornerex.assistivetouchpro.R;
import com.lornerex.assistivetouchpro.activity.BrightnessConfigActivity;
import com.lornerex.assistivetouchpro.activity.PickUpAppActivity;
import com.lornerex.assistivetouchpro.activity.ScreenCaptureActivity;
import com.lornerex.assistivetouchpro.activity.ScreenSaverActivity;
import com.lornerex.assistivetouchpro.receiver.MyDeviceAdminReceiver;
import com.lornerex.assistivetouchpro.service.MyAccessibilityService;
import com.lornerex.assistivetouchpro.view.AssistiveTouchManager;

import java.io.File;

import app.overlay.ToggleSettings;
import app.overlay.AssistiveSettings;
import app.overlay.PermissionChecker;
import app.overlay.SystemUtils;

/**
 * Instances are mutable through setTitle and setIcon. execute changes the passed instance rather
 * than returning a new one, so every holder of that reference sees the updated icon or title.
 */
public class ShortcutItem {
    /**
     * Tag used by Log.e when the screenshot directory cannot be created on the root capture path.
     */
    private static final String LOG_TAG = "ShortcutItem";
    /**
     * Computed once, when the class is loaded, from the external storage root. It is not final,
     * and every root-shell screenshot is written under it; the directory is created with mkdirs on
     * demand just before a capture.
     */
    private static String SCREENSHOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Screenshots/";

    /**
     * Label shown for the entry. For app items it comes from the launcher activity label; for
     * actions it comes from a string resource or is empty.
     */
    private String title;
    /**
     * Either the app's launcher icon or a drawable resource. execute replaces it after Wi-Fi,
     * Bluetooth, rotation and flash toggles.
     */
    private Drawable icon;
    /**
     * 1 marks an app shortcut in create and createWithState; every other value is treated as a
     * numeric action.
     */
    private int type;
    /**
     * For type 1 it must hold exactly two colon-separated parts. Otherwise it must be a decimal
     * integer, because execute, executeCompat and both factories pass it to Integer.parseInt.
     */
    private String actionId;

    /**
     * Leaves every field null or 0. A null actionId makes Integer.parseInt in execute throw
     * NumberFormatException, so an item built this way cannot be executed until other code fills
     * it in.
     */
    public ShortcutItem() {

    }

    /**
     * Parses the item's action id and switches on it. An id with no case does nothing, and a
     * non-numeric id, such as an app id with a colon, throws NumberFormatException before the
     * switch. position is read only by action 14. The Wi-Fi toggle below Q, Bluetooth, rotation
     * and flash update shortcutItem so the menu can redraw it.
     */
    public static void execute(Context context, int position, ShortcutItem shortcutItem) {

        int action = Integer.parseInt(shortcutItem.getActionId());
        // Only action 15 assigns this; it is then sent as the "brightness value" extra. It stays 0
        // when no brightness branch matches, for example when the reported brightness is below 5.
        int screenBrightness = 0;
        switch (action) {
            // Home needs the accessibility service to be enabled on every version. From Q on, the
            // request goes to the service as an action intent. Below Q, a plain home intent is
            // started from the application context, and NEW_TASK allows that start outside an
            // activity.
            case 1: {
                if (AssistiveSettings.getInstance(context).isAccessibilityServiceEnabled()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(context, MyAccessibilityService.class);
                        intent.setAction("com.lornerex.assistivetouchpro_HOME");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startService(intent);

                    } else {
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(startMain);
                    }
                } else {
                    // Fallback shared by every service-based action: a long toast shows the
                    // accessibility string and the system accessibility settings screen opens. The
                    // requested action is not queued, so the user must tap the shortcut again once
                    // the service is enabled.
                    Toast.makeText(context, context.getResources().getString(R.string.accessibility), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            }
            // Back has no version split; it depends only on the accessibility service being
            // enabled.
            case 2: {
                if (AssistiveSettings.getInstance(context).isAccessibilityServiceEnabled()) {
                    Intent intent = new Intent(context, MyAccessibilityService.class);
                    intent.setAction("com.lornerex.assistivetouchpro_ACTION_BACK");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(intent);

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.accessibility), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            }
            // Recent apps follows the same service-or-settings pattern as back.
            case 3: {
                if (AssistiveSettings.getInstance(context).isAccessibilityServiceEnabled()) {

                    Intent intent = new Intent(context, MyAccessibilityService.class);
                    intent.setAction("com.lornerex.assistivetouchpro_ACTION_RECENT");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(intent);

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.accessibility), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            }
            // From P on, locking goes through the accessibility service. Older versions lock
            // without it, either by showing the screensaver activity or through the device admin
            // API.
            case 6: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (AssistiveSettings.getInstance(context).isAccessibilityServiceEnabled()) {
                        Intent intent = new Intent(context, MyAccessibilityService.class);
                        intent.setAction("com.lornerex.assistivetouchpro_LOCKSCREEN");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startService(intent);

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.accessibility), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else {
                    // The screensaver path needs both the stored screensaver flag and fingerprint
                    // support. If either is false, the code falls through to the device admin
                    // path.
                    if (AssistiveSettings.getInstance(context.getApplicationContext()).isScreensaverShown()
                            && SystemUtils.hasFingerprintSupport(context.getApplicationContext())) {
                        Intent intent = new Intent(context, ScreenSaverActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                        ComponentName adminReceiver = new ComponentName(context.getApplicationContext(), MyDeviceAdminReceiver.class);

                        // lockNow is called only while this app's admin receiver is active.
                        // Otherwise showInfoDialog is shown and the screen is not locked.
                        if (policyManager.isAdminActive(adminReceiver)) {
                            policyManager.lockNow();
                        } else {

                            AssistiveSettings.getInstance(context).showInfoDialog(context);
                        }
                    }
                }
                break;
            }
            // From Q on, the system internet connectivity panel opens and the icon is left
            // unchanged. Below Q, Wi-Fi is flipped directly through WifiManager.
            case 4: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                    panelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(panelIntent);
                } else {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

                    // The icon is chosen from the state read before the call, so it shows the
                    // requested new state: enabled Wi-Fi is switched off and gets the closed icon.
                    if (wifiManager.isWifiEnabled()) {
                        wifiManager.setWifiEnabled(false);
                        shortcutItem.setIcon(context.getResources().getDrawable(R.drawable.closewifi1));
                    } else {
                        wifiManager.setWifiEnabled(true);
                        shortcutItem.setIcon(context.getResources().getDrawable(R.drawable.openwifi1));
                    }
                }
                break;
            }
            // Notification shade, through the accessibility service, with the same enablement
            // fallback.
            case 16: {
                if (AssistiveSettings.getInstance(context).isAccessibilityServiceEnabled()) {

                    Intent intent = new Intent(context, MyAccessibilityService.class);
                    intent.setAction("com.lornerex.assistivetouchpro_ACTION_NOTIFICATION");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(intent);

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.accessibility), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                break;
            }
            case 5: {
                final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Cycles the ringer in a fixed order: silent goes to normal, normal to vibrate,
                // and vibrate to silent. Any other mode is left unchanged, and the icon is not
                // updated here.
                switch (audioManager.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
                break;
            }
            case 12: {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Raises the music stream by one step. The flags show the system volume UI and
                // play the feedback sound.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);

                break;
            }
            case 13: {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Lowers the music stream by one step, with the same UI and sound flags as the
                // raise action.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            }
            // Power dialog, requested from the accessibility service.
            case 22: {

                if (AssistiveSettings.getInstance(context).isAccessibilityServiceEnabled()) {
                    Intent intent = new Intent(context, MyAccessibilityService.class);
                    intent.setAction("com.lornerex.assistivetouchpro_ACTION_POWER");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(intent);

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.accessibility), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            }
            case 7: {

                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // The icon follows the state read before the call. enable and disable are
                // asynchronous, so the icon shows the requested state, not a confirmed one.
                if (bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.disable();
                    shortcutItem.setIcon(context.getResources().getDrawable(R.drawable.bluetoothclose_1));
                } else {
                    bluetoothAdapter.enable();
                    shortcutItem.setIcon(context.getResources().getDrawable(R.drawable.bluetopen_1));

                }
                break;
            }

            case 9: {
                // Reads auto-rotate, with 0 as the default when it is unset, and inverts it.
                // Writing Settings.System needs the write-settings permission granted to the app;
                // without it, putInt throws SecurityException.
                if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    // Turning auto-rotate off swaps in the crossed icon and the toast_3 title;
                    // turning it on below uses the screen_rotate_ title, matching what
                    // createWithState shows for each state.
                    shortcutItem.setIcon(context.getResources().getDrawable(R.drawable.screenrotox_1));
                    shortcutItem.setTitle(context.getString(R.string.toast_3));

                } else {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                    shortcutItem.setIcon(context.getResources().getDrawable(R.drawable.screenrotonx_1));
                    shortcutItem.setTitle(context.getString(R.string.screen_rotate_));

                }
                break;
            }

            case 11: {
                // Only opens the airplane-mode settings screen. No state is changed, so the icon
                // is not touched.
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                }
                break;

            case 23: {
                // From Q on, this shares the internet connectivity panel with the Wi-Fi action.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                    panelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(panelIntent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    // Names a settings activity by its class. If the device's settings app has no
                    // such activity, startActivity throws ActivityNotFoundException. CLEAR_TOP
                    // brings an existing instance to the front instead of stacking a new one.
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
                break;

            case 10: {
                 // Flips the stored flash flag and then reads it back, so the icon always matches
                 // what ToggleSettings holds after the write.
                 ToggleSettings.getInstance(context).setFlashOn(!ToggleSettings.getInstance(context).isFlashOn());
                 if (ToggleSettings.getInstance(context).isFlashOn())
                     shortcutItem.setIcon(context.getResources().getDrawable(R.drawable.flashon1));
                 else
                     shortcutItem.setIcon(context.getResources().getDrawable(R.drawable.flashoff1));
                break;
            }
            case 8: {
                // Opens the location settings screen; location state is not changed here.
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            }
            case 24: {
                // Starts a camera capture intent from a plain context, so no result is delivered
                // back to this code.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            case 20: {
                // Memory cleaning is delegated entirely to AssistiveSettings.
                AssistiveSettings.getInstance(context).cleanMemory(context);
                break;
            }
            case 14: {
                Intent intent = new Intent(context, PickUpAppActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                // Sends the slot as position plus one, so a caller passing position 0 delivers 1
                // to PickUpAppActivity.
                intent.putExtra("position", position + 1);
                context.startActivity(intent);
                break;
            }
            case 21: {
                // Screenshots take one of three paths. From P on, the request goes to the
                // accessibility service. From Lollipop up to P, ScreenCaptureActivity is used.
                // Before Lollipop, screencap runs through a root shell.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (AssistiveSettings.getInstance(context).isAccessibilityServiceEnabled()) {
                        // dismissCurrent is called before the capture is requested, so whatever it
                        // hides is already off screen when the service captures.
                        AssistiveTouchManager.getInstance(context).dismissCurrent();
                        Intent intent = new Intent(context, MyAccessibilityService.class);
                        intent.setAction("com.lornerex.assistivetouchpro_ACTION_TAKE_SCREENSHOT");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startService(intent);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.accessibility), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else {
                    // Carry the outcome of the root path to the shared step after it. The Lollipop
                    // path breaks out before that step, so these only matter below Lollipop.
                    String outputPath = null;
                    boolean shouldTakeScreenshot = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        AssistiveTouchManager.getInstance(context).dismissCurrent();
                        Intent intent = new Intent(context, ScreenCaptureActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent);
                        // This break leaves the whole switch, so the restore and media scan at the
                        // end of the root path do not run for ScreenCaptureActivity captures.
                        break;
                    }
                    // Older devices: capture through a root shell
                    else {
                        // A stored root flag skips the probe. When the flag is false, the device
                        // is probed on every tap and the result is saved for next time.
                        if (AssistiveSettings.getInstance(context).isRootEnabled()) {
                            // Blocks the calling thread for 350 ms before dismissing and
                            // capturing; execute does not return until the capture command has
                            // been issued.
                            SystemClock.sleep(350L);
                            AssistiveTouchManager.getInstance(context).dismissCurrent();
                            AssistiveSettings.getInstance(context).showNotification(context);
                            File file = new File(SCREENSHOT_DIR);
                            if (!file.exists()) {
                                if (!file.mkdirs()) {
                                    Log.e(LOG_TAG, "Failed to create file storage directory.");
                                    // When the directory cannot be created, this leaves the switch
                                    // at once. No capture is attempted; the touch dot is restored.
                                    AssistiveTouchManager.getInstance(context).restoreTouchDot();
                                    break;
                                }
                            }
                            // Builds the target as SCREENSHOT_DIR followed by /Screenshot_, the
                            // current timestamp and .png, so captures taken at different
                            // timestamps do not overwrite each other.
                            outputPath = SCREENSHOT_DIR + "/Screenshot_"
                                    + SystemUtils.getCurrentTimestamp() + ".png";
                            // Runs the platform screencap tool with -p, which writes a PNG to the
                            // given path. Whether the file exists before the media scan below
                            // depends on how runCommand waits.
                            PermissionChecker.getInstance().runCommand("/system/bin/screencap -p " + outputPath);

                        } else {

                            // The probe result is saved even when negative, so the next tap probes
                            // again rather than trusting a stale value.
                            boolean rootEnabled = PermissionChecker.isDeviceRooted(context);
                            AssistiveSettings.getInstance(context).setRootEnabled(rootEnabled);
                            if (!rootEnabled) {
                                Toast.makeText(context, R.string.message_root_error, Toast.LENGTH_LONG).show();
                                // The empty path and the false flag make the final block skip the
                                // restore and the media scan. dismissCurrent was never called on
                                // this branch, so there is nothing to restore.
                                outputPath = "";
                                shouldTakeScreenshot = false;
                            } else {
                                PermissionChecker.getInstance();
                                SystemClock.sleep(350L);
                                AssistiveTouchManager.getInstance(context).dismissCurrent();
                                AssistiveSettings.getInstance(context).showNotification(context);
                                File file = new File(SCREENSHOT_DIR);
                                if (!file.exists()) {
                                    if (!file.mkdirs()) {
                                        Log.e(LOG_TAG, "Failed to create file storage directory.");
                                        AssistiveTouchManager.getInstance(context).restoreTouchDot();
                                        break;
                                    }
                                }
                                outputPath = SCREENSHOT_DIR + "/Screenshot_"
                                        + SystemUtils.getCurrentTimestamp() + ".png";
                                PermissionChecker.getInstance().runCommand("/system/bin/screencap -p " + outputPath);
                            }

                        }
                    }
                    // Reached only after a root capture was issued: the touch dot is restored and
                    // the new file path is handed to scanMediaFile with false.
                    if (shouldTakeScreenshot) {
                        AssistiveTouchManager.getInstance(context).restoreTouchDot();
                        AssistiveSettings.getInstance(context).scanMediaFile(context, outputPath, false);
                    }
                }

                break;
            }
            case 15: {

                // Automatic is the default, so a missing setting is treated as automatic; the
                // exception is only printed.
                int screenBrightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
                try {
                    screenBrightnessMode = android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);

                } catch (android.provider.Settings.SettingNotFoundException e1) {
                    e1.printStackTrace();
                }
                // Forces manual mode before deciding, so every branch below starts from manual.
                // The 255 branch then writes automatic back.
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

                // Cycle by reported brightness: automatic mode sets 10; a reported 60 (5 to 119)
                // sets 120; a reported 200 (120 to 254) sets 255; a reported 255 returns to
                // automatic. A value below 5 writes nothing and sends 0.
                if (screenBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 10);
                    screenBrightness = 10;

                } else if (BrightnessConfigActivity.getScreenBrightness(context) == 255) {
                    // This break exits the switch, so BrightnessConfigActivity is not opened when
                    // the cycle returns to automatic mode.
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    break;

                } else if (BrightnessConfigActivity.getScreenBrightness(context) < 255 && BrightnessConfigActivity.getScreenBrightness(context) >= 120) {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
                    screenBrightness = 255;

                } else if (BrightnessConfigActivity.getScreenBrightness(context) >= 5 && BrightnessConfigActivity.getScreenBrightness(context) < 120) {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
                    screenBrightness = 120;
                }

                // Opened for every branch except the return to automatic, carrying the newly
                // written value (or 0) in the "brightness value" extra; it is excluded from
                // recents.
                Intent intent = new Intent(context, BrightnessConfigActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("brightness value", screenBrightness);
                context.getApplicationContext().startActivity(intent);

                break;
            }
        }

    }

    /**
     * Alternative dispatcher with its own id meanings. Most ids open a settings screen instead of
     * toggling, and some ids do something different from execute, such as 1 here requesting recent
     * apps. position is unused. Unlisted ids do nothing, and non-numeric ids throw
     * NumberFormatException.
     */
    public static void executeCompat(Context context, int position, ShortcutItem shortcutItem) {
        int action = Integer.parseInt(shortcutItem.getActionId());
        switch (action) {
            // Here id 1 sends the recent-apps action, not home as in execute.
            case 1: {
                if (AssistiveSettings.getInstance(context).isAccessibilityServiceEnabled()) {

                    Intent intent = new Intent(context, MyAccessibilityService.class);
                    intent.setAction("com.lornerex.assistivetouchpro_ACTION_RECENT");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(intent);

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.accessibility), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            }

            case 6: {
                // Only Lollipop and later act here; below Lollipop this id does nothing and shows
                // no message. When the service is enabled, it sends the power action, the same one
                // id 22 sends.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (AssistiveSettings.getInstance(context).isAccessibilityServiceEnabled()) {
                        Intent intent = new Intent(context, MyAccessibilityService.class);
                        intent.setAction("com.lornerex.assistivetouchpro_ACTION_POWER");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startService(intent);

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.accessibility), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                }
                break;
            }

            case 4: {
                // Opens the system Wi-Fi network picker instead of toggling Wi-Fi.
                Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }

            case 5: {
                // Opens sound settings instead of cycling the ringer mode.
                Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }

            case 22: {

                // Power dialog through the service, identical to execute's id 22.
                if (AssistiveSettings.getInstance(context).isAccessibilityServiceEnabled()) {
                    Intent intent = new Intent(context, MyAccessibilityService.class);
                    intent.setAction("com.lornerex.assistivetouchpro_ACTION_POWER");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(intent);

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.accessibility), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            }
            case 8: {
                // Location settings screen, as in execute.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }

            case 15: {
                // Display settings screen, replacing execute's brightness cycle.
                Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }

            case 11: {
                // Airplane-mode settings screen, as in execute.
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }

            case 23: {
                // Always uses the data usage activity by class name, with no Q panel branch; the
                // same ActivityNotFoundException risk applies on devices without it.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$DataUsageSummaryActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }

            case 7: {
                Intent intent = new Intent();
                // Bluetooth settings screen instead of toggling the adapter.
                intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }

            case 17: {
                // Main system settings screen.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }

            case 16: {
                // Id 16 here sends the quick-setting action, where execute sends the notification
                // action.
                if (AssistiveSettings.getInstance(context).isAccessibilityServiceEnabled()) {
                    Intent intent = new Intent(context, MyAccessibilityService.class);
                    intent.setAction("com.lornerex.assistivetouchpro_ACTION_QUICK_SETTING");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(intent);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.accessibility), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            }
        }

    }

    /**
     * Returns the current title, which execute may have replaced after a rotation toggle.
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * 1 for app shortcuts, anything else for numeric actions.
     */
    public int getType() {
        return type;
    }

    /**
     * Resolves iconId through the context's resources before delegating. There is no drawable with
     * id -1, so the -1 that the factories use for unknown ids makes getDrawable throw
     * Resources.NotFoundException here.
     */
    public ShortcutItem(Context mContext, String title, int iconId, int type, String actionId) {
        this(title, mContext.getResources().getDrawable(iconId), type, actionId);
    }

    /**
     * Stores the four values as given, with no checks; the factories do the validation.
     */
    public ShortcutItem(String title, Drawable icon, int type, String actionId) {
        this.title = title;
        this.icon = icon;
        this.type = type;
        this.actionId = actionId;
    }

    /**
     * Returns null for an empty id, a malformed app id or an app with no launcher activity.
     * Otherwise it builds an item whose icon does not depend on the current system state; use
     * createWithState when the icon should reflect it.
     */
    public static ShortcutItem create(Context mContext, int type, String actionId) {
        String title;
        int iconRes;
        // Checked first, so neither the split nor parseInt below ever sees a null or empty id.
        if (SystemUtils.isNullOrEmpty(actionId)) {

            return null;
        }

        String[] elements;
        // App shortcut: the id is split on colons and only the second part is used to find the
        // launcher activity.
        if (type == 1) {
            elements = actionId.split(":");
            // Exactly two parts are required. "a:b:c" gives three and returns null, and "a:" gives
            // one, because split drops trailing empty strings, and also returns null.
            if (elements == null || elements.length != 2) {

                return null;
            }
            PackageManager pm = mContext.getPackageManager();
            ResolveInfo info = SystemUtils.findLauncherActivity(pm, elements[1]);
            if (info == null) {

                return null;
            }
            // Title and icon come from the resolved activity through the PackageManager, not from
            // resources.
            title = info.loadLabel(pm).toString();
            Drawable icon = info.loadIcon(pm);
            return new ShortcutItem(title, icon, type, actionId);
        } else {

            // A non-numeric id with a type other than 1 throws NumberFormatException here instead
            // of returning null.
            int action = Integer.parseInt(actionId);
            String actionTitle;

            switch (action) {

                // Each case uses one fixed icon. Toggles such as Wi-Fi, Bluetooth or flash always
                // show their on icon here, whatever the real state.
                case 18:
                    actionTitle = mContext.getResources().getString(R.string.quick_setting);
                    iconRes = R.drawable.quicksetting_1;
                    break;
                case 8:
                    actionTitle = mContext.getString(R.string.gps);
                    iconRes = R.drawable.gps1;
                    break;
                case 24:
                    actionTitle = mContext.getString(R.string.app_camera);
                    iconRes = R.drawable.camera;
                    break;
                case 25:
                    actionTitle = mContext.getString(R.string.quick_exit);
                    iconRes = R.drawable.exit1;
                    break;
                case 1:
                    actionTitle = mContext.getString(R.string.quick_home);
                    iconRes = R.drawable.menu_home;
                    break;
                case 23:
                    actionTitle = mContext.getResources().getString(R.string.data_toggle);
                    iconRes = R.drawable.data1;
                    break;

                case 3:
                    actionTitle = mContext.getString(R.string.recent_apps);
                    iconRes = R.drawable.recent1;
                    break;
                case 2:
                    actionTitle = mContext.getString(R.string.quick_back);
                    iconRes = R.drawable.menu_back;
                    break;
                // Ids 19 and 14 get an empty title, so only the icon identifies them.
                case 19:
                    actionTitle = "";
                    iconRes = R.drawable.menu_back;
                    break;
                case 16:
                    actionTitle = mContext.getString(R.string.notification_panel);
                    iconRes = R.drawable.notification1;
                    break;
                case 6:
                    actionTitle = mContext.getString(R.string.lock_screen);
                    iconRes = R.drawable.lockscreen1;
                    break;
                case 4:
                    actionTitle = mContext.getResources().getString(R.string.wifi_toggle);
                    iconRes = R.drawable.wifi_open;
                    break;
                case 5:
                    actionTitle = mContext.getResources().getString(R.string.sound_mode);
                    iconRes = R.drawable.sound_mode;
                    break;
                case 13:
                    actionTitle = mContext.getResources().getString(R.string.toast_1);
                    iconRes = R.drawable.sound_lower;
                    break;
                case 12:
                    actionTitle = mContext.getResources().getString(R.string.toast_2);
                    iconRes = R.drawable.sound_raise;
                    break;

                case 22:
                    actionTitle = mContext.getResources().getString(R.string.power_dialogue);
                    iconRes = R.drawable.power_dialog;
                    break;

                case 26:
                    actionTitle = mContext.getResources().getString(R.string.app_store);
                    iconRes = R.drawable.store1;
                    break;
                case 17:
                    actionTitle = mContext.getResources().getString(R.string.settings);
                    iconRes = R.drawable.settings1;
                    break;
                case 15:
                    actionTitle = mContext.getResources().getString(R.string.screen_brightness);
                    iconRes = R.drawable.brightness1;
                    break;
                case 10:
                    actionTitle = mContext.getResources().getString(R.string.flashlight);
                    iconRes = R.drawable.flash_on;
                    break;
                case 21:
                    actionTitle = mContext.getResources().getString(R.string.screenshot);
                    iconRes = R.drawable.screenshot1;
                    break;
                case 20:
                    actionTitle = mContext.getResources().getString(R.string.clean_ram);
                    iconRes = R.drawable.memory1;
                    break;
                case 9:
                    actionTitle = mContext.getResources().getString(R.string.screen_rotation);
                    iconRes = R.drawable.screenrotox;
                    break;
                case 7:
                    actionTitle = mContext.getResources().getString(R.string.bluetooth_menu_item);
                    iconRes = R.drawable.bluetopen;
                    break;
                case 11:
                    actionTitle = mContext.getResources().getString(R.string.airplane_mode);
                    iconRes = R.drawable.airon;
                    break;
                // Id 0 uses the pickup title with the blank icon.
                case 0:
                    actionTitle = mContext.getResources().getString(R.string.action_pickup);
                    iconRes = R.drawable.blank1;
                    break;
                case 14:
                    actionTitle = "";
                    iconRes = R.drawable.blank1;
                    break;
                // An unknown id gives an empty title and iconRes -1, which fails in the Context
                // constructor.
                default:
                    actionTitle = "";
                    iconRes = -1;
                    break;
            }
            title = actionTitle;
            // Goes through the Context constructor, so iconRes is resolved to a drawable at
            // creation time.
            return new ShortcutItem(mContext, title, iconRes, type, actionId);
        }
    }

    public Drawable getIcon() {
        return this.icon;
    }

    /**
     * Null-tolerant equality for items: two nulls match, one null never matches, and otherwise
     * both type and actionId must match. Title and icon are ignored, so a toggled item still
     * matches its stored entry.
     */
    public static boolean isSameItem(ShortcutItem first, ShortcutItem second) {
        if (first == null && second == null)
            return true;
        else if (first != null && second != null) {

            if (first.type != second.type)
                return false;
            // Calls equals on first.actionId, so an item built with the empty constructor throws
            // NullPointerException here when passed as first.
            if (first.actionId.equals(second.actionId))
                return true;

        }
        return false;
    }

    /**
     * Same validation and app-shortcut handling as create. For numeric ids, the icon, and for the
     * ringer and rotation ids the title too, are read from the live system state, so a freshly
     * built menu shows each toggle's current state.
     */
    public static ShortcutItem createWithState(Context mContext, int type, String actionId) {
        String title;
        int iconRes;
        if (SystemUtils.isNullOrEmpty(actionId)) {

            return null;
        }

        String[] elements;
        // App shortcuts follow exactly the same rules as create: two colon parts, the second used
        // to look up the launcher activity, and null when none is found.
        if (type == 1) {
            elements = actionId.split(":");
            if (elements == null || elements.length != 2) {

                return null;
            }
            PackageManager pm = mContext.getPackageManager();
            ResolveInfo info = SystemUtils.findLauncherActivity(pm, elements[1]);
            if (info == null) {

                return null;
            }
            title = info.loadLabel(pm).toString();
            Drawable icon = info.loadIcon(pm);
            return new ShortcutItem(title, icon, type, actionId);
        } else {
            int action = Integer.parseInt(actionId);
            String actionTitle;
            switch (action) {
                case 18:
                    actionTitle = mContext.getString(R.string.quick_setting);
                    iconRes = R.drawable.quicksetting_1;
                    break;
                case 8:
                    actionTitle = mContext.getString(R.string.gps);
                    // The icon follows SystemUtils.isLocationEnabled: the normal GPS icon when it
                    // reports true, the off icon otherwise.
                    if (SystemUtils.isLocationEnabled(mContext)) {
                        iconRes = R.drawable.gps1;
                    } else {
                        iconRes = R.drawable.gps_off;
                    }
                    break;
                case 24:
                    actionTitle = mContext.getString(R.string.app_camera);
                    iconRes = R.drawable.camera;
                    break;
                case 25:
                    actionTitle = mContext.getString(R.string.quick_exit);
                    iconRes = R.drawable.exit1;
                    break;
                // Unlike create, id 19 gets the close icon here.
                case 19:
                    actionTitle = "";
                    iconRes = R.drawable.menu_close;
                    break;
                case 1:
                    actionTitle = mContext.getString(R.string.home);
                    iconRes = R.drawable.menu_home;
                    break;
                case 3:
                    actionTitle = mContext.getString(R.string.recent_apps);
                    iconRes = R.drawable.recent1;
                    break;
                case 2:
                    actionTitle = mContext.getString(R.string.quick_back);
                    iconRes = R.drawable.menu_back;
                    break;
                case 16:
                    actionTitle = mContext.getString(R.string.notification_panel);
                    iconRes = R.drawable.notification1;
                    break;
                case 6:
                    actionTitle = mContext.getString(R.string.screen_lock);
                    iconRes = R.drawable.lockscreen1;
                    break;
                case 4:
                    actionTitle = mContext.getResources().getString(R.string.wifi_toggle);
                    // Wi-Fi state is read through the application context; an enabled radio shows
                    // the open icon and a disabled one the closed icon.
                    WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager.isWifiEnabled()) {
                        iconRes = R.drawable.wifi_open;
                    } else {
                        iconRes = R.drawable.wifi_close;
                    }
                    break;

                case 5: {
                    final AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                    // The title and icon both follow the ringer mode, which is the state execute
                    // cycles. An unknown mode falls to the default, whose -1 icon fails in the
                    // constructor.
                    switch (audioManager.getRingerMode()) {
                        case AudioManager.RINGER_MODE_NORMAL:
                            actionTitle = mContext.getResources().getString(R.string.sound_normal);
                            iconRes = R.drawable.sound_high;
                            break;
                        case AudioManager.RINGER_MODE_SILENT:
                            actionTitle = mContext.getResources().getString(R.string.sound_silent);
                            iconRes = R.drawable.silence_sounf;
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            actionTitle = mContext.getResources().getString(R.string.sound_vibrate);
                            iconRes = R.drawable.sound_mode;
                            break;
                        default:
                            actionTitle = "";
                            iconRes = -1;
                            break;
                    }
                    break;
                }

                case 13:
                    actionTitle = mContext.getResources().getString(R.string.toast_1);
                    iconRes = R.drawable.sound_lower;
                    break;
                case 12:
                    actionTitle = mContext.getResources().getString(R.string.toast_2);
                    iconRes = R.drawable.sound_raise;
                    break;
                case 22:
                    actionTitle = mContext.getResources().getString(R.string.power_dialogue);
                    iconRes = R.drawable.power_dialog;
                    break;
                case 7:
                    actionTitle = mContext.getResources().getString(R.string.bluetooth_menu_item);
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // The icon follows the adapter's current enabled flag, read at creation time.
                    if (bluetoothAdapter.isEnabled()) {
                        iconRes = R.drawable.bluetopen;
                    } else {
                        iconRes = R.drawable.bluetoothclose;
                    }
                    break;

                case 11: {
                    actionTitle = mContext.getResources().getString(R.string.airplane_mode);
                    // Reads the airplane-mode flag with 0 as the default when it is unset; 1 shows
                    // the on icon.
                    if (Settings.System.getInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
                        iconRes = R.drawable.airon;
                    } else {
                        iconRes = R.drawable.airoff;
                    }
                    break;
                }
                case 10: {
                    actionTitle = mContext.getResources().getString(R.string.flashlight);
                    // Reads the same ToggleSettings flag that execute flips, so the rebuilt icon
                    // matches the last toggle.
                    if (!ToggleSettings.getInstance(mContext).isFlashOn()) {
                          iconRes = R.drawable.flash_off;
                    } else
                        iconRes = R.drawable.flash_on;

                    break;
                }
                case 9: {
                    // Auto-rotate 1 gives the screen_rotate_ title and the on icon; anything else
                    // gives toast_3 and the crossed icon, the same pairs execute sets.
                    if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                        actionTitle = mContext.getString(R.string.screen_rotate_);
                        iconRes = R.drawable.screenrotonx;

                    } else {
                        actionTitle = mContext.getString(R.string.toast_3);
                        iconRes = R.drawable.screenrotox;
                    }
                    break;
                }
                case 23:
                    actionTitle = mContext.getResources().getString(R.string.mobile_data);
                    // The icon follows SystemUtils.isNetworkConnected rather than a mobile-data
                    // setting.
                    if (SystemUtils.isNetworkConnected(mContext.getApplicationContext())) {
                        iconRes = R.drawable.data1;
                    } else {
                        iconRes = R.drawable.nodata;
                    }
                    break;

                case 26:
                    actionTitle = mContext.getResources().getString(R.string.app_store);
                    iconRes = R.drawable.store1;
                    break;
                case 17:
                    actionTitle = mContext.getResources().getString(R.string.settings);
                    iconRes = R.drawable.settings1;
                    break;
                case 21:
                    actionTitle = mContext.getResources().getString(R.string.screenshot);
                    iconRes = R.drawable.screenshot1;
                    break;
                case 15:
                    actionTitle = mContext.getResources().getString(R.string.screen_brightness);
                    int screenBrightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
                    try {
                        // A missing mode setting leaves the automatic default, so the auto icon is
                        // shown.
                        screenBrightnessMode = android.provider.Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                    } catch (android.provider.Settings.SettingNotFoundException e1) {
                        e1.printStackTrace();
                    }

                    // In manual mode: a reported 255 shows the bright icon, a reported 10 (15 or
                    // below) shows the dim icon, and a reported 120 shows the normal icon.
                    if (screenBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                        iconRes = R.drawable.auto_brightness;
                    } else {
                        if (BrightnessConfigActivity.getScreenBrightness(mContext) == 255) {
                            iconRes = R.drawable.bright_silver;
                        } else if (BrightnessConfigActivity.getScreenBrightness(mContext) <= 15) {
                            iconRes = R.drawable.dim_silver;
                        } else {
                            iconRes = R.drawable.brightness1;
                        }
                    }
                    break;
                case 20:
                    actionTitle = mContext.getResources().getString(R.string.clean_memory);
                    iconRes = R.drawable.memory1;
                    break;
                case 0:
                    actionTitle = mContext.getResources().getString(R.string.action_pickup);
                    iconRes = R.drawable.blank1;
                    break;
                case 14:
                    actionTitle = "";
                    iconRes = R.drawable.blank1;
                    break;
                default:
                    actionTitle = "";
                    iconRes = -1;
                    break;
            }
            // Both factories end the same way, with the -1 icon rule applying to every default
            // branch.
            title = actionTitle;
            return new ShortcutItem(mContext, title, iconRes, type, actionId);
        }
    }

    /**
     * Called by execute after a rotation toggle; the new title is not persisted by this class.
     */
    public void setTitle(String actionTitle) {
        this.title = actionTitle;
    }

    /**
     * Called by execute after toggles to show the new state; like the title, it is held only in
     * this instance.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * execute and executeCompat parse this with Integer.parseInt, so for numeric actions it must
     * stay a decimal integer.
     */
    public String getActionId() {
        return this.actionId;
    }
}
