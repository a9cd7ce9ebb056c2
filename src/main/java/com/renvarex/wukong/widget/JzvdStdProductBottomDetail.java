/*
 * Extends the JzvdStd player with its own layout and calls a BeforeListener just before the start
 * button and poster click handling run, so callers can act before playback begins.
 */
package com.renvarex.wukong.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renvarex.wukong.R;

import cn.jzvd.JzvdStd;

public class JzvdStdProductBottomDetail extends JzvdStd {
    public BeforeListener beforeListener;

    public JzvdStdProductBottomDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void clickStart() {
        // The hook runs first, then the player's own start handling.
        if (beforeListener != null) {
            beforeListener.onBefore();
        }
        super.clickStart();
    }

    public void setBeforeListener(BeforeListener beforeListener) {
        this.beforeListener = beforeListener;
    }

    @Override
    public int getLayoutId() {
        // Replaces the player's default layout with this layout resource.
        return R.layout.layout_jzvd_progebottom_detail;
    }


    @Override
    public void clickPoster() {
        if (beforeListener != null) {
            beforeListener.onBefore();
        }
        super.clickPoster();
    }

    public interface BeforeListener {
        void onBefore();
    }
}
