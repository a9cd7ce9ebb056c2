/*
 * An attach-style popup that lists menu items as centered 42dp rows separated by inset dividers,
 * anchored to a view or touch point. initPopupContent checks the anchor, sets offsets and
 * translation, then sizes the content and attaches once sizing is done. onCreate builds the rows
 * from menuList. Tapping a row first reports its index and name to the select listener and then
 * dismisses. The overridden dismiss calls the dismiss listener after the library's own dismiss, so
 * both listeners fire in that order.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.AttachPopupView
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.BusinessMenuBean
import com.renvarex.wukong.util.DisplayUtils
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils

/**
 * @ Description:附着 view 的 popup
 * 菜单List
 */
class MenuAttachPopupView(
    context: Context,
    private val menuList: List<BusinessMenuBean>
) : AttachPopupView(context) {

    /**
     * Gets the tapped row's index and the name of its bean.
     */
    private var selectListener: OnSelectListener? = null
    private var dismissListener: OnDismissListener? = null

    interface OnDismissListener {
        fun onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_menu_attach_center
    }

    /**
     * Either popupInfo.getAtView() or popupInfo.touchPoint must be non-null. onPopupSizeApplied runs
     * only after XPopupUtils.applyPopupSize has processed the content view with maxWidth and maxHeight.
     */
    override fun initPopupContent() {
        if (popupInfo.getAtView() == null && popupInfo.touchPoint == null) {
            throw IllegalArgumentException("atView() or touchPoint must not be null for AttachPopupView ！")
        }
        // A zero in popupInfo.offsetY or offsetX counts as unset. defaultOffsetY then falls back to
        // XPopupUtils.dp2px(context, 4f) and defaultOffsetX to XPopupUtils.dp2px(context, 0f).
        defaultOffsetY = if (popupInfo.offsetY == 0) XPopupUtils.dp2px(context, 4f) else popupInfo.offsetY
        defaultOffsetX = if (popupInfo.offsetX == 0) XPopupUtils.dp2px(context, 0f) else popupInfo.offsetX
        // Translation uses the raw popupInfo offsets rather than the defaults, so a zero offset
        // gives no translation even though defaultOffsetY becomes 4dp.
        attachPopupContainer.translationX = popupInfo.offsetX.toFloat()
        attachPopupContainer.translationY = popupInfo.offsetY.toFloat()
        XPopupUtils.applyPopupSize(
            popupContentView as ViewGroup, maxWidth, maxHeight
        ) { onPopupSizeApplied() }
    }

    private fun onPopupSizeApplied() {
        doAttach()
    }

    override fun onCreate() {
        super.onCreate()
        val llContainer = findViewById<LinearLayout>(R.id.ll_container)
        for (index in menuList.indices) {
            val bean = menuList[index]
            val tvMenu = TextView(context)
            // A width of -1 is MATCH_PARENT, so each row spans the popup and its text is centered
            // within it.
            tvMenu.layoutParams = LinearLayout.LayoutParams(-1, DisplayUtils.dpToPxInt(context, 42))
            tvMenu.text = bean.name
            tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            tvMenu.setTextColor(context.resources.getColor(R.color.colorGrey333))
            tvMenu.gravity = Gravity.CENTER
            tvMenu.setOnClickListener {
                onItemClick(index, bean, it)
            }
            llContainer.addView(tvMenu)
            // 添加底部分隔线条
            if (index != menuList.lastIndex) {
                val divider = View(context)
                divider.layoutParams =
                    LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 0.6f))
                divider.setBackgroundColor(context.resources.getColor(R.color.colorGreyEB))
                val marginStart = DisplayUtils.dpToPx(context, 10f)
                val marginEnd = DisplayUtils.dpToPx(context, 10f)
                // The margins are set on the params object assigned just above, leaving a 10dp
                // inset at each end of the divider.
                divider.run {
                    val layoutParams = this.layoutParams as LinearLayout.LayoutParams
                    layoutParams.marginStart = marginStart
                    layoutParams.marginEnd = marginEnd
                    this.layoutParams = layoutParams
                }
                llContainer.addView(divider)
            }
        }
    }

    /**
     * The select listener runs before dismiss, so it runs before the dismiss listener too.
     */
    private fun onItemClick(index: Int, bean: BusinessMenuBean, it: View) {
        selectListener?.onSelect(index, bean.name)
        dismiss()
    }

    /**
     * Returns this so the call can be chained.
     */
    fun setOnSelectListener(listener: OnSelectListener): MenuAttachPopupView {
        selectListener = listener
        return this
    }

    fun setOnDismissListener(listener: OnDismissListener) {
        dismissListener = listener
    }

    /**
     * Every call to this dismiss, including the one after a row tap, notifies dismissListener once
     * super.dismiss() has returned.
     */
    override fun dismiss() {
        super.dismiss()
        dismissListener?.onDismiss()
    }
}
