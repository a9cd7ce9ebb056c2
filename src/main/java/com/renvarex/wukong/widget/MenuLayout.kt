/*
 * A horizontal menu bar with one equally wide tab per top-level item and thin dividers between
 * tabs. A tab with no sub-items is reported straight to the click listener. A tab with sub-items
 * opens instead: its label fades to blue, its arrow turns 180 degrees, and a MenuAttachPopupView
 * lists the sub-items under it. selectedPosition records which tab is open and each bean's isOpen
 * flag holds its visual state; selectMenu keeps the two in step. A chosen sub-item is reported
 * only after the closing animation has had time to run.
 */
package com.renvarex.wukong.widget

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.enums.PopupAnimation
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.BusinessMenuBean
import com.renvarex.wukong.util.DisplayUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.animator.ScrollScaleAnimator

/**
 * @ Description:菜单栏（可自定义底部菜单List展示）
 */
class MenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * menuList and menuTabViews are parallel, so index i names the same tab in both. Dividers are
     * added as children but kept out of menuTabViews, so a child index is not a tab index.
     */
    private val menuList: MutableList<BusinessMenuBean> = mutableListOf()
    private val menuTabViews: MutableList<View> = mutableListOf()

    /**
     * -1 means no tab is open.
     */
    private var selectedPosition = -1

    // 点击动画时长
    private var animDuration: Long = 300

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setMenuList(businessMenuList: MutableList<BusinessMenuBean>) {
        removeAllViews()
        // Clears the open flag on the old bean before the list is replaced, so a bean that is
        // reused later does not start out marked open.
        if (selectedPosition in menuList.indices) menuList[selectedPosition].isOpen = false
        selectedPosition = -1
        menuTabViews.clear()
        menuList.clear()
        menuList.addAll(businessMenuList)
        for (position in businessMenuList.indices) {
            val bean = businessMenuList[position]
            // The item is inflated with no parent, so its layout params are set here: a width of 0
            // with weight 1 splits the bar evenly between tabs.
            val menuItem = LayoutInflater.from(context).inflate(R.layout.item_menu_tab, null)
            val params = LinearLayout.LayoutParams(0, -1)
            params.weight = 1f
            menuItem.layoutParams = params
            val tvMenuName = menuItem.findViewById<TextView>(R.id.tv_menu_name)
            val ivArrow = menuItem.findViewById<ImageView>(R.id.iv_arrow)
            tvMenuName.text = bean.name
            ivArrow.visibility = if (bean.menu_list.isNullOrEmpty()) View.GONE else View.VISIBLE
            // 一级菜单名称点击，同时处理展开内嵌二级菜单List
            menuItem.setOnClickListener {
                onTabClick(bean, position, it)
            }
            addView(menuItem)
            menuTabViews.add(menuItem)
            // 添加分隔线条
            if (position != businessMenuList.lastIndex) {
                val divider = View(context)
                val params =
                    LinearLayout.LayoutParams(
                        DisplayUtils.dpToPx(context, 0.8f),
                        DisplayUtils.dpToPxInt(context, 29)
                    )
                divider.layoutParams = params
                divider.setBackgroundColor(context.resources.getColor(R.color.colorGreyEB))
                addView(divider)
            }
        }
    }

    private fun onTabClick(bean: BusinessMenuBean, position: Int, view: View) {
        // Only tabs with sub-items take part in selection; the others report at once and leave any
        // open tab as it is.
        if (bean.menu_list.isNotEmpty()) {
            selectMenu(position)
        } else {
            onMenuClickListener?.onMenuClick(bean)
        }
    }

    /**
     * Example: tab 0 is open and tab 2 is tapped, so tab 0 is toggled closed and tab 2 opened.
     * Tapping tab 2 again, or passing -1, closes it. With nothing open, -1 reaches toggleMenu(-1),
     * which returns at its bounds check.
     */
    private fun selectMenu(position: Int) {
        if (position == -1 || position == selectedPosition) {
            toggleMenu(selectedPosition)
            selectedPosition = -1
        } else {
            if (selectedPosition != -1) toggleMenu(selectedPosition)
            selectedPosition = position
            toggleMenu(selectedPosition)
        }
    }

    private fun toggleMenu(position: Int) {
        // Also ignores positions left stale after setMenuList has shrunk the list.
        if (position < 0 || position >= menuTabViews.size) return
        val bean = menuList[position]
        val menuItem = menuTabViews[position]
        val tvMenuName = menuItem.findViewById<TextView>(R.id.tv_menu_name)
        val ivArrow = menuItem.findViewById<ImageView>(R.id.iv_arrow)
        // The direction comes from bean.isOpen, not from selectedPosition, so callers must toggle
        // only the tab whose state they mean to flip.
        if (bean.isOpen) {
            // 执行关闭弹框动画
            bean.isOpen = false
            val startColor = context.resources.getColor(R.color.colorBlue1A6BD9)
            val endColor = context.resources.getColor(R.color.colorGrey333)
            animateTextColor(startColor, endColor, tvMenuName)
            ivArrow.animate().rotation(0f).setDuration(animDuration).start()
        } else {
            // 执行打开弹框动画
            bean.isOpen = true
            val startColor = context.resources.getColor(R.color.colorGrey333)
            val endColor = context.resources.getColor(R.color.colorBlue1A6BD9)
            animateTextColor(startColor, endColor, tvMenuName)
            ivArrow.animate().rotation(180f).setDuration(animDuration).start()

            // 展开底部子菜单 Menu List
            val popupView = MenuAttachPopupView(context, bean.menu_list)
            popupView.setOnSelectListener { index, source ->
                onSubMenuSelected(bean, index, source)
            }
            // After a sub-item tap, onSubMenuSelected has already closed the tab and set
            // selectedPosition to -1, so this second selectMenu(-1) ends in toggleMenu(-1) and
            // does nothing.
            popupView.setOnDismissListener(object : MenuAttachPopupView.OnDismissListener {
                override fun onDismiss() {
                    selectMenu(-1)
                }
            })
            // Gives the popup's animation the same length as the tab's color and arrow animations.
            XPopup.setAnimationDuration(animDuration.toInt())
            XPopup.Builder(context)
                .hasShadowBg(false)
                .isCenterHorizontal(true)
                .customAnimator(ScrollScaleAnimator(menuItem, PopupAnimation.ScrollAlphaFromBottom))
                .atView(menuItem)
                .asCustom(popupView)
                .show()
        }
    }

    // 执行展开内嵌二级菜单的点击事件
    private fun onSubMenuSelected(bean: BusinessMenuBean, index: Int, source: String) {
        // 重置selectedPosition
        selectMenu(-1)
        // An index of -1 closes the tab without reporting any sub-item.
        if (index == -1) return
        // 告知选中二级菜单数据
        postDelayed({
            // Delayed by animDuration so the listener runs after the closing animation.
            notifyMenuClick(bean, index)
        }, animDuration)
    }

    private fun notifyMenuClick(bean: BusinessMenuBean, index: Int) {
        onMenuClickListener?.onMenuClick(bean.menu_list[index])
    }

    // 改变菜单名称字体颜色
    private fun animateTextColor(startColor: Int, endColor: Int, tvMenuName: TextView) {
        // ofInt alone would step through raw integers; ArgbEvaluator blends each color channel
        // separately instead.
        val colorAnimator = ValueAnimator.ofInt(startColor, endColor)
        colorAnimator.addUpdateListener { valueAnimator ->
            tvMenuName.setTextColor(valueAnimator.animatedValue as Int)
        }
        colorAnimator.duration = animDuration
        colorAnimator.setEvaluator(ArgbEvaluator())
        colorAnimator.start()
    }

    // 添加菜单栏点击事件
    private var onMenuClickListener: OnMenuClickListener? = null

    /**
     * The listener is read at click time, so it can be set before or after setMenuList.
     */
    fun setOnMenuClickListener(onMenuClickListener: OnMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener
    }

    interface OnMenuClickListener {
        fun onMenuClick(bean: BusinessMenuBean)
    }

}
