/*
 * Shows a list of strings as inflated TextViews, listing only the first four until the user taps
 * the open row to reveal the rest. The lists keep these rules: visibleItems matches the children
 * of layoutAdd in order, and visibleItems plus hiddenItems hold the same strings as allItems.
 * setTextArray rebuilds everything in the collapsed state, toggleItems moves items between the two
 * lists and the views, and updateArrow keeps the arrow and label in step.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvarex.wukong.R

/**
 * 规格列表，超过 4 项时可展开/收起
 */
class StockDetailGradualChangeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val detailView: View = LayoutInflater
        .from(context).inflate(R.layout.view_stock_detail_layout, this, false)

    private val allItems = mutableListOf<String>()
    private val visibleItems = mutableListOf<String>()
    private val hiddenItems = mutableListOf<String>()

    init {
        // The layout is inflated with attachToRoot false and added here, so later findViewById
        // calls on this view reach layoutAdd, layoutOpen and the arrow.
        addView(detailView)
        findViewById<LinearLayout>(R.id.layoutOpen).setOnClickListener {
            toggleItems()
        }
    }

    fun setTextArray(array: Array<String>) {
        findViewById<LinearLayout>(R.id.layoutAdd).removeAllViews()
        allItems.clear()
        visibleItems.clear()
        hiddenItems.clear()
        allItems.addAll(array)
        // For six items, indices 0 to 3 go to visibleItems and 4 and 5 go to hiddenItems; the open
        // row is then shown and the arrow starts at -180.
        array.forEachIndexed { index, item ->
            if (index < 4) {
                visibleItems.add(item)
            } else hiddenItems.add(item)
        }
        if (allItems.size <= 4)
            findViewById<LinearLayout>(R.id.layoutOpen).visibility = View.GONE
        else findViewById<LinearLayout>(R.id.layoutOpen).visibility = View.VISIBLE

        visibleItems.forEach {
            val tv = LayoutInflater.from(context)
                .inflate(
                    R.layout.view_strock_detail_item,
                    findViewById<LinearLayout>(R.id.layoutAdd), false
                ) as TextView
            tv.text = it
            detailView.findViewById<LinearLayout>(R.id.layoutAdd).addView(tv)
        }
        updateArrow()
    }

    private fun toggleItems() {
        // An empty hiddenItems means the list is expanded, so this tap collapses it; each
        // removeViewAt(4) shifts the next child into index 4, so six views shrink to four after
        // two passes.
        if (hiddenItems.isEmpty()) {
            while (visibleItems.size > 4) {
                val removed = visibleItems.removeAt(4)
                hiddenItems.add(removed)
                findViewById<LinearLayout>(R.id.layoutAdd).removeViewAt(4)
            }
        } else {
            hiddenItems.forEach {
                val tv = LayoutInflater.from(context)
                    .inflate(
                        R.layout.view_strock_detail_item,
                        findViewById<LinearLayout>(R.id.layoutAdd), false
                    ) as TextView
                tv.text = it
                findViewById<LinearLayout>(R.id.layoutAdd).addView(tv)
                visibleItems.add(it)
            }
            hiddenItems.clear()
        }
        updateArrow()
    }

    private fun updateArrow() {
        // With four or fewer items hiddenItems is empty, so the arrow and label take the expanded
        // look while the open row stays hidden.
        if (allItems.size <= 4)
            findViewById<LinearLayout>(R.id.layoutOpen).visibility = View.GONE
        if (hiddenItems.isEmpty()) {
            findViewById<ImageView>(R.id.imgArrow).rotation = 0f//收起
            findViewById<TextView>(R.id.tvFindAll).text = context.getString(R.string.stock_take_up)
        } else {
            findViewById<ImageView>(R.id.imgArrow).rotation = -180f//展开
            findViewById<TextView>(R.id.tvFindAll).text = context.getString(R.string.stock_find_all_spec)
        }
    }
}
