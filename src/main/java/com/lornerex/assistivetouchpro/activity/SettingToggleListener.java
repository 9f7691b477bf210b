/*
 * Switch listener that writes each checked state to the screensaver flag of the AssistiveSettings
 * singleton, fetched with the application context on every change.
 */
package com.lornerex.assistivetouchpro.activity;

import android.widget.CompoundButton;

import app.overlay.AssistiveSettings;

/**
 * The screensaver switch stores its state.
 */
class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AssistiveTouchActivity activity;

    SettingToggleListener(AssistiveTouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AssistiveSettings.getInstance(activity.getApplicationContext()).setScreensaverShown(isChecked);
    }
}
