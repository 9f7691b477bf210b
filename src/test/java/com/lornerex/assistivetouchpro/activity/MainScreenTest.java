/*
 * Drives AssistiveTouchActivity through its main screen: the first and second launch dialogs, the
 * side menu and exit flow, each settings row, the vendor security tips, the dot icon picker, the
 * panel colour wheel and the overlay permission denial. Each launch idles the main looper so
 * posted work finishes. Dialogs are read from ShadowDialog, and started activities and services
 * are popped from the shadow queues in order. Started services run only through runServices, so
 * the floating touch dot exists only after it.
 */
package com.lornerex.assistivetouchpro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.colorpicker.ColorPickerDialog;
import app.colorpicker.ColorWheelView;
import app.overlay.AssistiveSettings;

import com.lornerex.assistivetouchpro.AppTestBase;
import com.lornerex.assistivetouchpro.R;
import com.lornerex.assistivetouchpro.receiver.MyDeviceAdminReceiver;
import com.lornerex.assistivetouchpro.service.MainAppService;
import com.lornerex.assistivetouchpro.view.PanelView;
import com.mikepenz.materialdrawer.Drawer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import rating.RatingDialog;

public class MainScreenTest extends AppTestBase {
    /**
     * The app's package, used to check the share text, the store link and the uninstall data.
     */
    private static final String PKG = "com.lornerex.assistivetouchpro";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Looked up on each call because the instance belongs to this test's Application.
     */
    private AssistiveSettings settings() {
        return AssistiveSettings.getInstance(app);
    }

    /**
     * setup runs the activity through create, start and resume; the idle then runs the work it
     * posted.
     */
    private static AssistiveTouchActivity launch() {
        AssistiveTouchActivity a = Robolectric.buildActivity(AssistiveTouchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private void runServices() {
        // Drains the service queue, including services started while earlier ones run, each with
        // startId 1.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(MainAppService.class, i).create().startCommand(0, 1);
        }
    }

    /**
     * Depth-first and checking v itself first; returns the first match, or null when there is
     * none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails at once if the latest dialog is no longer showing.
        assertTrue(d.isShowing());
        return d;
    }

    private static Intent chooserTarget(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returns the intent the chooser wraps, after checking that it really is a chooser.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** DrawerLayout moves only inside draw(): step the clock and draw the decor by hand. */
    private static void settle(Activity a) {
        View decor = a.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1 × 1, since createBitmap rejects zero sizes when the
        // decor has not been laid out.
        Canvas c = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        // 40 frames of 16 ms, 640 ms of clock in all, with a draw after each step.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(c);
        }
    }

