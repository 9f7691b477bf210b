package com.lornerex.assistivetouchpro.view;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

class FadeCountDownTimer
        extends CountDownTimer {

    final AssistiveTouchManager controller;

    final View view;

    final int alpha;

    FadeCountDownTimer(AssistiveTouchManager touchManager, long l, long l2, View view1,
                       int i) {
        super(l, l2);

        controller = touchManager;
        view = view1;
        alpha = i;

    }

    @Override
    public void onFinish() {

        ((ImageView)view).getDrawable().setAlpha(alpha > 60 ? 60 : alpha);
    }

    @Override
    public void onTick(long l) {

    }
}
