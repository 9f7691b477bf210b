/*
 * Click handler for a dialog on the charge screen: it clears the saved battery-charging flag, then
 * finishes ChargeScreenActivity.
 */
package com.lornerex.assistivetouchpro.activity;

import android.content.DialogInterface;

import app.overlay.AssistiveSettings;

class ChargeScreenExitListener implements DialogInterface.OnClickListener {
    final ChargeScreenActivity activity;
    
    ChargeScreenExitListener(ChargeScreenActivity activity) {
        this.activity = activity;
    }
    
    /**
     * The button pressed is ignored; every button given this listener does the same.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AssistiveSettings.getInstance(activity.getApplicationContext()).setBatteryChargingShown(false);
        activity.finish();
    }

}
