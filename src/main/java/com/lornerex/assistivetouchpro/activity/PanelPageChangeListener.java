package com.lornerex.assistivetouchpro.activity;

import androidx.viewpager.widget.ViewPager;

class PanelPageChangeListener implements ViewPager.f_2 {
    final SettingPanelActivity settingPanelActivity;

    PanelPageChangeListener(SettingPanelActivity settingPanelActivity2) {
        settingPanelActivity = settingPanelActivity2;
    }

    @Override
    public void a(int arg0) {
    }

    @Override
    public void a(int arg0, float arg1, int arg2) {
        settingPanelActivity.selectTab(arg0);
    }

    @Override
    public void b(int arg0) {
        settingPanelActivity.selectTab(arg0);
    }
}
