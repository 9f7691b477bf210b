package com.lornerex.assistivetouchpro.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import com.lornerex.assistivetouchpro.service.MainAppService;

/**
 * The overlay switch: on starts the touch dot's service, off stops it and stores the overlay as
 * disabled.
 */
class AssistiveToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AssistiveTouchActivity activity;

    AssistiveToggleListener(AssistiveTouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.startAssistiveService();
        } else {
            // Stopping MainAppService runs its onDestroy, which dismisses the overlay; the
            // disabled flag is stored after that.
            activity.stopService(new Intent(activity, MainAppService.class));
            activity.appSettings.setAssistiveEnabled(false);
        }
    }
}
