/*
 * Moves the dot's window on each frame of a position animation by copying the animated posX and
 * posY values into the manager's shared layout params.
 */
package com.lornerex.assistivetouchpro.view;

import android.animation.ValueAnimator;
import android.view.View;

class PositionAnimatorUpdateListener
        implements ValueAnimator.AnimatorUpdateListener {

    final AssistiveTouchManager controller;

    final View view;

    PositionAnimatorUpdateListener(AssistiveTouchManager touchManager, View view) {

        controller = touchManager;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // Both values must be animated as Integers under these names, or the casts fail. dotParams
        // advances even when the view is hidden, so the end listener still saves the final
        // position.
        controller.dotParams.x = (Integer)animation.getAnimatedValue("posX");
        controller.dotParams.y = (Integer)animation.getAnimatedValue("posY");

        if ((view != null) && view.isShown()) {

            controller.windowManager.updateViewLayout(view, controller.dotParams);
        }
    }
}
