/*
 * Builds a pager tab title that shows a text label with an optional badge, which is either a
 * number or a dot. The constructor inflates the layout, caches its views, hides the badge and
 * applies the normal style. The pager then calls onSelected and onDeselected to switch between the
 * two colors and typefaces. setCount chooses which badge view is visible and, when the container
 * is shown, posts a margin change that runs once the new content has been measured.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.renvarex.wukong.R
import com.renvarex.wukong.util.DisplayUtils

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class BadgeView(context: Context, title: String, private val mNormalColor: Int, private val mSelectedColor: Int) : CommonPagerTitleView(context) {

    private var d_titleView: TextView? = null
    private var d_badgeContainer: FrameLayout? = null
    private var d_badgeCount: TextView? = null
    private var d_badgeDot: ImageView? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_badge, null)
        d_titleView = view.findViewById(R.id.title)
        d_badgeContainer = view.findViewById(R.id.badge_container)
        d_badgeCount = view.findViewById(R.id.badge_count)
        d_badgeDot = view.findViewById(R.id.badge_dot)
        // The badge stays hidden until setCount is called with a positive value.
        d_badgeContainer?.visibility = View.GONE
        d_badgeCount?.visibility = View.GONE
        d_badgeDot?.visibility = View.GONE
        d_titleView!!.text = title
        applyNormalStyle()
        setContentView(view)
    }

    override fun onDeselected(direction: Int, offset: Int) {
        super.onDeselected(direction, offset)
        applyNormalStyle()
    }

    override fun onSelected(direction: Int, offset: Int) {
        super.onSelected(direction, offset)
        applySelectedStyle()
    }

    fun applyNormalStyle() {
        d_titleView?.setTextColor(mNormalColor)
        d_titleView?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
    }

    fun applySelectedStyle() {
        d_titleView?.setTextColor(mSelectedColor)
        d_titleView?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
    }

    /**
     * 设置是否显示徽章以及设置显示的类型（数字或者点）
     *
     */
    fun setCount(count: Int) {

        // Counts from 1 to 999 show as text. A count of 0 or less hides the whole badge, and
        // anything above 999, such as 1000, shows only the dot.
        if (count <= 0) {
            d_badgeContainer?.visibility = View.GONE
            d_badgeCount?.visibility = View.GONE
            d_badgeDot?.visibility = View.GONE
        } else if (count in 1..999) {
            d_badgeContainer?.visibility = View.VISIBLE
            d_badgeCount?.visibility = View.VISIBLE
            d_badgeDot?.visibility = View.GONE
            d_badgeCount?.text = count.toString()
        } else {
            d_badgeContainer?.visibility = View.VISIBLE
            d_badgeCount?.visibility = View.GONE
            d_badgeDot?.visibility = View.VISIBLE
        }

        // Posting defers the margin change until the container has been measured with its new
        // content.
        if (d_badgeContainer?.visibility == View.VISIBLE) {
            d_badgeContainer?.post { adjustBadgeMargin(this) }
        }
    }

    private fun adjustBadgeMargin(badgePopup: BadgeView) {
        val containerWidth = badgePopup.d_badgeContainer?.measuredWidth// 容器宽度
        val containerParams = badgePopup.d_badgeContainer?.layoutParams as ViewGroup.MarginLayoutParams
        // Pulls the container past the end edge by half its own width, so a 28 px wide badge gets
        // marginEnd -14. A margin of -14 dp is used when no width is available.
        containerParams.marginEnd = containerWidth?.div(-2) ?: -DisplayUtils.dpToPxInt(badgePopup.context, 14)
        badgePopup.d_badgeContainer?.layoutParams = containerParams
    }
}
