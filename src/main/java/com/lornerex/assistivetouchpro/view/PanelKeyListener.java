/*
 * Routes panel grid events to the manager. A tap is passed straight on. A long press on a type-1
 * item erases its stored favorite slot and reopens the panel. Any other item is run as an action,
 * with the touch dot shown first for certain action ids.
 */
package com.lornerex.assistivetouchpro.view;

import android.view.View;

import app.gesture.ShortcutItem;
import com.lornerex.assistivetouchpro.utils.preferences.PreferenceEditor;

class PanelKeyListener
        implements PanelView.OnKeyClickListener {

    final AssistiveTouchManager controller;

    PanelKeyListener(AssistiveTouchManager assistiveTouchManager) {
        controller = assistiveTouchManager;
    }

    @Override
    public void onItemClick(View itemView, int position, ShortcutItem shortcutItem) {
        controller.performPanelAction(itemView, position, shortcutItem);
    }

    @Override
    public void onItemLongClick(int position, ShortcutItem shortcutItem) {

        if (shortcutItem.getType() == 1) {
            // Grid positions start at 0 while the preference keys are numbered from 1, so position
            // 0 clears favor_item_type1 and favor_item_data1.
            position++;
            PreferenceEditor.getInstance(controller.context).remove("favor_item_type" + position);
            PreferenceEditor.getInstance(controller.context).remove("favor_item_data" + position);
            controller.reopenPanel();
        } else {

            // Integer.parseInt throws NumberFormatException when the action id is not a number.
            int actionId = Integer.parseInt(shortcutItem.getActionId());

            if ((actionId == 1) || (actionId == 6) || (actionId == 11)) {

                controller.showTouchDot();
            } else if ((actionId == 4) || (actionId == 7) || (actionId == 8)) {

                controller.showTouchDot();
            } else if ((actionId == 5) || (actionId == 15)) {

                controller.showTouchDot();
            } else if ((actionId == 23) || (actionId == 22)) {

                controller.showTouchDot();
            } else if (actionId == 17) {

                controller.showTouchDot();
            }
            // Runs for every item that is not type 1, with the original zero-based position; the
            // dot has already been shown for ids 1, 4 to 8, 11, 15, 17, 22 and 23.
            ShortcutItem.executeCompat(controller.context, position, shortcutItem);
        }
    }
}
