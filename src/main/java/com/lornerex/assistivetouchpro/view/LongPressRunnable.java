/*
 * Fires the touch dot's long-press callback when TouchDotView's delayed post comes due.
 */
package com.lornerex.assistivetouchpro.view;

class LongPressRunnable
        implements Runnable {

    final TouchDotView touchDot;

    LongPressRunnable(TouchDotView touchDotView) {

        touchDot = touchDotView;
    }

    @Override
    public void run() {
        // longPressActive is true only while onLongPress runs and is cleared right after it
        // returns.
        touchDot.longPressActive = true;
        if (touchDot.listener != null) {
            touchDot.listener.onLongPress();
        }
        touchDot.longPressActive = false;
    }
}
