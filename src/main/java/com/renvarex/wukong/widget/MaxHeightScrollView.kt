package com.renvarex.wukong.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import com.renvarex.wukong.R

class MaxHeightScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    /**
     * Held in pixels and read from the first MaxHeightScrollView attribute. It stays 0 when the
     * attribute is absent.
     */
    private var maxHeight = 0

    init {
        // 获取自定义属性
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)

        // 注意：dimension 方法返回的是像素值，不是 dp 值，所以不需要再进行dp与px的转化
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, 0)

        // 回收 TypedArray
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 将高度限制在 maxHeight 以内（maxHeight 为 0 时不限制）
        var newHeightMeasureSpec = heightMeasureSpec
        // When a max height is set and the incoming limit is larger or absent, the height is
        // passed down as an AT_MOST limit of maxHeight.
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        if (maxHeight > 0 && (heightMode == View.MeasureSpec.UNSPECIFIED || heightSize > maxHeight)) {
            newHeightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}
