/*
 * Lays out a single child centred in this view, then shifts it up or down either by a level from
 * -5 to 5 or by a pixel amount. onMeasure measures the one child and throws when more than one is
 * present, and onLayout places it; offsetValue takes precedence over offsetLevel whenever it is
 * non-zero.
 */
package app.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.ralrevan.lib.R
import kotlin.math.abs

class CenterLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    private var offsetLevel: Int = 0

    private var offsetValue: Float = 0f

    init {
        val types = context.obtainStyledAttributes(attrs, R.styleable.WkCenterLayout)
        offsetLevel = types.getInt(R.styleable.WkCenterLayout_offset, 0)
        offsetValue = types.getDimension(R.styleable.WkCenterLayout_offset_value, 0f)
        types.recycle()
    }

    fun setOffsetLevel(level: Int) {
        offsetLevel = when {
            level < -5 -> {
                -5
            }
            level > 5 -> {
                5
            }
            else -> {
                level
            }
        }
        // Clearing the pixel offset is needed because onLayout applies the level only while
        // offsetValue is zero.
        offsetValue = 0f
        requestLayout()
    }

    fun setOffsetValue(value: Float) {
        offsetValue = value
        requestLayout()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        //注:H代表高度的高,W代表宽度的宽
        if (childCount == 1) {
            val mChildView = getChildAt(0)
            val wChild = mChildView.measuredWidth
            val hChild = mChildView.measuredHeight
            val hParent = measuredHeight
            val wParent = measuredWidth
            var top = (hParent / 2 - hChild / 2)
            var bottom = hChild + top
            var left = (wParent / 2 - wChild / 2)
            var right = wChild + left
            // Example: a parent of 1000 and a child of 200 give top 400 and bottom 600; level 2
            // uses o = 400/5 = 80 and moves the child up to 240..440, while level -3 uses o =
            // (1000-600)/5 = 80 and moves it down to 640..840.
            if (offsetValue == 0F) {
                if (offsetLevel >= 1) {
                    if (top != 0) {
                        val o = top / 5
                        top -= o * offsetLevel
                        bottom -= o * offsetLevel
                    }
                } else if (offsetLevel < 0) {
                    if (bottom != hParent) {
                        val o = (hParent - bottom) / 5
                        top += o * abs(offsetLevel)
                        bottom += o * abs(offsetLevel)
                    }
                }
            } else if (offsetValue > 0) {
                // The upward shift is capped at top, so a value of 500 with top 400 moves the
                // child only to the parent's top edge.
                val mOffset =
                    if (offsetValue > top) {
                        top
                    } else offsetValue.toInt()
                top -= mOffset
                bottom -= mOffset
            } else {
                val temp = abs(offsetValue)
                // Likewise, a downward shift is capped at the gap below the child.
                val mOffset =
                    if (temp > (hParent - bottom)) {
                        hParent - bottom
                    } else temp.toInt()
                bottom += mOffset
                top += mOffset
            }
            mChildView.layout(left, top, right, bottom)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        when (childCount) {
            0 -> {
                return
            }
            1 -> {
                measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec)
            }
            else -> {
                throw RuntimeException(context.getString(R.string.wk_lib_max_view_one))
            }
        }
    }

}
