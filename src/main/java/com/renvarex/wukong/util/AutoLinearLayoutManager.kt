/*
 * Linear layout manager that measures its RecyclerView by measuring every adapter item through the
 * recycler. Each measureItem call fills the shared childSize array, which onMeasure reads straight
 * after. Vertically, item heights with margins are summed and the width comes from the first item;
 * horizontally it is the other way round. An EXACTLY height spec overrides the sum.
 */
package com.renvarex.wukong.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AutoLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean)
    : LinearLayoutManager(context, orientation, reverseLayout) {
    /**
     * Scratch output of measureItem: [0] is width and [1] is height, both including margins. It is
     * reused for every item.
     */
    private val childSize = IntArray(2)

    companion object {
        private const val MAX_ITEMS = 100
    }

    /**
     * The height spec is built from the given spec, minus the vertical padding, and the item's
     * layout height. The width spec is passed through unchanged, and the view goes back to the
     * recycler afterwards.
     */
    private fun measureItem(recycler: RecyclerView.Recycler, position: Int, childWidthSpec: Int, childHeightSpec: Int,
                            results: IntArray) {
        val view = recycler.getViewForPosition(position)

        val layoutParams = view.layoutParams as RecyclerView.LayoutParams

        val heightSpec = ViewGroup.getChildMeasureSpec(childHeightSpec,
                paddingTop + paddingBottom, layoutParams.height)
        view.measure(childWidthSpec, heightSpec)

        // Measured size plus margins
        results[0] = view.measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin
        results[1] = view.measuredHeight + layoutParams.bottomMargin + layoutParams.topMargin
        recycler.recycleView(view)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
    }

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthSpec)
        val heightMode = View.MeasureSpec.getMode(heightSpec)
        val widthSize = View.MeasureSpec.getSize(widthSpec)
        val heightSize = View.MeasureSpec.getSize(heightSpec)
        var width = 0
        var height = 0
        val count = itemCount
        // Every item is measured on each pass. For example, vertically, items 50 and 60 tall with
        // 2 px top and bottom margins sum to 54+64 = 118.
        for (i in 0 until count) {
            try {
                //measure每一个item
                measureItem(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        childSize)
            } catch (e: IndexOutOfBoundsException) {
                // An out-of-range position is logged and the loop goes on; childSize still holds
                // the previous item's values, and those are added again.
                e.printStackTrace()
            }

            if (orientation == RecyclerView.HORIZONTAL) {
                width += childSize[0]
                if (i == 0)
                    height = childSize[1]
            } else {
                height += childSize[1]
                if (i == 0)
                    width = childSize[0]
            }
        }

        // Only EXACTLY replaces the summed width; the other modes keep it.
        when (widthMode) {
            View.MeasureSpec.EXACTLY -> width = widthSize

            View.MeasureSpec.AT_MOST -> {
            }

            View.MeasureSpec.UNSPECIFIED -> {
            }
        }

        // An exact height spec wins. Otherwise the summed (or first-item) height is used, even
        // under AT_MOST.
        height = when (heightMode) {
            View.MeasureSpec.EXACTLY -> heightSize
            else -> height
        }
        setMeasuredDimension(widthSpec, height)
    }
}
