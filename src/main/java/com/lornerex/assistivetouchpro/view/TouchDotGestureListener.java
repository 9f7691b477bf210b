/*
 * Passes GestureDetector callbacks from the touch dot to its listener, only when one is set. Tap,
 * double tap and long press set gestureHandled so TouchDotView does not also report a release on
 * lift; scrolling clears it so the lift is reported.
 */
package com.lornerex.assistivetouchpro.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lornerex.assistivetouchpro.R;

class TouchDotGestureListener
        extends GestureDetector.SimpleOnGestureListener {

    final TouchDotView touchDot;

    TouchDotGestureListener(TouchDotView touchDotView) {

        touchDot = touchDotView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        if (touchDot.listener != null) {
            touchDot.gestureHandled = true;
            return touchDot.listener.onDoubleTap();
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {

        if (touchDot.listener != null) {
            // A fade-in animation plays on every press before the listener is told.
            Animation fadeIn = AnimationUtils.loadAnimation(touchDot.context, R.anim.fade_in);
            touchDot.touchDotImage.startAnimation(fadeIn);
            touchDot.listener.onTouchDotPressed(touchDot);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

        if (touchDot.listener != null) {
            touchDot.gestureHandled = true;
            touchDot.listener.onLongPress();
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if (touchDot.listener != null) {

            touchDot.gestureHandled = false;
            // The offset is half the width but the full height, which places the finger at the
            // dot's horizontal center and bottom edge: a 120 by 120 dot under raw (500, 800) moves
            // to (440, 680).
            int midX = touchDot.getWidth() / 2;
            int midY = touchDot.getHeight();
            int newX = (int)(e2.getRawX() - midX);
            int newY = (int)(e2.getRawY() - midY);
            touchDot.listener.onTouchDotMoved(touchDot, newX, newY);
            return true;
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        if (touchDot.listener != null) {
            touchDot.gestureHandled = true;
            // Coordinates are passed as 0, 0; the event handler ignores them.
            touchDot.listener.onTouchDotClick(touchDot, 0, 0);
            return true;
        }
        return false;
    }
}
