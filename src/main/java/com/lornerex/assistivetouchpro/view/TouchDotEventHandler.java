/*
 * Turns touch dot events into manager work. A press cancels the pending fade and restores the
 * configured transparency. A move drags the window and sets state 1. A release snaps or saves the
 * position and starts the fade again. Tap, double tap and long press each run the action
 * configured for them.
 */
package com.lornerex.assistivetouchpro.view;

import android.view.View;

class TouchDotEventHandler
        implements TouchDotView.TouchDotListener {

    final AssistiveTouchManager controller;

    TouchDotEventHandler(AssistiveTouchManager assistiveTouchManager) {

        controller = assistiveTouchManager;
    }

    @Override
    public void onTouchDotPressed(View touchDotView) {

        if (controller.fadeTimer != null) {
            controller.fadeTimer.cancel();
        }

        TouchDotView touchDot = (TouchDotView)touchDotView;

        touchDot.getTouchDotImageView().getDrawable().setAlpha(controller.settings.getTouchDotTransparency());
    }

    @Override
    public void onTouchDotReleased(View touchDotView, int newX, int newY) {

        // When the dot is not shown no snap runs, and the release point is saved directly.
        if (controller.touchDot.isShown()) {

            controller.snapToEdge(touchDotView, newX, newY);
        } else {

            controller.settings.setTouchDotPos(newX, newY);
        }

        TouchDotView touchDot = (TouchDotView)touchDotView;

        controller.fadeOutDot(touchDot.getTouchDotImageView());
    }

    @Override
    public void onTouchDotMoved(View touchDotView, int newX, int newY) {

        controller.dotParams.x = newX;
        controller.dotParams.y = newY;

        controller.windowManager.updateViewLayout(touchDotView, controller.dotParams);

        controller.state = 1;
    }

    @Override
    public void onTouchDotClick(View touchDotView, int newX, int newY) {

        // The click coordinates are ignored; only the configured one-touch action matters.
        controller.performAction(controller.settings.getOneTouchAction());
    }

    @Override
    public boolean onDoubleTap() {

        controller.performAction(controller.settings.getDoubleTouchAction());

        // Returns false whatever the action does, and the gesture listener passes this value back
        // to GestureDetector.
        return false;
    }

    @Override
    public void onLongPress() {

        controller.performAction(controller.settings.getLongPressAction());
    }
}
