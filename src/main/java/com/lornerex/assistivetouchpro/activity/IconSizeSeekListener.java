/*
 * Turns size slider moves into saved settings. It starts the assistive service first if it is off,
 * then stores the slider value offset by 35 and saves.
 */
package com.lornerex.assistivetouchpro.activity;

import android.content.Intent;
import android.widget.SeekBar;

import com.lornerex.assistivetouchpro.service.MainAppService;

class IconSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingIconsActivity settingIconsActivity;

    IconSizeSeekListener(SettingIconsActivity settingIconsActivity) {
        this.settingIconsActivity = settingIconsActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!settingIconsActivity.settings.isAssistiveEnabled()) {
            settingIconsActivity.startService(new Intent(settingIconsActivity, MainAppService.class).setAction("com.lornerex.assistivetouchpro.assistive_start_action"));
        }
        // The offset keeps size at 35 or more for non-negative progress: progress 0 gives 35, and
        // progress 40 gives 75.
        settingIconsActivity.size = progress + 35;
        settingIconsActivity.saveSettings();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
