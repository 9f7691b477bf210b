/*
 * Fades the touch dot's icon after a delay: ticks do nothing, and on finish the ImageView's
 * drawable gets the given transparency, capped at 60.
 */
package com.lornerex.assistivetouchpro.view;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

class FadeCountDownTimer
        extends CountDownTimer {

    final AssistiveTouchManager controller;

    final View view;

    final int alpha;

    FadeCountDownTimer(AssistiveTouchManager touchManager, long millisInFuture, long countDownInterval, View view,
                       int transparency) {
        super(millisInFuture, countDownInterval);

        controller = touchManager;
        this.view = view;
        alpha = transparency;

    }

    /**
     * Example: a transparency of 200 gives alpha 60, and 40 stays 40; the view must be an
     * ImageView holding a drawable.
     */
    @Override
    public void onFinish() {

        ((ImageView)view).getDrawable().setAlpha(alpha > 60 ? 60 : alpha);
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
}
