package com.lornerex.assistivetouchpro.activity;

import androidx.viewpager.widget.ViewPager;

class PanelPageChangeListener implements ViewPager.OnPageChangeListener {
    final SettingPanelActivity settingPanelActivity;

    PanelPageChangeListener(SettingPanelActivity settingPanelActivity2) {
        settingPanelActivity = settingPanelActivity2;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        settingPanelActivity.selectTab(arg0);
    }

    @Override
    public void onPageSelected(int arg0) {
        settingPanelActivity.selectTab(arg0);
    }
}
