/*
 * Receiver for the charge screen: any intent other than a battery change only refreshes the clock
 * and date, while a battery change writes level and status into the activity's shared fields,
 * fills its text views and progress bar, then passes both values to updateChargeAnimation.
 */
package com.lornerex.assistivetouchpro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.lornerex.assistivetouchpro.R;

/**
 * Battery changes update the charge screen's values and rings; time broadcasts update its clock.
 */
class BatteryStatusReceiver extends BroadcastReceiver {
    final ChargeScreenActivity activity;

    BatteryStatusReceiver(ChargeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            activity.updateTimeAndDate();
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level is scaled to a percent with integer division, e.g. level 45 on scale 50 gives 90;
        // a missing scale defaults to 100.
        activity.batteryLevel = level * 100 / scale;
        activity.lastStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        activity.percentText.setText(activity.batteryLevel + "%");
        activity.batteryProgress.setProgress(activity.batteryLevel);
        // Temperature arrives in tenths of a degree and voltage in millivolts: 312 shows 31.2°C
        // and 4150 shows 4.15V.
        activity.batteryTempText.setText(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f + "°C");
        activity.batteryVoltageText.setText(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f + "V");
        String[] health = activity.getResources().getStringArray(R.array.battery_health);
        // The health constant indexes battery_health directly, so the array needs an entry at
        // every health value the intent can carry.
        activity.batteryHealthText.setText(health[intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)]);
        activity.updateChargeAnimation(activity.batteryLevel, activity.lastStatus);
    }
}
