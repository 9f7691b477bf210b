package com.lornerex.assistivetouchpro.activity;

import com.lornerex.assistivetouchpro.R;

/**
 * Opens what the side-menu item at a position names, by clicking the matching row: 1 rate,
 * 2 share, 3 feedback, 4 privacy (position 0 is the menu header).
 */
class MenuItemLauncher implements Runnable {
    /**
     * Indexed by menu position, so position must be 1 to 4: 0 finds no view and larger values fall
     * outside the array.
     */
    private static final int[] ROW_IDS = {0, R.id.row_rate, R.id.row_share, R.id.row_feedback, R.id.row_privacy};

    final AssistiveTouchActivity activity;
    final int position;

    MenuItemLauncher(AssistiveTouchActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.findViewById(ROW_IDS[position]).performClick();
    }
}
