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
    public void g() {
        if (beforeListener != null) {
            beforeListener.onBefore();
        }
        super.g();
    }

    public void setBeforeListener(BeforeListener beforeListener) {
        this.beforeListener = beforeListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_jzvd_progebottom_detail;
    }


    @Override
    public void v0() {
        if (beforeListener != null) {
            beforeListener.onBefore();
        }
        super.v0();
    }

    public interface BeforeListener {
        void onBefore();
    }
}
