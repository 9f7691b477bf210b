/*
 * Keeps the settings panel's tab selection in step with its pager, calling selectTab with the page
 * index both while scrolling and when a page settles.
 */
package com.lornerex.assistivetouchpro.activity;

import androidx.viewpager.widget.ViewPager;

class PanelPageChangeListener implements ViewPager.OnPageChangeListener {
    final SettingPanelActivity settingPanelActivity;

    PanelPageChangeListener(SettingPanelActivity settingPanelActivity) {
        this.settingPanelActivity = settingPanelActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, the position is the index of the leftmost page currently shown.
        settingPanelActivity.selectTab(position);
    }

    @Override
    public void onPageSelected(int position) {
        settingPanelActivity.selectTab(position);
    }
}
