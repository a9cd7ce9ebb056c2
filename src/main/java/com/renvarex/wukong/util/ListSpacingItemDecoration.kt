/*
 * Separates vertical list items by spacing below each one. The first item gets edgeSpacing on top,
 * and the last item gets edgeSpacing instead of spacing below.
 */
package com.renvarex.wukong.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ListSpacingItemDecoration(val spacing: Int, val edgeSpacing: Int = 0) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = spacing
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = edgeSpacing
        }
        // Without an adapter the last-item check is skipped, and every item keeps spacing below.
        parent.adapter?.let {
            if (parent.getChildAdapterPosition(
                    view
                ) == it.itemCount - 1
            ) {
                // This overrides the bottom set above, so a single-item list gets edgeSpacing both
                // above and below.
                outRect.bottom = edgeSpacing
            }
        }
    }
}
