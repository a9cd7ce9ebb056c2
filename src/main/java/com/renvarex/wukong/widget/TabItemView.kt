/*
 * Serves as a pager title tab that shows an icon and a label and swaps both between a normal and a
 * selected style. The constructor picks one of two layouts from
 * DateFormatter.isBeforeLaunchDate(), caches its views and applies the normal style. The
 * navigator's onSelected and onDeselected callbacks then switch the styles.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.util.DateFormatter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TabItemView(
    context: Context,
    private val normalIconRes: Int,
    private val selectedIconRes: Int,
    title: String,
    private val normalColor: Int,
    private val selectedColor: Int
) : CommonPagerTitleView(context) {

    private val icon: ImageView
    private val label: TextView
    /**
     * These two views may be null if the layout lacks them. hideIndicator() and showIndicator()
     * dereference them with !!, so those calls need a layout that contains them.
     */
    private val indicator: View?
    private val badge: TextView?

    init {
        val contentView = if (DateFormatter.isBeforeLaunchDate()) {
            LayoutInflater.from(context).inflate(R.layout.layout_tab_button, null)
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_tab_button_new, null)
        }
        icon = contentView.findViewById(R.id.iv_icon)
        label = contentView.findViewById(R.id.tv_label)
        indicator = contentView.findViewById(R.id.view_tab_indicator)
        badge = contentView.findViewById(R.id.tv_unpaid_badge)
        label.text = title
        // Every tab starts in the normal style until the navigator reports it selected.
        applyNormalStyle()
        setContentView(contentView)
    }

    override fun onDeselected(i: Int, i2: Int) {
        super.onDeselected(i, i2)
        applyNormalStyle()
    }

    override fun onSelected(i: Int, i2: Int) {
        super.onSelected(i, i2)
        applySelectedStyle()
    }

    fun hideIndicator() {
        indicator!!.visibility = View.GONE
    }

    fun applyNormalStyle() {
        icon.setImageResource(normalIconRes)
        label.setTextColor(normalColor)
        // isFakeBoldText emboldens through the paint, so selection changes the weight without
        // switching typeface.
        label.paint.isFakeBoldText = false
    }

    fun applySelectedStyle() {
        icon.setImageResource(selectedIconRes)
        label.setTextColor(selectedColor)
        label.paint.isFakeBoldText = true
    }

    fun showIndicator() {
        // Showing the indicator also hides the unpaid badge; hideIndicator() leaves the badge as
        // it is.
        badge!!.visibility = View.GONE
        indicator!!.visibility = View.VISIBLE
    }
}
