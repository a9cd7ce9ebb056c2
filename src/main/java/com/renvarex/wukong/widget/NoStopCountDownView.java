package com.renvarex.wukong.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.iwgang.countdownview.CountdownView;

/**
 * 倒计时完成不停
 */

public class NoStopCountDownView extends CountdownView {
    public NoStopCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty override, so the superclass i() never runs for this view.
     */
    @Override
    public void stop() {
        // 什么都不做
    }

    public void startCountDown(long millisecond) {
        start(millisecond);
    }

    /** Stops the ticking for good, which stop() no longer does. */
    public void cancel() {
        super.stop();
    }
}
