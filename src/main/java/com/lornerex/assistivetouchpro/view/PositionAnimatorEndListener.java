/*
 * Runs when the touch dot's position animation ends: saves the final window coordinates to
 * settings and, if the dot exists, refreshes its gesture-exclusion area for the new spot.
 */
package com.lornerex.assistivetouchpro.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PositionAnimatorEndListener
        extends AnimatorListenerAdapter {

    final AssistiveTouchManager controller;

    PositionAnimatorEndListener(AssistiveTouchManager assistiveTouchManager) {

        controller = assistiveTouchManager;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        controller.settings.setTouchDotPos(controller.dotParams.x, controller.dotParams.y);

        if (controller.touchDot != null) {

            controller.touchDot.updateGestureExclusion();
        }
    }
}
