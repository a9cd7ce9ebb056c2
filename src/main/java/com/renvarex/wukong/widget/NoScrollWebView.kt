/*
 * A WebView meant to sit inside a scrolling parent. It measures with a very large AT_MOST height
 * so it can grow to its full content height, leaving the scrolling to the parent.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

class NoScrollWebView(context: Context, attrs: AttributeSet) :
    LollipopFixedWebView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // MAX_VALUE shr 2 keeps the size inside MeasureSpec's value bits, since the top two bits
        // hold the mode.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
            Integer.MAX_VALUE shr 2,
            View.MeasureSpec.AT_MOST
        )
        )
    }

    override fun scrollTo(x: Int, y: Int) {
        // 屏蔽webview内部滚动
        super.scrollTo(0, 0)
    }

    override fun overScrollBy(
        deltaX: Int,
        deltaY: Int,
        scrollX: Int,
        scrollY: Int,
        scrollRangeX: Int,
        scrollRangeY: Int,
        maxOverScrollX: Int,
        maxOverScrollY: Int,
        isTouchEvent: Boolean
    ): Boolean {
        // 屏蔽overScroll
        return false
    }
}
