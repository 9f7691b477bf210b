/*
 * Hides the second child of a view group while an animation runs and shows it again once the
 * animation ends.
 */
package com.lornerex.assistivetouchpro.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

class ChildToggleAnimationListener
        implements Animation.AnimationListener {

    final AssistiveTouchManager controller;

    final View view;

    ChildToggleAnimationListener(AssistiveTouchManager assistiveTouchManager, View view) {

        controller = assistiveTouchManager;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        ((ViewGroup)view).getChildAt(1).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    /**
     * Child index 1 is hidden for the animation's whole run, so the view must be a ViewGroup with
     * at least two children or the cast or the child lookup fails.
     */
    @Override
    public void onAnimationStart(Animation animation) {

        ((ViewGroup)view).getChildAt(1).setVisibility(View.GONE);
    }
}
