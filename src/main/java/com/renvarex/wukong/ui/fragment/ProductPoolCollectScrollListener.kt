/*
 * Rebalances the staggered grid's spans once scrolling stops near the top.
 */
package com.renvarex.wukong.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class ProductPoolCollectScrollListener(
    private val spanCount: Int,
    private val layoutManager: StaggeredGridLayoutManager
) :
    RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // At idle (state 0), if either span's first fully visible item is position 1, spans are
        // reassigned; spanCount must be at least 2 since last[1] is read.
        val last = IntArray(spanCount)
        layoutManager.findFirstCompletelyVisibleItemPositions(last)
        if (newState == 0 && (last[0] == 1 || last[1] == 1)) {
            layoutManager.invalidateSpanAssignments()
        }
    }
}
