package com.renvarex.wukong.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

public class WishGoalVideoView extends JzvdStd {
    public WishGoalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCompletion() {
        // Once the superclass has run, the Activity found from this view's context is finished.
        super.onCompletion();
        // 结束所在的 Activity
        JZUtils.scanForActivity(getContext()).finish();
    }
}
