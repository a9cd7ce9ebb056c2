package com.renvarex.wukong.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps for a horizontal list: space between items, edgeSpace before the first and after the last.
 */
class SpaceItemDecoration(private val space: Int, private val edgeSpace: Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) edgeSpace else space
        if (position == state.itemCount - 1) {
            outRect.right = edgeSpace
        }
    }
}
