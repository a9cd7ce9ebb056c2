/*
 * A ViewPager whose swiping can be switched off. While noScroll is true, both touch methods return
 * false, so the pager neither intercepts nor consumes touches. Pages can still be changed from
 * code.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewPager(context, attrs) {
    /**
     * Starts as true, so swiping stays off until setNoScroll(false).
     */
    private var noScroll = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (noScroll) {
            false
        } else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (noScroll) {
            false
        } else super.onTouchEvent(ev)
    }

    fun setNoScroll(noScroll: Boolean) {
        this.noScroll = noScroll
    }
}
