/*
 * Runs the app's main settings screen: every tappable row and the battery switch route through
 * onClick, which opens dialogs, other activities, or browser, share and store intents. Choices are
 * written to the AssistiveSettings singleton, and the overlay service is driven by intents to
 * MainAppService that carry action strings for start and icon refresh. onCreate fixes the order:
 * initFields sets context and appSettings, the layout and side drawer are built, setupViews looks
 * up and wires the views, and only then is the overlay switch set and the notice and rating
 * dialogs requested. onResume and onActivityResult use switches that setupViews assigns, so they
 * depend on onCreate having run.
 */
package com.lornerex.assistivetouchpro.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.lornerex.assistivetouchpro.R;
import com.lornerex.assistivetouchpro.receiver.MyDeviceAdminReceiver;
import com.lornerex.assistivetouchpro.service.MainAppService;

import app.ads.NativeAdLoader;
import app.ads.AdmobUtils;

import app.colorpicker.ColorPickerDialog;

import app.overlay.AssistiveSettings;
import app.overlay.SystemUtils;

import rating.FeedbackListener;
import rating.RatingDialog;
import rating.RatingListener;

import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

/**
 * Acts as the single click listener for the setting rows and the battery switch; the drawer, the
 * toggles and the dialogs use separate listeners.
 */
