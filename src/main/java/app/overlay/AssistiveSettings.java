/*
 * Stores and reads the floating touch overlay's settings through a PreferenceEditor, and holds
 * helpers that act on the system: an overlay info dialog, screenshot notifications, media
 * scanning, memory cleaning and view enabling. One instance is created lazily under a lock. Its
 * constructor caches the display size and, on a first run, writes default main, setting and
 * favourite grid entries before marking first launch as done. Each grid cell and gesture is kept
 * as two keys, an integer type and a string data, which the getters turn into ShortcutItem objects
 * through ShortcutItem.createWithState. Both notification methods post with id 1, so each replaces
 * the other and cancelNotification removes whichever is showing.
 */
package app.overlay;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.lornerex.assistivetouchpro.R;
import com.lornerex.assistivetouchpro.activity.NotifyScreenshotCompletedActivity;
import com.lornerex.assistivetouchpro.service.MyAccessibilityService;
import com.lornerex.assistivetouchpro.utils.preferences.PreferenceEditor;

import app.gesture.ShortcutItem;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AssistiveSettings implements SettingsSource{
    private Context context;
    private PreferenceEditor prefs = null;
    private static AssistiveSettings instance;
    private NotificationManager notificationManager = null;
    /**
     * Static monitor for getInstance, so concurrent first calls build only one instance.
     */
    private static Object lock = new Object();
    /**
     * Channel id passed to both notification builders below.
     */
    private String channelId = "Assistive_ID";
    private WindowManager windowManager =null;
    /**
     * Filled once in the constructor and not refreshed afterwards; getTouchDotPosY derives its
     * default from it.
     */
    private Point screenSize = new Point();
    /**
     * Kept so a second showInfoDialog call can dismiss the dialog already on screen before
     * building a new one.
     */
    Dialog dialog;

    /**
     * The context is stored as given, while preferences and the window manager use the application
     * context.
     */
    private AssistiveSettings(Context context) {
        this.context = context;
        prefs = PreferenceEditor.getInstance(this.context.getApplicationContext());
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getSize(screenSize);
        // Defaults are written only while first_launch_app is still false. Setting it to true
        // afterwards stops a later construction, after a process restart, from overwriting the
        // user's choices.
        if(!isFirstLaunchDone()){
            initDefaults();
            this.getMainItems();
            this.getSettingItems();
            this.getFavorItems();
            setFirstLaunchDone(true);
        }
    }

    /**
     * The context of the first caller is kept for the life of the process; contexts passed in
     * later calls are ignored.
     */
    public static AssistiveSettings getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) instance = new AssistiveSettings(context);
            return instance;
        }
    }
    /**
     * Only some slots get a non-zero type. Slots left unset read back as type 0, which the getters
     * treat as an empty cell or, for favourites, as a fixed item.
     */
    private void initDefaults() {
        initMainDefaults();
        initSettingDefaults();
        initFavorDefaults();
    }

    /**
     * Only favourite slot 5 is seeded; getFavorItems fills the other eight with its type 2, data
     * "14" fallback.
     */
    private  void initFavorDefaults(){
        prefs.put("favor_item_type5", 3);
        prefs.put("favor_item_data5", String.valueOf(19));


    }

    /**
     * Seeds main slots 2, 4, 5, 6 and 8; slots 1, 3, 7 and 9 stay unset, so getMainItems returns
     * null for them.
     */
    private void initMainDefaults() {
        prefs.put("main_item_type2", 2);
        prefs.put("main_item_type4", 3);
        prefs.put("main_item_type5", 2);
        prefs.put("main_item_type6", 3);
        prefs.put("main_item_type8", 2);

        prefs.put("main_item_data2", String.valueOf(5));
        prefs.put("main_item_data4", String.valueOf(18));
        prefs.put("main_item_data5", String.valueOf(6));
        prefs.put("main_item_data6", String.valueOf(17));
        prefs.put("main_item_data8", String.valueOf(1));
    }

    /**
     * Seeds all nine setting slots, so getSettingItems returns no null cells on a fresh install.
     */
    private void initSettingDefaults() {
        prefs.put("setting_item_type1", 2);
        prefs.put("setting_item_type2", 2);
        prefs.put("setting_item_type3", 2);
        prefs.put("setting_item_type4", 2);

        prefs.put("setting_item_type5", 3);
        prefs.put("setting_item_type6", 2);

        prefs.put("setting_item_type7", 2);
        prefs.put("setting_item_type8", 2);
        prefs.put("setting_item_type9", 2);

        prefs.put("setting_item_data1", String.valueOf(4));
        prefs.put("setting_item_data2", String.valueOf(23));
        prefs.put("setting_item_data3", String.valueOf(9));
        prefs.put("setting_item_data4", String.valueOf(8));

        prefs.put("setting_item_data5", String.valueOf(19));
        prefs.put("setting_item_data6", String.valueOf(12));

        prefs.put("setting_item_data7", String.valueOf(15));
        prefs.put("setting_item_data8", String.valueOf(10));

        prefs.put("setting_item_data9", String.valueOf(13));

    }

    @Override
    public void setOneTouchAction(int type, String data){
        prefs.put("one_touch_type", type);
        prefs.put("one_touch_data", data);
    }

    @Override
    public void setTouchDotTransparency(int value) {
        prefs.put("touch_dot_transparency", value);
    }

    @Override
    public void setFirstLaunchDone(boolean value) {
        prefs.put("first_launch_app", value);
    }


    /**
     * When unset, this reads type 0 with data "26". One touch falls back to data "25" and double
     * touch to type 2.
     */
    @Override
    public ShortcutItem getLongPressAction() {
        int typeAction = prefs.get("long_press_type", 0);
        String dataAction = prefs.get("long_press_data", String.valueOf(26));
        return ShortcutItem.createWithState(this.context, typeAction, dataAction);
    }

    @Override
    public ShortcutItem getOneTouchAction() {
        int typeAction = prefs.get("one_touch_type", 0);
        String dataAction = prefs.get("one_touch_data", String.valueOf(25));
        return ShortcutItem.createWithState(this.context, typeAction, dataAction);
    }

    @Override
    public int getTouchDotSize() {
        return prefs.get("touch_dot_size", 50);
    }

    @Override
    public int getTouchDotTransparency() {
        return prefs.get("touch_dot_transparency", 220);
    }

    @Override
    public int getTouchDotPosX() {
        return prefs.get("touch_dot_pos_x", 0);
    }

    /**
     * Defaults to half the screen height measured at construction: a 2340 px tall display gives
     * 1170.
     */
    @Override
    public int getTouchDotPosY() {
        return prefs.get("touch_dot_pos_y", this.screenSize.y /2);
    }

    /**
     * Builds "package/fully.qualified.MyAccessibilityService" and looks for it, ignoring case, in
     * the colon-separated list of enabled services.
     */
    @Override
    public boolean isAccessibilityServiceEnabled() {
        String service = context.getPackageName() + "/" + MyAccessibilityService.class.getName();
        int enable = 0;
        try {
            // If the setting is missing, enable stays 0 and the method returns false without
            // reading the service list.
            enable = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException ignored) {
        }
        TextUtils.SimpleStringSplitter accessibilityServices = new TextUtils.SimpleStringSplitter(':');
        if (enable == 1) {
            String settings = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settings != null) {
                accessibilityServices.setString(settings);
                while (accessibilityServices.hasNext()) {
                    String accessibilityService = accessibilityServices.next();
                    // With a setting of "a/b.X:pkg/pkg.MyAccessibilityService", the splitter
                    // yields two entries and the second one matches.
                    if (accessibilityService.equalsIgnoreCase(service)) return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isAssistiveEnabled() {
        // The key must match the one written by setAssistiveEnabled exactly; both spell it the
        // same way.
        return prefs.get("enable_assisitive", true);
    }

    @Override
    public boolean isBatteryChargingShown() {
        return prefs.get("show_battery_charging", false);
    }

    @Override
    public boolean isScreensaverShown() {
        return prefs.get("show_screensaver", true);
    }

    @Override
    public boolean isFirstLaunchDone() {
        return prefs.get("first_launch_app", false);
    }

    /**
     * Uses a key separate from first_launch_app, and the constructor never writes it.
     */
    @Override
    public boolean isFirstTimeLaunch() {
        return prefs.get("the_first_time_launch_app", false);
    }

    @Override
    public boolean isRootEnabled() {
        return prefs.get("enable_root", false);
    }

    /**
     * Always returns keys 1 to 9 in order. Unlike the main and setting maps, it never holds null
     * values, because type 0 becomes a fixed type 2, data "14" item.
     */
    @Override
    public Map<Integer, ShortcutItem> getFavorItems() {
        Map<Integer, ShortcutItem> items = new LinkedHashMap();
        for(int i=1; i<=9; i++){
            int typeAction = prefs.get("favor_item_type" + i, 0);
            String dataAction = prefs.get("favor_item_data" + i, "");
            if(typeAction == 0){
                items.put(i, ShortcutItem.createWithState(this.context, 2, "14"));
            }else{
                items.put(i, ShortcutItem.createWithState(this.context, typeAction, dataAction));
            }
        }
        return items;
    }

    /**
     * Returns keys 1 to 9 in insertion order; a cell of type 0 maps to null, so callers must check
     * each value.
     */
    @Override
    public Map<Integer, ShortcutItem> getSettingItems() {
        Map<Integer, ShortcutItem> items = new LinkedHashMap();
        for(int i=1; i<=9; i++){
            int typeAction = prefs.get("setting_item_type" + i, 0);
            String dataAction = prefs.get("setting_item_data" + i, "");
            if(typeAction == 0){
                items.put(i, null);
            }else{
                items.put(i, ShortcutItem.createWithState(this.context, typeAction, dataAction));
            }
        }
        return items;
    }

    @Override
    public Map<Integer, ShortcutItem> getMainItems() {
        Map<Integer, ShortcutItem> mainItems = new LinkedHashMap();
        for(int i=1; i<=9; i++){
            int typeAction = prefs.get("main_item_type" + i, 0);
            String dataAction = prefs.get("main_item_data" + i, "");
            if(typeAction == 0){
                mainItems.put(i, null);
            }else{
                mainItems.put(i, ShortcutItem.createWithState(this.context, typeAction, dataAction));
            }
        }
        return mainItems;
    }


    /**
     * A null dataAction clears the slot by writing type 0 and empty data, whatever typeAction is.
     * getMainItems then returns null there. pos is not range-checked, and positions outside 1 to 9
     * are stored but never read back.
     */
    @Override
    public void setMainItem(int pos, int typeAction, String dataAction) {
        if(dataAction == null){
            prefs.put("main_item_type" + pos, 0);
            prefs.put("main_item_data" + pos, "");
        }else{
            prefs.put("main_item_type" + pos, typeAction);
            prefs.put("main_item_data" + pos, dataAction);
        }
    }

    @Override
    public Integer getTouchDotIconSelected() {
        return prefs.get("touch_dot_icon_selected", R.drawable.touch_dot_red);
    }

    @Override
    public int getTouchDotIconType() {
        return prefs.get("touch_dot_icon_type", 0);
    }

    @Override
    public ShortcutItem getDoubleTouchAction() {
        int typeAction = prefs.get("double_touch_type", 2);
        String dataAction = prefs.get("double_touch_data", String.valueOf(0));
        return ShortcutItem.createWithState(this.context, typeAction, dataAction);
    }

    @Override
    public void setScreensaverShown(boolean value) {
        prefs.put("show_screensaver", value);
    }

    /**
     * The dialog is built on the context that is passed in, while its description text comes from
     * the singleton's stored context.
     */
    public void showInfoDialog(final Context context){
        if (this.dialog != null && this.dialog.isShowing()){
            this.dialog.dismiss();
            this.dialog=null;
        }
        this.dialog = new Dialog(context);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);


        // TYPE_APPLICATION_OVERLAY is the overlay window type apps must use from API 26. Older
        // releases use TYPE_SYSTEM_ALERT. Either way the dialog can appear over other apps when
        // overlay permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        dialog.setContentView(R.layout.dialog_lock_info);

        TextView cancel = dialog.findViewById(R.id.cancel);
        TextView setting = dialog.findViewById(R.id.setting);
        TextView description = dialog.findViewById(R.id.description);
        // The two-argument fromHtml exists only from API 24; older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            description.setText(Html.fromHtml(this.context.getResources().getString(R.string.lock_admin_info), Html.FROM_HTML_MODE_LEGACY));
        } else {
            description.setText(Html.fromHtml(this.context.getResources().getString(R.string.lock_admin_info)));
        }

        // Both buttons get listener objects that receive this instance.
        cancel.setOnClickListener(new DialogCloseListener(this));
        setting.setOnClickListener(new DialogActionListener(this, context));
        dialog.show();
    }




    @Override
    public void setFirstTimeLaunch(boolean value) {
        prefs.put("the_first_time_launch_app", value);
    }

    @Override
    public void setRootEnabled(boolean value) {
        prefs.put("enable_root", value);
    }


    @Override
    public void setDoubleTouchAction(int typeAction, String dataAction) {
        prefs.put("double_touch_type", typeAction);
        prefs.put("double_touch_data", dataAction);
    }

    @Override
    public void setSettingItem(int pos, int typeAction, String dataAction) {
        if(dataAction == null){
            prefs.put("setting_item_type" + pos, 0);
            prefs.put("setting_item_data" + pos, "");
        }else{
            prefs.put("setting_item_type" + pos, typeAction);
            prefs.put("setting_item_data" + pos, dataAction);
        }
    }

    @Override
    public void setTouchDotSize(int value) {
        prefs.put("touch_dot_size", value);
    }

    @Override
    public void setBatteryChargingShown(boolean value) {
        prefs.put("show_battery_charging", value);
    }

    @Override
    public void setDontShowAgain(boolean value) {
        prefs.put("dont_show_again", value);
    }

    /**
     * Posts a "saving screenshot" notice whose large icon is ic_capture, scaled to the
     * notify_icon_size dimension truncated to whole pixels. Because it uses id 1, a later
     * showScreenshotNotification replaces it.
     */
    public void showNotification(Context context) {
        String title = context.getString(R.string.saving_screenshot);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_capture);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);


        builder.setTicker(title);
        builder.setContentTitle(title);

        builder.setSmallIcon(R.drawable.ic_notification_bar);
        builder.setLargeIcon(Bitmap.createScaledBitmap(icon,
                (int) context.getResources().getDimension(R.dimen.notify_icon_size),
                (int) context.getResources().getDimension(R.dimen.notify_icon_size), true));
        builder.setAutoCancel(true);

        Notification notification = builder.build();
        this.notificationManager.notify(1, notification);
        if (icon != null) {
            icon.recycle();
        }
    }

    @Override
    public void setTouchDotPos(int x, int y) {
        prefs.put("touch_dot_pos_x", x);
        prefs.put("touch_dot_pos_y", y);
    }

    @Override
    public void setLongPressAction(int typeAction, String dataAction) {
        prefs.put("long_press_type", typeAction);
        prefs.put("long_press_data", dataAction);
    }

    @Override
    public void setTouchPanelColor(int color) {
        prefs.put("touch_panel_color", color);
    }

    @Override
    public void setTouchDotIconSelected(Integer iconRes) {
        prefs.put("touch_dot_icon_selected", iconRes.intValue());
    }

    @Override
    public void setAssistiveEnabled(boolean value) {
        prefs.put("enable_assisitive", value);
    }

    /**
     * Available memory is read before any process is killed, and that value is passed to
     * MemoryCleanTimer. killBackgroundProcesses affects only processes the system considers in the
     * background.
     */
    public void cleanMemory(final Context context) {
        Context applicationContext = context.getApplicationContext();
        long availableMemory = SystemUtils.getAvailableMemory(context);
        long totalMemory = SystemUtils.getTotalMemory();
        List<ApplicationInfo> packages = context.getPackageManager()
                .getInstalledApplications(0);
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ApplicationInfo packageInfo : packages) {
            // FLAG_SYSTEM has the value 1, so this comparison skips system apps; the next check
            // skips this app itself.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                continue;
            }
            if (packageInfo.packageName.equals(context.getPackageName())) {
                continue;
            }
            Log.d("KillProcessUtils", packageInfo.packageName);
            am.killBackgroundProcesses(packageInfo.packageName);

        }
        // 1048576 is 2^20 bytes, so 3,221,225,472 bytes becomes 3072 MB after integer division.
        long availMB = availableMemory / 1048576L;
        long totalMB = totalMemory / 1048576L;
        new MemoryCleanTimer(this, 400L, 5L, applicationContext, availMB).start();
    }

    @Override
    public int getTouchPanelColor() {
        // A six-digit hex string parses to a fully opaque ARGB int, so the default has alpha 0xFF.
        return prefs.get("touch_panel_color", Color.parseColor("#252525"));
    }

    @Override
    public void setTouchDotIconType(int type) {
        prefs.put("touch_dot_icon_type", type);
    }


    /**
     * The decoded bitmap is used both as the large icon and as the expanded big picture. Posting
     * with id 1 replaces the "saving" notice.
     */
    public void showScreenshotNotification(Context context, String path){

        Bitmap bitmap = BitmapFactory.decodeFile(path);
        String title = context.getString(R.string.screenshot_captured);

        // A content URI from the app's FileProvider; a file URI may not leave the app from API 24.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(uri, "image/*");
        // FLAG_GRANT_READ_URI_PERMISSION lets the viewer app open the content URI. FLAG_ONE_SHOT
        // on the pending intent below lets it fire only once.
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PendingIntent viewPending = PendingIntent.getActivity(context, 0, view,
                PendingIntent.FLAG_ONE_SHOT);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share screen captured");
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching pending intent, so the
        // stream URI points to the newest file.
        PendingIntent shareAction = PendingIntent.getActivity(context, 0, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The Delete action opens NotifyScreenshotCompletedActivity with the file path as the
        // "path" extra.
        Intent edit = new Intent(context, NotifyScreenshotCompletedActivity.class);
        edit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        edit.putExtra("path", path);
        // FLAG_CANCEL_CURRENT discards any earlier matching pending intent, so the new path extra
        // is not lost.
        PendingIntent editAction = PendingIntent.getActivity(context, 0, edit, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setContentTitle(title);
        builder.setContentText(context.getString(R.string.screenshot_tap_to_view));
        builder.setSmallIcon(R.drawable.ic_notification_bar);
        builder.setLargeIcon(bitmap);
        builder.setContentIntent(viewPending);
        builder.addAction(R.drawable.ic_notification_action, context.getString(R.string.share), shareAction);
        builder.addAction(R.drawable.ic_notification_action, context.getString(R.string.delete), editAction);
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(bitmap);
        builder.setStyle(bigPictureStyle);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        this.notificationManager.notify(1, notification);
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    public void cancelNotification() {
        // Removes whichever notification last used id 1, either the saving notice or the captured
        // one.
        this.notificationManager.cancel(1);
    }

    /**
     * MediaScannerConnection scans asynchronously. The listener receives the skipNotification
     * flag and the path once the scan completes.
     */
    @Override
    public void scanMediaFile(Context context, String path, boolean skipNotification) {
        // A null MIME type array lets the scanner infer the type from the file extension.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, new ScanCompletedListener(this, skipNotification, context, path));
    }


    // Recursively enables or disables a view and its children; image views are dimmed when disabled.
    public void setViewEnabledRecursive(View v, boolean enabled) {
        v.setEnabled(enabled);
        if (v instanceof ImageView) {
            if(!enabled){
                // Disabled image views drop to 20% opacity; enabling restores full opacity.
                v.setAlpha(0.2f);
            }else{
                v.setAlpha(1.0f);
            }
        }

        // A ViewGroup is disabled itself and then walked depth-first, so nested layouts at any
        // depth change as well.
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for(int i=0; i<group.getChildCount(); i++){
                setViewEnabledRecursive(group.getChildAt(i), enabled);
            }
        }
    }

}
