/*
 * Brings the touch dot back when a dialog is dismissed, but only while the manager's state is 2;
 * in any other state nothing happens.
 */
package com.lornerex.assistivetouchpro.view;

import android.content.DialogInterface;

class MenuDismissListener
        implements DialogInterface.OnDismissListener {

    final AssistiveTouchManager controller;

    MenuDismissListener(AssistiveTouchManager assistiveTouchManager) {

        controller = assistiveTouchManager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        if (controller.state == 2) {

            controller.showTouchDot();
        }
    }
}
