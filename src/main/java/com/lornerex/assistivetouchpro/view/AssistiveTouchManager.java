/*
 * Runs the floating assistive overlay, which is a draggable touch dot window, a dialog panel of
 * shortcut keys or an ongoing notification, and records in state which one is up.
 * showNotification, showTouchDot and createPanel remove the surface named by state before a new
 * one replaces it. Taps on panel keys arrive through the key listener and go to
 * performPanelAction. Actions started from the dot go through performAction, which can open the
 * panel or show the notification instead. When the dot is dropped, snapToEdge and animateDotTo
 * slide it to the nearest screen edge. configureLayoutParams fills the window params that
 * showTouchDot passes to addView, which is why restoreTouchDot calls it first.
 */
package com.lornerex.assistivetouchpro.view;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;

import com.lornerex.assistivetouchpro.R;
import com.lornerex.assistivetouchpro.activity.CheckPermissionActivity;
import com.lornerex.assistivetouchpro.service.MainAppService;

import app.gesture.ShortcutItem;
import app.overlay.AssistiveSettings;
import app.overlay.SystemUtils;

public class AssistiveTouchManager {

    /**
     * The single instance, built by getInstance. It keeps the Context passed on the first call for
     * the life of the process, and later calls with other contexts get the same object.
     */
    @SuppressLint("StaticFieldLeak")
    private static AssistiveTouchManager instance;
    /**
     * Guards the null test and creation in getInstance, so two threads calling at once cannot
     * build two managers.
     */
    private static Object lock = new Object();

    Context context;
    /**
     * At most one fade runs at a time, because fadeOutDot cancels the previous timer before it
     * starts a new one.
     */
    CountDownTimer fadeTimer;

    /**
     * Built anew by each openPanel call. reopenPanel shows the most recent one again without
     * rebuilding it.
     */
    Dialog dialog;
    AssistiveSettings settings;
    /**
     * Window params for the dot, filled by configureLayoutParams. With top-left gravity, x and y
     * are pixel offsets from the screen's top-left corner, and onConfigurationChanged rescales
     * them on rotation.
     */
    WindowManager.LayoutParams dotParams = null;
    private WindowManager.LayoutParams centerParams = null;

    WindowManager windowManager = null;
    TouchDotView touchDot = null;
    private PanelView panelView = null;
    /**
     * Display size in pixels. It is refreshed in the constructor, when the dot is first created
     * and on each configuration change, and snapToEdge and animateDotTo measure edges against it.
     */
    private Point screenSize = new Point();
    private NotificationManager notificationManager = null;
    // 0: nothing shown, 1: touch dot shown, 2: panel shown, 3: notification shown
    int state = 0;

    private AssistiveTouchManager(Context context) {
        this.context = context;
        settings = AssistiveSettings.getInstance(context);
        dotParams = new WindowManager.LayoutParams();
        centerParams = new WindowManager.LayoutParams();
        // Uses the application context's window manager, so the overlay windows are not tied to
        // the lifetime of any activity.
        windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        windowManager.getDefaultDisplay().getSize(screenSize);
    }

    /**
     * Replaces whatever is shown with an ongoing notification. Tapping it sends the custom action
     * to MainAppService, and state becomes 3.
     */
    private void showNotification() {
        this.dismissCurrent();
        state = 3;
        String CHANNEL_ID = "Assistive_ID";
        String title = context.getString(R.string.app_name);
        String text = context.getString(R.string.notify_tap_touchdot_show);

        Intent notifyIntent = new Intent(context, MainAppService.class).setAction("com.lornerex.assistivetouchpro.assistive_notify_action");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent and
        // updates its extras rather than creating a second one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_hide);
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a notification needs a registered channel. Creating a channel that
        // already exists just updates it, so this runs safely on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            @SuppressLint("WrongConstant") NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Assistive", NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription("This is Assistive channel");
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            if (mNotifyMgr != null) {
                mNotifyMgr.createNotificationChannel(notificationChannel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                CHANNEL_ID)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_notification_bar)
                .setLargeIcon(Bitmap.createScaledBitmap(largeIcon, (int) context.getResources().getDimension(R.dimen.notify_icon_size),
                        (int) context.getResources().getDimension(R.dimen.notify_icon_size), true))
                .setContentIntent(pendingIntent)
                .setOngoing(true);
        Notification notification = builder.build();
        // FLAG_NO_CLEAR keeps the notification when the user clears all. It goes away only through
        // cancel calls on the same id in dismissCurrent, showTouchDot or createPanel.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notificationManager.notify(MainAppService.notificationId, notification);
    }

