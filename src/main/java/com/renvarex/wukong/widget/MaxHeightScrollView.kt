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
        maxHeight = typedArray.getDimensionPixelSize(0, 0)

        // 回收 TypedArray
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 取 heightMeasureSpec 与 maxHeight 中的较大值，并记为新的 maxHeight
        var newHeightMeasureSpec = heightMeasureSpec
        // maxHeight never decreases: each measure pass keeps the larger of it and the incoming
        // value. That value is then passed down as an AT_MOST limit.
        if (heightMeasureSpec <= maxHeight) {
            newHeightMeasureSpec = maxHeight
        }
        maxHeight = newHeightMeasureSpec
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(newHeightMeasureSpec, View.MeasureSpec.AT_MOST)
        )
    }
}
