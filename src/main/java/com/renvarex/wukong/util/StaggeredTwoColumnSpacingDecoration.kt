package com.renvarex.wukong.util

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class StaggeredTwoColumnSpacingDecoration(private val context: Context, private val spacing: Float) :
    RecyclerView.ItemDecoration() {

  /**
   * Items with an even spanIndex get no left offset and odd ones get the spacing, which fits two
   * columns. Every item gets bottom spacing. Only adapter positions 0 and 1, the first row, also
   * get top spacing.
   */
  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    val spanIndex = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
    // The spacing is in dp. For example, 8dp at density 2.0 gives 16 px.
    val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, context.resources.displayMetrics).toInt()
    if (spanIndex % 2 == 0) {
      outRect.left = 0
    } else {
      outRect.left = px
    }

    outRect.bottom = px
    val adapterPosition = parent.getChildAdapterPosition(view)
    if (adapterPosition != 0 && adapterPosition != 1)
      return
    outRect.top = px
  }
}