    /** Title, rows, colour preview, ad slot, first-launch notice, rating prompt on the 2nd launch. */
    @Test
    public void mainScreenFirstAndSecondLaunch() {
        // With the permission granted the launch goes to the main screen; without it a permission
        // request starts first, as overlayPermissionDenialTurnsSwitchOff shows.
        ShadowSettings.setCanDrawOverlays(true);
        // Stored before launch, so the preview can be checked against 0xFF123456.
        settings().setTouchPanelColor(0xFF123456);
        ShadowServiceManager.setServiceAvailability(Context.FINGERPRINT_SERVICE, false); // no fingerprint hardware
        AssistiveTouchActivity a = launch();
        assertEquals(a.getString(R.string.app_name), a.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, a.findViewById(R.id.fingerprint_section).getVisibility());
        // Each row must have a click listener; a failure names the row by its resource entry.
        for (int id : new int[]{R.id.row_overlay, R.id.row_battery, R.id.row_gesture, R.id.row_dot_size, R.id.row_panel_color,
                R.id.row_customize_panel, R.id.row_dot_picker, R.id.row_security, R.id.row_privacy, R.id.row_feedback,
                R.id.row_rate, R.id.row_screensaver, R.id.row_share, R.id.row_uninstall, R.id.row_store}) {
            assertTrue(a.getResources().getResourceEntryName(id), a.findViewById(id).hasOnClickListeners());
        }
        assertEquals(0xFF123456, ((ColorDrawable) a.findViewById(R.id.panel_color_preview).getBackground()).getColor());
        assertEquals(View.GONE, a.findViewById(R.id.native_ad_container).getVisibility());

        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Exactly one dialog on first launch: the first-launch notice.
        assertEquals(1, shown.size());
        Dialog notice = latestDialog();
        notice.findViewById(R.id.confirm).performClick();
        assertFalse(notice.isShowing());
        // Confirming the notice closes it, and isFirstTimeLaunch reads true afterwards.
        assertTrue(settings().isFirstTimeLaunch());

        AssistiveTouchActivity second = launch();
        // The second launch adds a RatingDialog, two dialogs shown in all.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        Dialog rating = latestDialog();
        assertTrue(rating instanceof RatingDialog);
        // one star, as a user would pick it, goes to the feedback mail chooser
        find(rating.getWindow().getDecorView(), RatingBar.class)
                .onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // One star closes the rating dialog, and the second activity starts a chooser around an
        // ACTION_SENDTO intent with "mailto:" data.
        assertFalse(rating.isShowing());
        Intent mail = chooserTarget(shadowOf(second).getNextStartedActivity());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());

        // A third launch shows no new dialog, so the rating prompt belongs to the second launch.
        launch();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    /** The menu button opens and closes the side menu, items 1..4 open what they name; back asks to exit. */
    @Test
    public void sideMenuAndExitDialog() {
        AssistiveTouchActivity a = launch();
        ShadowActivity sa = shadowOf(a);
        Drawer drawer = a.drawer;
        // The first ImageButton in the toolbar is the navigation button that toggles the drawer.
        View menuButton = find(a.findViewById(R.id.toolBar), ImageButton.class);
        menuButton.performClick();
        // The drawer moves only while it is drawn, so settle runs after every open and close.
        settle(a);
        assertTrue(drawer.isDrawerOpen());
        menuButton.performClick();
        settle(a);
        assertFalse(drawer.isDrawerOpen());

        // Positions 1 to 4 of the drawer list; each click closes the drawer and opens, in turn, a
        // dialog with rate_now, a share chooser, the rating dialog and the privacy page.
        for (int position = 1; position <= 4; position++) {
            drawer.openDrawer();
            settle(a);
            drawer.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
            settle(a);
            assertFalse(drawer.isDrawerOpen());
            if (position == 1) {
                assertNotNull(latestDialog().findViewById(R.id.rate_now));
            } else if (position == 2) {
                assertEquals(Intent.ACTION_SEND, chooserTarget(sa.getNextStartedActivity()).getAction());
            } else if (position == 3) {
                assertTrue(latestDialog() instanceof RatingDialog);
            } else {
                assertEquals("https://policy.example/privacy", sa.getNextStartedActivity().getDataString());
            }
        }

        drawer.openDrawer();
        settle(a);
        // With the drawer open, back only closes it and the activity keeps running.
        a.onBackPressed();
        settle(a);
        assertFalse(drawer.isDrawerOpen());
        assertFalse(a.isFinishing());
        // The second back shows the exit dialog; its later_or_exit button finishes the activity
        // and starts ExitActivity.
        a.onBackPressed();
        latestDialog().findViewById(R.id.later_or_exit).performClick();
        assertTrue(a.isFinishing());
        assertEquals(ExitActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
    }

    /** Share, feedback, rate, privacy, store, uninstall, screensaver and battery rows. */
    @Test
    public void rowsOpenWhatTheyName() {
        AssistiveTouchActivity a = launch();
        ShadowActivity sa = shadowOf(a);
        a.findViewById(R.id.row_share).performClick();
        Intent share = chooserTarget(sa.getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with "id=" and the package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + PKG));

        a.findViewById(R.id.row_feedback).performClick();
        assertTrue(latestDialog() instanceof RatingDialog);
        // Rate shows the dialog with the rate_now button.
        a.findViewById(R.id.row_rate).performClick();
        latestDialog().findViewById(R.id.rate_now).performClick();
        a.findViewById(R.id.row_privacy).performClick();
        assertEquals("https://policy.example/privacy", sa.getNextStartedActivity().getDataString());
        a.findViewById(R.id.row_store).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + PKG, sa.getNextStartedActivity().getDataString());

