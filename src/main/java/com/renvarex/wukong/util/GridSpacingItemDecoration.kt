/*
 * Gives grid items equal horizontal gaps with no outer side gaps, a bottom gap under every item,
 * and edgeSpacing above the first row.
 */
package com.renvarex.wukong.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int = 2, // 列数
    private val spacing: Int = 10, // 间距，单位px
    private val edgeSpacing: Int = 10 // 边距，单位px
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        // 计算所在列
        val column = position % spanCount
        // 设置左右间距
        outRect.left = column * spacing / spanCount
        // Neighbouring columns' right and left offsets add up to spacing. For example, with
        // spanCount 2 and spacing 10, column 0 gets left 0 and right 5, column 1 gets left 5 and
        // right 0, and the gap between them is 10.
        outRect.right = spacing - (column + 1) * spacing / spanCount

        // 如果是第一行，则添加顶部间距
        if (position < spanCount) {
            // Only the first spanCount positions get a top offset. Later rows are separated by the
            // bottom spacing of the row above.
            outRect.top = edgeSpacing
        }
        // 底部间距
        outRect.bottom = spacing
    }
}
