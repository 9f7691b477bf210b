package com.lornerex.assistivetouchpro.activity;

import android.view.View;

import com.mikepenz.materialdrawer.Drawer;

/**
 * Side-menu open, close and slide events; the screen needs no work on them.
 */
class PanelListener implements Drawer.OnDrawerListener {
    final AssistiveTouchActivity activity;

    PanelListener(AssistiveTouchActivity activity) {
        this.activity = activity;
    }

    /**
     * The drawer listener interface requires all three callbacks, so each one stays empty.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }
}