        ComponentName admin = new ComponentName(a, MyDeviceAdminReceiver.class);
        DevicePolicyManager dpm = a.getSystemService(DevicePolicyManager.class);
        // The app's own admin receiver is made active, so the uninstall path has to remove it.
        shadowOf(dpm).setActiveAdmin(admin);
        a.findViewById(R.id.row_uninstall).performClick();
        // The delete button deactivates the admin and asks the system to remove the package with
        // ACTION_DELETE on a "package:" uri.
        latestDialog().findViewById(R.id.delete_app).performClick();
        assertFalse(dpm.isAdminActive(admin));
        Intent delete = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + PKG, delete.getDataString());

        // Read first so the check holds whatever value is stored: one click flips both the switch
        // and the setting.
        boolean saver = settings().isScreensaverShown();
        a.findViewById(R.id.row_screensaver).performClick();
        assertEquals(!saver, ((SwitchCompat) a.findViewById(R.id.switch_screensaver)).isChecked());
        assertEquals(!saver, settings().isScreensaverShown());

        a.findViewById(R.id.row_battery).performClick();
        assertEquals(ChargeScreenActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
    }

    /** Xiaomi and Oppo start their security app and show the tips; other makers hide the row. */
    @Test
    public void vendorSecurityTips() {
        // Build.MANUFACTURER is static and kept between tests, so it is restored in finally.
        String maker = Build.MANUFACTURER;
        try {
            ShadowSettings.setCanDrawOverlays(true);
            AssistiveTouchActivity a = launch();
            String[][] vendors = {{"Xiaomi", "com.miui.securitycenter", a.getString(R.string.tip1_xiaomi)},
                    {"Oppo", "com.oppo.safe", a.getString(R.string.tip1_oppo)}};
            for (String[] vendor : vendors) {
                // The maker is changed after launch, so the row reads it when tapped, not when the
                // activity starts.
                ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", vendor[0]);
                // A launcher activity is registered for the vendor's security package, giving the
                // row something to start.
                ComponentName main = new ComponentName(vendor[1], vendor[1] + ".Main");
                shadowOf(a.getPackageManager()).addActivityIfNotPresent(main);
                IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
                filter.addCategory(Intent.CATEGORY_LAUNCHER);
                shadowOf(a.getPackageManager()).addIntentFilterForActivity(main, filter);
                a.findViewById(R.id.row_security).performClick();
                assertEquals(main, shadowOf(a).getNextStartedActivity().getComponent());
                Dialog tips = latestDialog();
                // The tip text is compared after HTML rendering, with the markup removed.
                assertEquals(Html.fromHtml(vendor[2], Html.FROM_HTML_MODE_LEGACY).toString(),
                        ((TextView) tips.findViewById(R.id.tip_title1)).getText().toString());
                tips.findViewById(R.id.cancel).performClick();
                assertFalse(tips.isShowing());
            }
            // For a maker outside the list a tap starts nothing and hides the row.
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Google");
            a.findViewById(R.id.row_security).performClick();
            assertEquals(View.GONE, a.findViewById(R.id.row_security).getVisibility());
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        }
    }

    /** The icon picker stores the icon and its index and the running dot redraws; "More icons" opens the grid. */
    @Test
    public void dotIconChoice() {
        ShadowSettings.setCanDrawOverlays(true);
        AssistiveTouchActivity a = launch();
        // Services run first, so the touch dot exists before its icon changes.
        runServices();
        a.findViewById(R.id.row_dot_picker).performClick();
        AlertDialog picker = (AlertDialog) latestDialog();
        // List position 1 is the default dot icon; choosing it closes the picker and stores both
        // the drawable and icon type 1.
        picker.getListView().performItemClick(null, 1, 1);
        assertFalse(picker.isShowing());
        assertEquals(R.drawable.touch_dot_default, (int) settings().getTouchDotIconSelected());
        assertEquals(1, settings().getTouchDotIconType());
        // A second round of services lets the running dot load the new drawable.
        runServices();
        assertEquals(R.drawable.touch_dot_default, shadowOf(find(touchDot(), ImageView.class).getDrawable()).getCreatedFromResId());

        // Reopening the picker and pressing its neutral button starts MoreIconActivity once the
        // looper is idled.
        a.findViewById(R.id.row_dot_picker).performClick();
        ((AlertDialog) latestDialog()).getButton(Dialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(MoreIconActivity.class.getName(), more.getComponent().getClassName());

        // Picking the first grid cell stores touch_dot_red, sends the refresh-icon action to the
        // service and closes the grid.
        MoreIconActivity grid = Robolectric.buildActivity(MoreIconActivity.class, more).setup().get();
        ((android.widget.GridView) grid.findViewById(R.id.moreIconGrid)).performItemClick(null, 0, 0);
        assertEquals(R.drawable.touch_dot_red, (int) settings().getTouchDotIconSelected());
        assertEquals("com.lornerex.assistivetouchpro.assistive_refreshicon_action", shadowOf(app).getNextStartedService().getAction());
        assertTrue(grid.isFinishing());
    }

    /** Touching the wheel and pressing OK stores the colour; the panel background uses it. */
    @Test
    public void panelColourFromTheWheel() {
        AssistiveTouchActivity a = launch();
        int initial = settings().getTouchPanelColor();
        a.findViewById(R.id.row_panel_color).performClick();
        ColorPickerDialog dialog = (ColorPickerDialog) latestDialog();
        ColorWheelView wheel = find(dialog.getWindow().getDecorView(), ColorWheelView.class);
        // A fixed 1000 × 1000 layout puts the wheel's centre at (500, 500), so the touch below
        // lands 145 px straight under it.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 1000, 1000);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 645, 0));
        // OK stores the colour under the touch and closes the dialog.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        float[] hsv = new float[3];
        Color.colorToHSV(initial, hsv);
        // The expected colour takes hue 270 and saturation 0.5 from the touch point and keeps the
        // value of the colour stored before.
        int picked = Color.HSVToColor(new float[]{270f, 0.5f, hsv[2]});
        assertEquals(picked, settings().getTouchPanelColor());
        PanelView panel = new PanelView(app);
        LayerDrawable background = (LayerDrawable) panel.findViewById(R.id.background).getBackground();
        GradientDrawable shape = (GradientDrawable) background.findDrawableByLayerId(R.id.rect_shape);
        // The panel keeps the picked RGB under its own alpha: picked & 0xFFFFFF drops the picked
        // alpha, and OR-ing sets 0xE9, which is 233 of 255.
        assertEquals(0xE9000000 | (picked & 0xFFFFFF), shape.getColor().getDefaultColor());
    }

    /** Rule: when the overlay permission is still missing after its screen, the switch turns off and that is stored. */
    @Test
    public void overlayPermissionDenialTurnsSwitchOff() {
        // Without the permission the launch asks for it with a request for a result.
        ShadowSettings.setCanDrawOverlays(false);
        AssistiveTouchActivity a = launch();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // A cancelled result while the permission is still missing turns the switch off, stores
        // that, and starts no service.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(((SwitchCompat) a.findViewById(R.id.switch_overlay)).isChecked());
        assertFalse(settings().isAssistiveEnabled());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
