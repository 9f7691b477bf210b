package com.lornerex.assistivetouchpro.activity;

import android.view.View;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

/**
 * The side menu's header has no profiles: a tap on it is consumed, so no profile list opens.
 */
class TouchFilter implements AccountHeader.OnAccountHeaderSelectionViewClickListener {
    final AssistiveTouchActivity activity;

    TouchFilter(AssistiveTouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClick(View view, IProfile profile) {
        // Returning true marks the click as handled, so the header never switches to a profile
        // list.
        return true;
    }
}