    /**
     * Builds the dot view, wires it to dotListener and sizes its icon from settings. It does not
     * add the view to the window; showTouchDot does that.
     */
    private void createTouchDot() {
        touchDot = new TouchDotView(context);
        touchDot.setOnTouchDotViewListener(dotListener);
        ImageView icon = touchDot.getTouchDotImageView();
        int iconSize = settings.getTouchDotSize();
        SystemUtils.setImageSize(context, icon, iconSize);
        if (touchDot != null) {
            touchDot.updateGestureExclusion();
        }
    }

    /**
     * Builds a fresh panel and starts its key and favourite loading. It removes the dot window or
     * cancels the notification depending on state, but leaves state unchanged for openPanel to set
     * to 2.
     */
    private void createPanel() {
        panelView = new PanelView(context);
        panelView.setOnKeyClickListener(keyListener);
        panelView.loadKeys();
        panelView.loadKeysInBackground();
        panelView.loadFavoritesInBackground();
        // When the panel is already up there is no dot or notification to remove.
        if (state == 2)
            return;

        if (state == 1) {
            windowManager.removeView(touchDot);
        } else if (state == 3) {
            notificationManager.cancel(MainAppService.notificationId);
        }
    }

    /**
     * Fills both window param sets. TYPE_APPLICATION_OVERLAY is required for overlays from Android
     * O, and older releases use TYPE_SYSTEM_ERROR.
     */
    private void configureLayoutParams() {
        // Touch dot params
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dotParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else
            dotParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        dotParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the apps behind it.
        // FLAG_NOT_FOCUSABLE keeps key input and Back with the foreground app.
        dotParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        dotParams.gravity = Gravity.TOP | Gravity.LEFT;
        dotParams.x = settings.getTouchDotPosX();
        dotParams.y = settings.getTouchDotPosY();
        dotParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dotParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Center panels params
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            centerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else
            centerParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        centerParams.format = PixelFormat.RGBA_8888;
        centerParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        centerParams.gravity = Gravity.CENTER;
        centerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        centerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Does nothing until openPanel has created both the dialog and the panel. It shows grid page 3
     * and reloads the favourites.
     */
    public void reopenPanel() {
        if (dialog == null || panelView == null)
            return;
        dialog.show();
        panelView.showGrid(3);
        panelView.loadFavorites();
        state = 2;
    }

    /**
     * Removes whichever surface state names and then resets state to 0, even when nothing was
     * shown.
     */
    public void dismissCurrent() {
        if (state == 1) {
            // removeView throws for a view that is not attached, so the dot is removed only while
            // it is shown.
            if (touchDot.isShown())
                windowManager.removeView(touchDot);
        } else if (state == 2) {
            if (dialog != null)
                dialog.dismiss();
        } else if (state == 3) {
            notificationManager.cancel(MainAppService.notificationId);
        }
        state = 0;
    }

    /**
     * Creates the dot lazily on first use, refreshing the screen size first. The state 1 check
     * prevents a second addView of the same view, which the window manager rejects.
     */
    public void showTouchDot() {
        if (touchDot == null) {
            windowManager.getDefaultDisplay().getSize(screenSize);
            createTouchDot();
        }
        if (state == 1)
            return;
        if (state == 2) {
            if (dialog != null)
                dialog.dismiss();
        } else if (state == 3) {
            notificationManager.cancel(MainAppService.notificationId);
        }
        // Adds the dot using dotParams exactly as they currently are. The x and y come from
        // configureLayoutParams or from the latest rotation adjustment.
        windowManager.addView(touchDot, dotParams);
        state = 1;
        // Each show restarts the fade from full configured transparency.
        fadeOutDot(touchDot.getTouchDotImageView());
    }


    public void restoreTouchDot() {
        configureLayoutParams();
        showTouchDot();
    }

    /**
     * The first call creates the instance and every later call returns it, whatever context is
     * passed.
     */
    public static AssistiveTouchManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new AssistiveTouchManager(context);
            } else {
                return instance;
            }
            return instance;
        }
    }

    /**
     * Chooses an edge for a dropped dot. For example, on a 1080x1920 screen with a 100x100 dot
     * dropped at (500, 1800): the bottom test needs y > 1920*9/10-100 = 1628 and 108 < x < 872, so
     * the dot animates to y = 1820.
     */
    final void snapToEdge(View v, int posX, int posY) {
        // Already on the left or right edge: only save the position
        if (posX == 0 || posX == screenSize.x - v.getWidth()) {
            settings.setTouchDotPos(posX, posY);
            return;
        }
        // Bottom edge
        if (posY > screenSize.y * 9 / 10 - v.getHeight() && posX > screenSize.x * 1 / 10
                && posX < screenSize.x * 9 / 10 - v.getWidth()) {
            animateDotTo(3, v, posX, posY);
            return;
        }
        // Top edge
        if (posY < screenSize.y * 1 / 10 && posX > screenSize.x * 1 / 10
                && posX < screenSize.x * 9 / 10 - v.getWidth()) {
            animateDotTo(4, v, posX, posY);
            return;
        }
        // Left edge
        if (v.getWidth() / 2 + posX <= screenSize.x / 2) {
            animateDotTo(1, v, posX, posY);
        }
        // Right edge
        else if (v.getWidth() / 2 + posX > screenSize.x / 2) {
            animateDotTo(2, v, posX, posY);
        }
    }

    /**
     * Each call builds a new panel and dialog. The dialog uses the application context, so its
     * window type has to be set to an overlay type before show().
     */
    public void openPanel(View v, int posX, int posY) {
        createPanel();
        dialog = new Dialog(context.getApplicationContext(), R.style.MyFloatDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_dialog;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(panelView);
        // The panel floats over the current app without darkening it.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        dialog.show();
        // The dismiss listener is attached after show() and receives this manager.
        dialog.setOnDismissListener(new MenuDismissListener(this));
        state = 2;
    }

    /**
     * Rescales the dot's position to the new display size, but only moves the window while the dot
     * is shown. The landscape and portrait branches apply identical formulas.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (touchDot == null)
            return;
        windowManager.getDefaultDisplay().getSize(screenSize);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (state == 1) {
                // A dot on the top edge keeps y = 0 and scales x by width/height. For example, 500
                // at a new size of 1920x1080 gives 500*1920/1080 = 888.
                if (dotParams.y == 0) {
                    dotParams.x = dotParams.x * screenSize.x / screenSize.y;
                    dotParams.y = 0;
                } else if (dotParams.y == screenSize.x - touchDot.getHeight()) {
                    dotParams.x = dotParams.x * screenSize.x / screenSize.y;
                    dotParams.y = screenSize.y - touchDot.getHeight();
                } else {
                    // A side-edge dot scales y by height/width and then snaps to a side. For
                    // example, y = 960 at 1920x1080 becomes 540, and x goes to 0 if it is <= 540,
                    // otherwise to 1920 minus the dot's width.
                    dotParams.y = dotParams.y * screenSize.y / screenSize.x;
                    if (dotParams.x <= screenSize.y / 2)
                        dotParams.x = 0;
                    else
                        dotParams.x = screenSize.x - touchDot.getWidth();
                }
                // The window only moves while state is 1. Otherwise the dot is not attached and
                // updateViewLayout would fail.
                windowManager.updateViewLayout(touchDot, dotParams);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (state == 1) {
                if (dotParams.y == 0) {
                    dotParams.x = dotParams.x * screenSize.x / screenSize.y;
                    dotParams.y = 0;
                } else if (dotParams.y == screenSize.x - touchDot.getHeight()) {
                    dotParams.x = dotParams.x * screenSize.x / screenSize.y;
                    dotParams.y = screenSize.y - touchDot.getHeight();
                } else {
                    dotParams.y = dotParams.y * screenSize.y / screenSize.x;
                    if (dotParams.x <= screenSize.y / 2)
                        dotParams.x = 0;
                    else
                        dotParams.x = screenSize.x - touchDot.getWidth();
                }
                windowManager.updateViewLayout(touchDot, dotParams);
            }
        }
    }

    /**
     * Call only after the dot exists, since the view is read before any null test. It reapplies
     * size and transparency from settings.
     */
    public void refreshTouchDotImage() {
        ImageView icon = touchDot.getTouchDotImageView();
        int iconSize = settings.getTouchDotSize();
        SystemUtils.setImageSize(context, icon, iconSize);
        icon.setImageAlpha(settings.getTouchDotTransparency());
        if (touchDot != null) {
            touchDot.updateGestureExclusion();
        }
    }

    /**
     * A single handler, built with this manager, is attached to every dot that createTouchDot
     * makes.
     */
    private TouchDotView.TouchDotListener dotListener = new TouchDotEventHandler(this);

    /**
     * Runs an action chosen from the dot. The action id is parsed from its string on each test, so
     * a non-numeric id throws NumberFormatException. Id 0 does nothing, 25 opens the panel and 26
     * shows the notification.
     */
    void performAction(final ShortcutItem shortcutItem) {
        if (Integer.parseInt(shortcutItem.getActionId()) == 0)
            return;
        if (Integer.parseInt(shortcutItem.getActionId())  == 25) {
            openPanel(null, 0,0);
            return;
        }
        if (Integer.parseInt(shortcutItem.getActionId())  == 26) {
            showNotification();
            return;
        }
        // From Android M, an action lacking a grant opens the matching settings or permission
        // screen and returns without running. The user must trigger it again after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((Integer.parseInt(shortcutItem.getActionId())  == 13) || (Integer.parseInt(shortcutItem.getActionId())  == 12)
                    || (Integer.parseInt(shortcutItem.getActionId())  == 15)
                    || (Integer.parseInt(shortcutItem.getActionId())  == 7)|| (Integer.parseInt(shortcutItem.getActionId())  == 4)
                    || (Integer.parseInt(shortcutItem.getActionId())  == 9)) {
                // These ids need permission to write system settings. Without it the system's
                // per-app write-settings screen opens instead.
                if (!Settings.System.canWrite(context)) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS)
                            .setData(Uri.parse("package:" + context.getPackageName()))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
            }
            // Below Android P, id 6 needs the write-settings grant only when the screensaver
            // setting and fingerprint support are both present.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                if (settings.isScreensaverShown() && SystemUtils.hasFingerprintSupport(context.getApplicationContext()) && Integer.parseInt(shortcutItem.getActionId())  == 6) {
                    if (!Settings.System.canWrite(context)) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                .setData(Uri.parse("package:" + context.getPackageName()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    }
                }
                if (Integer.parseInt(shortcutItem.getActionId()) == 21 &&
                        !CheckPermissionActivity.hasStoragePermissions(context)) {
                    Intent startIntent = new Intent(context, CheckPermissionActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("PERMISSION_EXTRA", "STORAGE");
                    context.startActivity(startIntent);
                    return;
                }
            }
            // Id 5 requires notification policy access before it can run.
            if (Integer.parseInt(shortcutItem.getActionId())  == 5) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null && !notificationManager.isNotificationPolicyAccessGranted()) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
            }
            // Ids 10 and 24 need the camera permission, which is requested through
            // CheckPermissionActivity.
            if ((Integer.parseInt(shortcutItem.getActionId()) == 10 )|| (Integer.parseInt(shortcutItem.getActionId())  == 24)) {
                if (!CheckPermissionActivity.hasCameraPermission(context)) {
                    Intent startIntent = new Intent(context, CheckPermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("PERMISSION_EXTRA", "CAMERA");
                    context.startActivity(startIntent);
                    return;
                }
            }
        }
        // Runs with position 0 here, whereas the panel path passes the tapped item's position.
        ShortcutItem.execute(context, 0, shortcutItem);
    }

    /**
     * position is the tapped item's grid position, passed on to ShortcutItem.execute; this.state is
     * written explicitly where the manager's state must change.
     */
    void performPanelAction(View v, int position, final ShortcutItem shortcutItem) {
        // Item types: 1 app link, 2 action, 3 panel page key
        switch (shortcutItem.getType()) {
            // An app link stored as "package:activity", for example "pkg:pkg.MainActivity".
            // Splitting on ':' must yield exactly two parts, or the tap is ignored.
            case 1:
                String link = shortcutItem.getActionId();
                if (SystemUtils.isNullOrEmpty(link))
                    return;
                String[] parts = link.split(":");
                if (parts == null || parts.length != 2)
                    return;
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName(parts[0], parts[1]));
                // The app may have been removed or renamed since the shortcut was saved.
                try {
                    context.getApplicationContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Showing the dot dismisses the panel after the launch attempt, even if the launch
                // failed.
                showTouchDot();
                break;
            case 2:
                // Id 14 sets state to 1 and closes the dialog, but does not add the dot window
                // here.
                if(Integer.parseInt(shortcutItem.getActionId())  == 14)
                {
                    this.state = 1;
                    if (dialog != null)
                        dialog.dismiss();
                }else if((Integer.parseInt(shortcutItem.getActionId()) != 8) && (Integer.parseInt(shortcutItem.getActionId()) != 11)
                        && (Integer.parseInt(shortcutItem.getActionId())  != 6) && (Integer.parseInt(shortcutItem.getActionId())  != 21)
                    && (Integer.parseInt(shortcutItem.getActionId())  != 23) && (Integer.parseInt(shortcutItem.getActionId())  != 22)
                && (Integer.parseInt(shortcutItem.getActionId())  != 1)&& (Integer.parseInt(shortcutItem.getActionId())  != 2)
                        && (Integer.parseInt(shortcutItem.getActionId()) != 3)
                        && (Integer.parseInt(shortcutItem.getActionId())  != 16))
                {
                    // For id 20, v must be a ViewGroup, because its first child is cast and slid
                    // out with an animation.
                    if (shortcutItem.getActionId() != null && Integer.parseInt(shortcutItem.getActionId()) == 20) {
                        Animation slideLeft = AnimationUtils.loadAnimation(context, R.anim.slide_left_quick_access);
                        slideLeft.setAnimationListener(new ChildToggleAnimationListener(this, v));
                        View quickAccess = ((ViewGroup) v).getChildAt(0);
                        quickAccess.startAnimation(slideLeft);
                    }
                } else
                    showTouchDot();
                // This is the same permission gate as in performAction. Most branches here also
                // call showTouchDot, which closes the panel before the settings screen shows.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if ((Integer.parseInt(shortcutItem.getActionId())  == 13) || (Integer.parseInt(shortcutItem.getActionId())  == 12) || (Integer.parseInt(shortcutItem.getActionId())  == 15)
                            || (Integer.parseInt(shortcutItem.getActionId())  == 7)|| (Integer.parseInt(shortcutItem.getActionId())  == 4)
                    || (Integer.parseInt(shortcutItem.getActionId())  == 9)) {
                        if (!Settings.System.canWrite(context)) {
                            Intent intentSystem = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                    .setData(Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intentSystem);
                            showTouchDot();
                            return;
                        }
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        if (settings.isScreensaverShown() && SystemUtils.hasFingerprintSupport(context.getApplicationContext()) && Integer.parseInt(shortcutItem.getActionId())  == 6) {
                            if (!Settings.System.canWrite(context)) {
                                Intent writeSettingsIntent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                        .setData(Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(writeSettingsIntent);
                                return;
                            }
                        }
                        if (Integer.parseInt(shortcutItem.getActionId()) == 21 &&
                                !CheckPermissionActivity.hasStoragePermissions(context)) {
                            Intent startIntent = new Intent(context, CheckPermissionActivity.class).
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("PERMISSION_EXTRA", "STORAGE");
                            context.startActivity(startIntent);
                            return;
                        }
                    }
                    if (Integer.parseInt(shortcutItem.getActionId())  == 5) {
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null && !notificationManager.isNotificationPolicyAccessGranted()) {
                            Intent policyIntent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(policyIntent);
                            showTouchDot();
                            return;
                        }
                    }
                    // Only id 10 is checked for camera here, unlike performAction, which also
                    // checks 24.
                    if ((Integer.parseInt(shortcutItem.getActionId())  == 10) && !CheckPermissionActivity.hasCameraPermission(context)) {
                        Intent startIntent = new Intent(context, CheckPermissionActivity.class).
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("PERMISSION_EXTRA", "CAMERA");
                        context.startActivity(startIntent);
                        showTouchDot();
                        return;
                    }

                }
                // On Android Q and later, ids 4 and 23 also close the panel before they run.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                {
                    if (shortcutItem.getActionId() != null && (Integer.parseInt(shortcutItem.getActionId())  == 4 || Integer.parseInt(shortcutItem.getActionId())  == 23))
                        showTouchDot();
                }
                // Unlike performAction, this passes the tapped position through.
                ShortcutItem.execute(context,position,shortcutItem);
                // After ids 5, 12, 13 and 15 the keys and settings are reloaded so the panel shows
                // the changed values. Every action then refreshes the adapters.
                if(Integer.parseInt(shortcutItem.getActionId())  == 5 || (Integer.parseInt(shortcutItem.getActionId())  == 13)
                 || (Integer.parseInt(shortcutItem.getActionId())  == 12)
                 || (Integer.parseInt(shortcutItem.getActionId())  == 15))
                {
                    panelView.loadKeys();
                    panelView.loadSettings();
                }
                panelView.notifyAdapters();
                break;
            // Panel page keys switch the grid instead of running an action.
            case 3:
                handleKeyCommand(shortcutItem.getActionId());
                break;
            default:
                return;
        }
    }

    private PanelView.OnKeyClickListener keyListener = new PanelKeyListener(this);

    /**
     * Maps key 17 to grid 2, 18 to grid 3 and 19 to grid 1. Empty or other values change nothing,
     * and a non-numeric one throws when parsed.
     */
    private void handleKeyCommand(String action) {
        if (SystemUtils.isNullOrEmpty(action))
            return;
        switch (Integer.parseInt(action)) {
            case 17:
                panelView.showGrid(2);
                break;
            case 18:
                panelView.showGrid(3);
                break;
            case 19:
                panelView.showGrid(1);
                break;
        }
    }

    /**
     * Resets the drawable's alpha to the configured transparency before the fade starts. It then
     * runs a 2000 ms timer with 5 ms ticks, which receives this manager, the view and the starting
     * transparency.
     */
    void fadeOutDot(View dotImage) {
        int currentTransparency = settings.getTouchDotTransparency();
        ((ImageView) dotImage).getDrawable().setAlpha(settings.getTouchDotTransparency());
        if (fadeTimer != null)
            fadeTimer.cancel();
        fadeTimer = new FadeCountDownTimer(this, 2000L,
                5L, dotImage, currentTransparency);
        fadeTimer.start();
    }

    /**
     * Edge codes match snapToEdge: 1 is left, 2 right, 3 bottom and 4 top. One axis moves and the
     * other runs from its value to itself, so both posX and posY exist on every frame.
     */
    private void animateDotTo(int edge, View target, int x, int y) {
        PropertyValuesHolder pvhX = null;
        PropertyValuesHolder pvhY = null;
        switch (edge) {
            case 3:
                pvhX = PropertyValuesHolder.ofInt("posX", x, x);
                pvhY = PropertyValuesHolder.ofInt("posY", y, screenSize.y - target.getHeight());
                break;
            case 4:
                pvhX = PropertyValuesHolder.ofInt("posX", x, x);
                pvhY = PropertyValuesHolder.ofInt("posY", y, 0);
                break;
            case 1:
                pvhX = PropertyValuesHolder.ofInt("posX", x, 0);
                pvhY = PropertyValuesHolder.ofInt("posY", y, y);
                break;
            case 2:
                pvhX = PropertyValuesHolder.ofInt("posX", x, screenSize.x - target.getWidth());
                pvhY = PropertyValuesHolder.ofInt("posY", y, y);
                break;
            default:
                break;
        }
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(pvhX, pvhY);
        animator.addUpdateListener(new PositionAnimatorUpdateListener(this, target));
        animator.addListener(new PositionAnimatorEndListener(this));
        // The slide takes 250 ms. The end listener receives this manager when it finishes.
        animator.setDuration(250L);
        animator.start();
    }

}
