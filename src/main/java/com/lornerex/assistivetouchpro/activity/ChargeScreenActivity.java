/*
 * Shows a charging screen with the current time, date and battery details, plus three rings whose
 * brightness and pulse reflect charge level and status. onCreate binds the views, fills in the
 * clock and then registers one receiver for battery and time broadcasts; onDestroy removes that
 * receiver. updateChargeAnimation picks the ring state from a percentage and a BatteryManager
 * status. The Home key and the close button finish the screen, while the quit button asks for
 * confirmation first.
 */
package com.lornerex.assistivetouchpro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornerex.assistivetouchpro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.overlay.AssistiveSettings;

public class ChargeScreenActivity extends Activity implements View.OnClickListener {
    /**
     * Charge thresholds in percent while charging: below 80 lights one ring, 80 to 94 lights two,
     * and 95 or more lights all three.
     */
    static final int CHARGING_LEVEL1 = 80;
    static final int CHARGING_LEVEL2 = 95;
    private TextView dateText;
    private ImageView chargingIcon;
    private TextView labelOneText;
    private TextView labelTwoText;
    private TextView labelThreeText;
    private LinearLayout ringLayout;
    private FrameLayout ring1Layout;
    private FrameLayout ring2Layout;
    private FrameLayout ring3Layout;
    /**
     * These are package-private, so classes in this package can write these views directly.
     */
    ProgressBar batteryProgress;
    TextView batteryTempText;
    TextView batteryVoltageText;
    TextView percentText;
    TextView batteryHealthText;
    private TextView timeText;
    private SharedPreferences preferences;
    /**
     * One instance per activity, built with this activity; the same object is registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver updateReceiver = new BatteryStatusReceiver(this);
    /**
     * Starting values for the battery level and the last status; package-private like the views
     * above.
     */
    int batteryLevel = 75;
    int lastStatus = 0;

    /**
     * Hook run at the end of bindViews, once every main view has been found; it does nothing here.
     */
    public void onViewsBound() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Home presses close the screen and are consumed before normal dispatch.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            closeScreen();
            return true;
        }
        // Any exception from normal dispatch is swallowed and the key is reported as handled.
        try {
            return super.dispatchKeyEvent(keyEvent);
        } catch (Exception ex) {
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnClose) {
            finish();
        } else if (id == R.id.btnQuit) {
            // Confirmation before quitting: the OK label sits on the negative button and runs
            // ChargeScreenExitListener, while Cancel sits on the positive button and runs
            // DismissClickListener.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.slide_unlock_exit_app_title)
                    .setMessage(R.string.slide_unlock_exit_app_confirm_msg)
                    .setNegativeButton(R.string.ok, new ChargeScreenExitListener(this))
                    .setPositiveButton(R.string.cancel, new DismissClickListener(this))
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .create()
                    .show();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        super.onCreate(bundle);
        setContentView(R.layout.screen_charge_indicator);
        // Views must be bound before updateTimeAndDate, which writes to the time and date fields.
        bindViews();
        bindRingViews();
        initFooter();
        updateTimeAndDate();
        // Battery changes plus every time source: ACTION_TIME_TICK arrives each minute, and
        // time-set and time-zone changes cover jumps. ACTION_BATTERY_CHANGED is sticky, so the
        // latest battery state is delivered right after registering.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(this.updateReceiver, intentFilter);
        // Records in the shared settings that the charging screen has been shown.
        AssistiveSettings.getInstance(getApplicationContext()).setBatteryChargingShown(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering throws if the receiver is not registered, so the exception is only logged
        // and destruction continues.
        try {
            unregisterReceiver(this.updateReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindViews() {
        dateText = findViewById(R.id.txtDate);
        timeText = findViewById(R.id.txtTime);
        percentText = findViewById(R.id.txtPercent);
        chargingIcon = findViewById(R.id.iconCharging);
        batteryTempText = findViewById(R.id.txtBatteryTemp);
        batteryVoltageText = findViewById(R.id.txtBatteryVoltage);
        batteryHealthText = findViewById(R.id.txtBatteryHealth);
        batteryProgress = findViewById(R.id.progressBattery);
        findViewById(R.id.btnQuit).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);
        onViewsBound();
    }

    private void bindRingViews() {
        ringLayout = findViewById(R.id.ringContainer);
        ring1Layout = findViewById(R.id.ring1);
        ring2Layout = findViewById(R.id.ring2);
        ring3Layout = findViewById(R.id.ring3);
        labelOneText = findViewById(R.id.txtLabel1);
        labelTwoText = findViewById(R.id.txtLabel2);
        labelThreeText = findViewById(R.id.txtLabel3);
    }

    private void initFooter() {
    }

    public void updateTimeAndDate() {
        // 24-hour hours and minutes, so 9:05 pm shows as 21:05; the date shows the short weekday,
        // the day number and the full month name in the default locale.
        timeText.setText(DateFormat.format("HH:mm", Calendar.getInstance().getTime()));
        dateText.setText(new SimpleDateFormat("EEE, d MMMM").format(new Date()));
    }

    public void closeScreen() {
        finish();
    }

    /**
     * The pulse animation is loaded fresh on each call and is shared by the ring container and at
     * most one ring.
     */
    final void updateChargeAnimation(int chargePercentage, int status) {
        Animation pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.charge_pulse_animation);

        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            chargingIcon.setVisibility(View.VISIBLE);
            ringLayout.startAnimation(pulseAnimation);
            // All rings start dimmed; the branch below brightens the ones that count.
            ring1Layout.setAlpha(0.6f);
            ring2Layout.setAlpha(0.6f);
            ring3Layout.setAlpha(0.6f);
            // Example: at 85 percent while charging, the first test fails and 85 < 95 passes, so
            // rings one and two are lit and ring two pulses while ring three stays at 0.6 alpha.
            if (chargePercentage < CHARGING_LEVEL1) {
                // First ring active
                ring1Layout.setAlpha(1f);
                ring1Layout.startAnimation(pulseAnimation);
                ring2Layout.clearAnimation();
                ring3Layout.clearAnimation();
            } else if (chargePercentage < CHARGING_LEVEL2) {
                // First two rings active
                ring1Layout.setAlpha(1f);
                ring2Layout.setAlpha(1f);
                ring1Layout.clearAnimation();
                ring2Layout.startAnimation(pulseAnimation);
                ring3Layout.clearAnimation();
            } else {
                // All three rings active
                ring1Layout.setAlpha(1f);
                ring2Layout.setAlpha(1f);
                ring3Layout.setAlpha(1f);
                ring1Layout.clearAnimation();
                ring2Layout.clearAnimation();
                ring3Layout.startAnimation(pulseAnimation);
            }
        } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
            chargingIcon.setVisibility(View.VISIBLE);
            ringLayout.clearAnimation();
            ring1Layout.clearAnimation();
            ring2Layout.clearAnimation();
            ring3Layout.clearAnimation();
            ring1Layout.setAlpha(1f);
            ring2Layout.setAlpha(1f);
            ring3Layout.setAlpha(1f);
        } else {
            // Neither charging nor full
            chargingIcon.setVisibility(View.GONE);
            ringLayout.clearAnimation();
            ring1Layout.clearAnimation();
            ring2Layout.clearAnimation();
            ring3Layout.clearAnimation();
            ring1Layout.setAlpha(0.6f);
            ring2Layout.setAlpha(0.6f);
            ring3Layout.setAlpha(0.6f);
        }
    }
}
