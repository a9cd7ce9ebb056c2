/*
 * Lets the scroll view measure normally, then sets its height from its first child: the child's
 * height when it is at most 300 dp, otherwise 300 dp, so longer content scrolls inside a capped
 * box.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.renvarex.wukong.util.DisplayUtils

class GroupDetailAttrsScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With no child, the normal measurement stands.
        if (childCount > 0) {
            val child = getChildAt(0)
            val height = child.measuredHeight
            if (height > DisplayUtils.dp2px(context, 300)) {
                val measuredWidth = measuredWidth
                setMeasuredDimension(measuredWidth, DisplayUtils.dp2px(context, 300))
            } else {
                setMeasuredDimension(measuredWidth, child.measuredHeight)
            }
        }
    }
}
