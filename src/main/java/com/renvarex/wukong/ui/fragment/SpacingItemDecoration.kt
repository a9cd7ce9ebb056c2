/*
 * Spaces items for a two-column grid: even positions get the left-column offsets and odd positions
 * the right-column offsets, and every item gets a bottom gap.
 */
package com.renvarex.wukong.ui.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

//产品图片之间的间隔效果
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // 根据行列布局设置间隔
        if (position % 2 == 0 || position == 0) { // 左侧或第一个元素
            outRect.left = spacing / 2
            outRect.right = spacing
        } else { // 右侧
            outRect.left = spacing
            outRect.right = spacing / 2
        }
        outRect.bottom = spacing // 添加底部间隔
    }
}
