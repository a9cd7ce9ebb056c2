/*
 * Passes the width spec as the height spec too, so an exact width of 120 px also measures the
 * rounded image 120 px tall.
 */
package com.renvarex.wukong.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

public final class SameWidthHeightRoundedImageView extends RoundedImageView {
    public SameWidthHeightRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
