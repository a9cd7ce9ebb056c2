/*
 * A ViewPager that catches IllegalArgumentException thrown while deciding whether to intercept a
 * touch, returning false so that the event is not intercepted.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class HackyViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ViewPager(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
