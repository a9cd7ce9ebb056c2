/*
 * Grid layout manager that sizes its RecyclerView by the rows it holds, capped at maxRows, instead
 * of by the parent. Height adds each measured row's first item plus itemSpacing; width is the full
 * width spec.
 */
package com.renvarex.wukong.util

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AutoGridLayoutManager(context: Context, spanCount: Int, private val maxRows: Int, private val itemSpacing: Int)
    :GridLayoutManager(context,spanCount) {
    /**
     * Auto-measure is off, so RecyclerView calls the onMeasure below with the recycler.
     */
    override fun isAutoMeasureEnabled(): Boolean {
        return false
    }

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        val itemCount: Int = state.itemCount
        if (itemCount <= 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec)
            return
        }

        // Rows to measure, capped at maxRows
        var needRow: Int
        // With spanCount 3 and maxRows 2: 7 items give 2 rows, 5 items give (5-1)/3+1 = 2, and 3
        // items give 1.
        if (itemCount > maxRows * spanCount) {
            needRow = maxRows
        } else {
            needRow = (itemCount - 1) / spanCount + 1
        }
        var i=0
        var maxChildWidth = 0
        var maxChildHeight = 0
        while (i<needRow){
            i++
            // Each row is measured by its first item, which goes back to the recycler after.
            val child = recycler.getViewForPosition((i - 1) * spanCount)
            measureChild(child, widthSpec, heightSpec)
            val cWidth = View.MeasureSpec.getSize(widthSpec)
            val cHeight = child.measuredHeight
            recycler.recycleView(child)
            maxChildWidth = if (maxChildWidth > cWidth) {
                maxChildWidth
            } else {
                cWidth
            }
            maxChildHeight += cHeight + itemSpacing
         // This runs on each pass, and the last call wins. For example, 2 rows 40 high with
         // spacing 8 give (40+8)*2+8 = 104.
         setMeasuredDimension(maxChildWidth,maxChildHeight+itemSpacing)
        }


    }
}
