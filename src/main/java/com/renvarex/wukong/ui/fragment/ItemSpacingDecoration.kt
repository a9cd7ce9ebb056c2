package com.renvarex.wukong.ui.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        // Set left and right margins for each item based on its position.
        if (position % 2 == 0) { // Left item
            outRect.left = spacing
            outRect.right = spacing / 2
        } else { // Right item
            outRect.left = spacing / 2
            outRect.right = spacing
        }

        // Set top margin for the first item and bottom margin for all items.
        if (position < 2) {
            outRect.top = spacing
        }
        outRect.bottom = spacing
    }
}