public class AssistiveTouchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Last vendor tips dialog built; kept so showManufacturerDialog builds no second one while
     * this one is still showing.
     */
    private Dialog currentDialog;
    private RelativeLayout rateLayout;
    private RelativeLayout securityLayout;
    private SwitchCompat overlaySwitch;
    private SwitchCompat batterySwitch;
    private SwitchCompat screensaverSwitch;
    /**
     * Swatch for the panel color; filled from settings in setupViews and repainted by the picker
     * callback in showPanelColorDialog.
     */
    private ImageView colorPreview;

    /**
     * Opens a color picker seeded with the saved panel color; picking a color writes it straight
     * to AssistiveSettings with no confirm step, and shows it in the preview.
     */
    private void showPanelColorDialog() {
        int color = AssistiveSettings.getInstance(getApplicationContext()).getTouchPanelColor();
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, color, newColor -> {
            AssistiveSettings.getInstance(getApplicationContext()).setTouchPanelColor(newColor);
            colorPreview.setBackgroundColor(newColor);
        });
        colorPickerDialog.show();
    }
    
    /**
     * Offers the two built-in dot icons as a single-choice list with the saved index preselected;
     * a pick stores both the drawable id and its index, then sends the refresh action to the
     * service.
     */
    private void showIconPicker() {
        // Entry i here must match entry i of dot_icon_names, because the chosen list position
        // indexes this array; a third name in that array would be out of range here.
        Integer[] iconResource = {R.drawable.touch_dot_red, R.drawable.touch_dot_default};
        String[] iconNames = getResources().getStringArray(R.array.dot_icon_names);
        int selectedPos = AssistiveSettings.getInstance(this.context).getTouchDotIconType();
        AlertDialog.Builder builder = new AlertDialog.Builder(AssistiveTouchActivity.this.context);
        builder.setTitle(R.string.choose_icon);
        builder.setSingleChoiceItems(iconNames, selectedPos, (dialog, which) -> {
            Integer id = iconResource[which];
            // The drawable id and the list index are saved together, so the dialog can preselect
            // the same row next time while the id names the drawable.
            AssistiveSettings.getInstance(context).setTouchDotIconSelected(id);
            AssistiveSettings.getInstance(context).setTouchDotIconType(which);
            // Sent only after both settings are written, so a refresh that reads them sees the new
            // choice.
            startService(new Intent(context, MainAppService.class).setAction("com.lornerex.assistivetouchpro.assistive_refreshicon_action"));
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, i) -> dialog.dismiss());
        // Opens MoreIconActivity without saving anything here; AlertDialog buttons close the
        // dialog on their own.
        builder.setNeutralButton(R.string.more_icons, (dialog, i) -> startActivity(new Intent(context, MoreIconActivity.class)));
        builder.show();
    }
    
    /**
     * Confirms uninstalling: keep only closes the dialog; delete first drops the app's device
     * admin and then asks the system to uninstall the package.
     */
    private void showUninstallDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_uninstall);
        TextView cancelReload = dialog.findViewById(R.id.keep_app);
        TextView yesDelete = dialog.findViewById(R.id.delete_app);
        cancelReload.setOnClickListener(v -> dialog.dismiss());
        yesDelete.setOnClickListener(v -> {
            // Android refuses to uninstall a package that is an active device admin, so the admin
            // component is removed before the delete intent is sent.
            ComponentName who = new ComponentName(getApplicationContext(), MyDeviceAdminReceiver.class);
            DevicePolicyManager mDPM = (DevicePolicyManager) (getApplicationContext().getSystemService("device_policy"));
            mDPM.removeActiveAdmin(who);
            // ACTION_DELETE with a package: URI opens the system uninstall prompt for this app;
            // the user still confirms there.
            Intent uninstall_intent = new Intent("android.intent.action.DELETE");
            uninstall_intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
            context.startActivity(uninstall_intent);
            dialog.dismiss();
        });
        dialog.show();
    }
    
    private void showRateDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_rate);
        TextView laterButton = dialog.findViewById(R.id.later_or_exit);
        TextView yesRateButton = dialog.findViewById(R.id.rate_now);
        laterButton.setOnClickListener(v -> dialog.dismiss());
        yesRateButton.setOnClickListener(v -> {
           dialog.dismiss();
        });
        dialog.show();
    }
    
    /**
     * Runs the drawer entry for this position 300 ms later on the main thread, giving the drawer
     * time to close first; MenuItemLauncher receives the position exactly as the drawer reported
     * it.
     */
    private void launchAfterDelay(int position) {
        new Handler().postDelayed(new MenuItemLauncher(this, position), 300);
    }
    
    /**
     * The activity itself, set in initFields; several dialogs and intents use it as their Context.
     */
    Context context;
    /**
     * Settings singleton, set in initFields before any method reads it.
     */
    AssistiveSettings appSettings;
    Drawer drawer;
    /**
     * This app's package name, read in onCreate and put into the share text.
     */
    String packageName;
    
    /**
     * Shows the overlay notice only while the first-launch flag is false; the notice's OK button
     * sets it true, so the notice keeps appearing until it is acknowledged once.
     */
    private void checkPermissionDialog() {
        if (!appSettings.isFirstTimeLaunch()) {
            showOverlayDialog();
        }
    }
    
    /**
     * Opens the system screen for drawing over other apps; request code 100 is the value
     * onActivityResult checks. If the permission is already granted, nothing is started.
     */
    private void requestOverlayPermission() {
        if (!Settings.canDrawOverlays(context)) {
            Intent requestPermission = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(requestPermission, 100);
        }
        
    }
    
    /**
     * From Android M, drawing overlays needs a runtime grant, so the service starts only when that
     * grant is held; otherwise the grant screen opens and onActivityResult finishes the job. Below
     * M the grant comes with install and the service starts at once. The enabled flag is saved
     * only when a start intent is actually sent.
     */
    final void startAssistiveService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                startService(new Intent(context, MainAppService.class).setAction("com.lornerex.assistivetouchpro.assistive_start_action"));
                appSettings.setAssistiveEnabled(true);
            } else {
                this.requestOverlayPermission();
            }
        } else {
            startService(new Intent(context, MainAppService.class).setAction("com.lornerex.assistivetouchpro.assistive_start_action"));
            appSettings.setAssistiveEnabled(true);
        }
    }
    
    /**
     * Must run first in onCreate, since later setup and the dialogs read context and appSettings.
     */
    private void initFields() {
        context = this;
        appSettings = AssistiveSettings.getInstance(this);
    }
    
    /**
     * Builds the side drawer: four items with identifiers 1 to 4 under a header, none selected at
     * start (-1), and a click handler that closes the drawer before launching the item.
     */
    private void setupMenuPopup() {
        PrimaryDrawerItem item1 = new PrimaryDrawerItem()
                .withIdentifier(1L)
                .withName(R.string.drawer_rate)
                .withIcon(R.drawable.ic_drawer_rate)
                .withSelectable(true);
        PrimaryDrawerItem item2 = new PrimaryDrawerItem()
                .withIdentifier(2L)
                .withName(R.string.share_app)
                .withIcon(R.drawable.ic_drawer_share)
                .withSelectable(true);
        PrimaryDrawerItem item3 = new PrimaryDrawerItem()
                .withIdentifier(3L)
                .withName(R.string.feedback)
                .withIcon(R.drawable.ic_drawer_feedback)
                .withSelectable(true);
        PrimaryDrawerItem item4 = new PrimaryDrawerItem()
                .withIdentifier(4L)
                .withName(R.string.privacy_policy)
                .withIcon(R.drawable.ic_drawer_privacy)
                .withSelectable(true);
        
        DrawerBuilder menuBuilder = new DrawerBuilder();
        menuBuilder.withActivity(this);
        
        AccountHeaderBuilder headerBuilder = new AccountHeaderBuilder();
        headerBuilder.withActivity(this);
        headerBuilder.withCompactStyle(false);
        headerBuilder.withHeaderBackground(R.drawable.drawer_header);
        headerBuilder.withOnAccountHeaderSelectionViewClickListener(new TouchFilter(this));

        menuBuilder.withAccountHeader(headerBuilder.build());
        menuBuilder.addDrawerItems(item1, item2, item3, item4);
        menuBuilder.withSelectedItem(-1L);
        // Closing first and delaying the launch by 300 ms keeps the next screen or dialog from
        // opening under a drawer that is still animating; returning true marks the click as
        // handled.
        menuBuilder.withOnDrawerItemClickListener((view, position, id) -> {
            if (drawer.isDrawerOpen()) {
                drawer.closeDrawer();
            }
            launchAfterDelay(position);
            return true;
        });

        menuBuilder.withOnDrawerListener(new PanelListener(this));
        // The drawer field is set only here, after build; the click handler above reads it, and
        // clicks can only arrive once the drawer exists.
        drawer =  menuBuilder.build();
        
    }
    
    
    /**
     * Tints the row icons, looks up and wires every row, seeds the switches and the preview from
     * settings, and hides sections this device does not use. It must run after setContentView,
     * since every lookup searches that layout.
     */
    private void setupViews() {
        // SRC_ATOP paints the color over only the non-transparent pixels of each icon's
        // background, so the icon keeps its shape.
        findViewById(R.id.icon_overlay).getBackground().setColorFilter(getResources().getColor(R.color.tint_red), PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.icon_gesture).getBackground().setColorFilter(getResources().getColor(R.color.tint_orange), PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.icon_dot_size).getBackground().setColorFilter(getResources().getColor(R.color.tint_green), PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.icon_dot_picker).getBackground().setColorFilter(getResources().getColor(R.color.tint_orange), PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.icon_customize_panel).getBackground().setColorFilter(getResources().getColor(R.color.tint_red), PorterDuff.Mode.SRC_ATOP);
        
        findViewById(R.id.icon_battery).getBackground().setColorFilter(getResources().getColor(R.color.tint_teal), PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.icon_screensaver).getBackground().setColorFilter(getResources().getColor(R.color.tint_pink), PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.icon_security).getBackground().setColorFilter(getResources().getColor(R.color.tint_red), PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.icon_privacy).getBackground().setColorFilter(getResources().getColor(R.color.tint_teal), PorterDuff.Mode.SRC_ATOP);
        
        findViewById(R.id.icon_share).getBackground().setColorFilter(getResources().getColor(R.color.tint_green), PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.icon_feedback).getBackground().setColorFilter(getResources().getColor(R.color.tint_blue), PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.icon_rate).getBackground().setColorFilter(getResources().getColor(R.color.tint_purple), PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.icon_store).getBackground().setColorFilter(getResources().getColor(R.color.tint_teal), PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.icon_uninstall).getBackground().setColorFilter(getResources().getColor(R.color.tint_teal), PorterDuff.Mode.SRC_ATOP);
        
        
        RelativeLayout panelLayout = findViewById(R.id.row_customize_panel);
        RelativeLayout panelColorLayout = findViewById(R.id.row_panel_color);
        RelativeLayout iconLayout = findViewById(R.id.row_dot_size);
        RelativeLayout iconPickerLayout = findViewById(R.id.row_dot_picker);
        RelativeLayout uninstallLayout = findViewById(R.id.row_uninstall);
        RelativeLayout shareLayout = findViewById(R.id.row_share);
        RelativeLayout feedbackLayout = findViewById(R.id.row_feedback);
        rateLayout = findViewById(R.id.row_rate);
        RelativeLayout gestureLayout = findViewById(R.id.row_gesture);
        RelativeLayout overlayLayout = findViewById(R.id.row_overlay);
        securityLayout = findViewById(R.id.row_security);
        RelativeLayout privacyLayout = findViewById(R.id.row_privacy);
        RelativeLayout storeLayout = findViewById(R.id.row_store);
        overlaySwitch = findViewById(R.id.switch_overlay);
        RelativeLayout screensaverLayout = findViewById(R.id.row_screensaver);
        screensaverSwitch  = findViewById(R.id.switch_screensaver);
        // The saved value is applied before the listener is attached, so this initial setChecked
        // does not reach SettingToggleListener.
        screensaverSwitch.setChecked(AssistiveSettings.getInstance(getApplicationContext()).isScreensaverShown());
        screensaverSwitch.setOnCheckedChangeListener( new SettingToggleListener(this));



        // The fingerprint section shows only when SystemUtils reports fingerprint support and the
        // OS is below Android P; otherwise it is GONE and takes no space.
        if (SystemUtils.hasFingerprintSupport(getApplicationContext()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            findViewById(R.id.fingerprint_section).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.fingerprint_section).setVisibility(View.GONE);
        }
        // One animation instance drives both icons, so they bounce in step.
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        findViewById(R.id.icon_security).startAnimation(myAnim);
        findViewById(R.id.icon_store).startAnimation(myAnim);
        this.colorPreview = findViewById(R.id.panel_color_preview);
        this.colorPreview.setBackgroundColor(AssistiveSettings.getInstance(this.context).getTouchPanelColor());
        RelativeLayout batteryLayout = findViewById(R.id.row_battery);
        this.batterySwitch = findViewById(R.id.switch_battery);
        // The switch gets the activity's click listener, so tapping it runs the switch_battery
        // case in onClick; onResume later resets its checked state from settings.
        this.batterySwitch.setOnClickListener(this);
        if (!AssistiveSettings.getInstance(getApplicationContext()).isBatteryChargingShown()) {
            this.batterySwitch.setChecked(AssistiveSettings.getInstance(getApplicationContext()).isBatteryChargingShown());
            batteryLayout.setVisibility(View.GONE);
            findViewById(R.id.divider_battery).setVisibility(View.GONE);
        } else {
            this.batterySwitch.setChecked(AssistiveSettings.getInstance(getApplicationContext()).isBatteryChargingShown());
            batteryLayout.setVisibility(View.GONE);
            findViewById(R.id.divider_battery).setVisibility(View.GONE);
        }
        batteryLayout.setOnClickListener(this);
        panelLayout.setOnClickListener(this);
        panelColorLayout.setOnClickListener(this);
        iconLayout.setOnClickListener(this);
        iconPickerLayout.setOnClickListener(this);
        uninstallLayout .setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        gestureLayout.setOnClickListener(this);
        overlayLayout.setOnClickListener(this);
        securityLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        storeLayout.setOnClickListener(this);
        screensaverLayout.setOnClickListener(this);
        // Attached last, so the setChecked(true) in onCreate is the first change this listener can
        // see.
        overlaySwitch.setOnCheckedChangeListener(new AssistiveToggleListener(this));


        NativeAdLoader.loadNativeAd(this, null, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }
    
    /**
     * Notice about the overlay permission; touches outside it are ignored, and OK dismisses it and
     * sets the first-launch flag that checkPermissionDialog tests.
     */
    private void showOverlayDialog() {
        Dialog greenOkDialog = new Dialog(this);
        greenOkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        greenOkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        greenOkDialog.setCanceledOnTouchOutside(false);
        greenOkDialog.setContentView(R.layout.dialog_overlay_notice);
        TextView okButton = greenOkDialog.findViewById(R.id.confirm);
        okButton.setOnClickListener(view -> {
            greenOkDialog.dismiss();
            appSettings.setFirstTimeLaunch(true);
        });
        greenOkDialog.show();
    }
    
    /**
     * Handles only request code 100 from requestOverlayPermission; the grant is read again from
     * Settings rather than from resultCode, so the outcome follows what the user actually set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (Settings.canDrawOverlays(context)) {
                startService(new Intent(context, MainAppService.class).setAction("com.lornerex.assistivetouchpro.assistive_start_action"));
                appSettings.setAssistiveEnabled(true);
            } else {
                // On denial, both the saved flag and the switch are turned off, so the screen does
                // not show the overlay as enabled.
                appSettings.setAssistiveEnabled(false);
                overlaySwitch.setChecked(false);
            }
        }
    }
    
    /**
     * Back first closes an open drawer; only when the drawer is closed does it ask whether to
     * exit.
     */
    @Override
    public void onBackPressed() {
        if (this.drawer != null && this.drawer.isDrawerOpen()) {
            this.drawer.closeDrawer();
            return;
        }
        showExitDialog();
    }

    /**
     * Routes clicks by view id: uninstall and store are tested first, and the rest go through two
     * nested switches. Any id not listed falls through to the inner default and does nothing.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.row_uninstall) {
            if (id != R.id.row_store) {
                switch (id) {
                    case R.id.row_overlay:
                        // Only flips the switch; its AssistiveToggleListener then receives the
                        // change, so tapping the row and tapping the switch take the same path.
                        this.overlaySwitch.setChecked(!this.overlaySwitch.isChecked());
                        return;
                    case R.id.row_battery:
                    case R.id.switch_battery:
                        // Both the row and the switch open the charge screen in a new task; the
                        // switch's checked state is set again from settings in onResume.
                        startActivity(new Intent(this, ChargeScreenActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        return;
                    case R.id.row_gesture:
                        startActivity(new Intent(this.context, GestureSettingActivity.class));
                        return;
                    case R.id.row_dot_size:
                        startActivity(new Intent(this.context, SettingIconsActivity.class));
                        return;
                    case R.id.row_panel_color:
                        showPanelColorDialog();
                        return;
                    case R.id.row_customize_panel:
                        startActivity(new Intent(this, SettingPanelActivity.class));
                        return;
                    case R.id.row_dot_picker:
                        showIconPicker();
                        return;
                    case R.id.row_security:
                        // false keeps the don't-show-again checkbox hidden in the vendor tips
                        // dialog.
                        openSecuritySettings(false);
                        return;
                    default:
                        switch (id) {
                            case R.id.row_privacy:
                                Intent browserIntent1 = new Intent("android.intent.action.VIEW", Uri.parse("https://policy.example/privacy"));
                                browserIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(browserIntent1);
                                return;
                            case R.id.row_feedback:
                                // Passes forceShow true, whereas the call in onCreate passes
                                // false.
                                sendFeedback(true);
                                return;
                            case R.id.row_rate:
                                showRateDialog();
                                return;
                            case R.id.row_screensaver:
                                // The setting is saved as the negation of the current state, and
                                // then the switch is flipped to match; the switch's
                                // SettingToggleListener also receives this change.
                                AssistiveSettings.getInstance(getApplicationContext()).setScreensaverShown(!screensaverSwitch.isChecked());
                                screensaverSwitch.setChecked(!screensaverSwitch.isChecked());
                                return;
                            case R.id.row_share:
                                Intent sendIntent = new Intent();
                                sendIntent.setAction("android.intent.action.SEND");
                                sendIntent.setType("text/plain");
                                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                sendIntent.putExtra("android.intent.extra.SUBJECT", "Share Assistive Touch");
                                // The shared text is the store link built from packageName, which
                                // is read in onCreate.
                                sendIntent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + packageName);
                                Intent shareIntent = Intent.createChooser(sendIntent, "Share Assistive Touch");
                                startActivity(shareIntent);
                                return;
                            default:
                                return;
                        }
                }
            } else {
                // Opens the store listing as a VIEW intent in a new task; the app id here is
                // written literally.
                Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + "com.lornerex.assistivetouchpro"));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);
            }
        } else {
            showUninstallDialog();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initFields();
        packageName = getPackageName();
        
        // setupViews looks its views up in this layout, so it must come after this call.
        this.setContentView(R.layout.activity_assistive_touch);
        
        AdmobUtils.loadInterstitial(this);

        this.setupMenuPopup();
        
        Toolbar toolbar = findViewById(R.id.toolBar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        // Set drawer toggle icon
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(view -> {
            if (AssistiveTouchActivity.this.drawer != null) {
                if (!AssistiveTouchActivity.this.drawer.isDrawerOpen()) {
                    AssistiveTouchActivity.this.drawer.openDrawer();
                } else {
                    AssistiveTouchActivity.this.drawer.closeDrawer();
                }
            }
        });
        
        this.setupViews();
        // Runs after setupViews has attached AssistiveToggleListener; CompoundButton listeners
        // fire only on an actual change, so the listener runs here only if the layout left the
        // switch unchecked.
        this.overlaySwitch.setChecked(true);
        // The overlay notice and the rating prompt are requested on each create; whether they
        // appear depends on the first-launch flag and on RatingDialog's own rules.
        checkPermissionDialog();
        sendFeedback(false);

    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells SystemUtils to clear its resolve cache when this screen is destroyed.
        SystemUtils.clearResolveCache();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Resyncs the battery switch with settings each time the screen returns, undoing a toggle
        // made by tapping the switch and picking up the flag that the charge screen's exit
        // listener clears.
        this.batterySwitch.setChecked(appSettings.isBatteryChargingShown());
    }

    /**
     * Exit confirmation: cancel only closes the dialog; confirm opens ExitActivity and then
     * finishes this activity, so back from there will not return here.
     */
    public void showExitDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_exit);
        TextView yesExit = dialog.findViewById(R.id.later_or_exit);
        dialog.findViewById(R.id.cancel).setOnClickListener(view -> dialog.dismiss());
        yesExit.setOnClickListener(view -> {
            dialog.dismiss();
            startActivity(new Intent(this, ExitActivity.class));
            finish();
        });
        dialog.show();
    }
    
    /**
     * Configures and offers the rating dialog; forceShow is false from onCreate and true from the
     * feedback row. A rating threshold of 4 is passed, and the feedback listener opens a mail
     * chooser with a preset recipient, subject and body.
     */
    private void sendFeedback(boolean forceShow) {
        RatingDialog support = new RatingDialog(this, "feedback@mail.example");
        support.setTitleText(getResources().getString(R.string.rating_title));
        support.setMessageText(getResources().getString(R.string.rating_message));
        support.setCancelable(false);
        support.setForceShow(forceShow);
        support.setAccentColor(getResources().getColor(R.color.app_accent));
        support.setRatingThreshold(4);
        support.setOnFeedbackListener((FeedbackListener) rating -> {
            // SENDTO with a bare mailto: URI limits the chooser to mail apps; the recipient,
            // subject and body go in as extras.
            Intent intent = new Intent("android.intent.action.SENDTO");
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
            intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.feedback));
            intent.putExtra("android.intent.extra.TEXT", "Need improve:");
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.feedback)));
        });
        support.setOnRatingListener((RatingListener) rating -> {
        });
        support.showAfter(2);
    }
    /**
     * On two named manufacturers, opens that vendor's security app by its launch intent and shows
     * step-by-step tips over it. On any other device, the security row and its divider are hidden,
     * so one tap removes the row. If the vendor app is not installed, nothing happens.
     */
    private void openSecuritySettings(boolean showDontShowAgain) {
        Intent intent;
        // The manufacturer string is compared ignoring case.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            intent = getPackageManager().getLaunchIntentForPackage("com.miui.securitycenter");

            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                showManufacturerDialog(AssistiveTouchActivity.this.context, showDontShowAgain, AssistiveTouchActivity.this.context.getResources().getString(R.string.tip1_xiaomi), AssistiveTouchActivity.this.context.getResources().getString(R.string.tip2_xiaomi), AssistiveTouchActivity.this.context.getResources().getString(R.string.tip3_xiaomi));
            }
        } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
            intent = getPackageManager().getLaunchIntentForPackage("com.oppo.safe");

            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                showManufacturerDialog(AssistiveTouchActivity.this.context, showDontShowAgain, AssistiveTouchActivity.this.context.getResources().getString(R.string.tip1_oppo), AssistiveTouchActivity.this.context.getResources().getString(R.string.tip2_oppo), AssistiveTouchActivity.this.context.getResources().getString(R.string.tip3_oppo));
            }
        } else {
            securityLayout.setVisibility(View.GONE);
            findViewById(R.id.divider_security).setVisibility(View.GONE);
        }
    }

    /**
     * Builds and shows a full-screen tips dialog from three HTML strings; if one is already
     * showing, the call does nothing. It is built on the application context with a system-alert
     * window type, so it can appear over the vendor app that was just started.
     */
    private void showManufacturerDialog(Context context, boolean checkdontshow, String one, String two, String three) {
        if (this.currentDialog == null || !this.currentDialog.isShowing()) {
            this.currentDialog = new Dialog(context.getApplicationContext(), android.R.style.Theme_Material_NoActionBar_Fullscreen);
            this.currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The slide animation is set on the window's attributes before show, so it applies
            // when the dialog opens.
            this.currentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
            this.currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.currentDialog.setCanceledOnTouchOutside(false);
            this.currentDialog.setContentView(R.layout.dialog_vendor_tips);
            this.currentDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            TextView okButton = this.currentDialog.findViewById(R.id.cancel);
            TextView changeButton = this.currentDialog.findViewById(R.id.change);
            TextView title1 = this.currentDialog.findViewById(R.id.tip_title1);
            TextView title2 = this.currentDialog.findViewById(R.id.tip_title2);
            TextView title3 = this.currentDialog.findViewById(R.id.tip_title3);
            // Android N added the flagged fromHtml; older versions use the single-argument form,
            // which parses the same legacy way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                title1.setText(Html.fromHtml(one, Html.FROM_HTML_MODE_LEGACY));
                title2.setText(Html.fromHtml(two, Html.FROM_HTML_MODE_LEGACY));
                title3.setText(Html.fromHtml(three, Html.FROM_HTML_MODE_LEGACY));
            } else {
                title1.setText(Html.fromHtml(one));
                title2.setText(Html.fromHtml(two));
                title3.setText(Html.fromHtml(three));
            }
            CheckBox checkBox = this.currentDialog.findViewById(R.id.dont_show_again);
            // The checkbox is shown, and its state saved, only when checkdontshow is true;
            // otherwise the change button just dismisses the dialog.
            if (checkdontshow) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            okButton.setOnClickListener(view -> currentDialog.dismiss());
            changeButton.setOnClickListener(view -> {
                if (checkdontshow) {
                    AssistiveTouchActivity.this.appSettings.setDontShowAgain(checkBox.isChecked());
                }
                this.currentDialog.dismiss();
            });
            this.currentDialog.show();
        }
    }
    
}
