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
import va.f_2
import xa.c_2

/**
 * @ Description:附着 view 的 popup
 * 菜单List
 */
class MenuAttachPopupView(
    context: Context,
    private val menuList: List<BusinessMenuBean>
) : AttachPopupView(context) {

    /**
     * When an item is tapped, this is called through a(index, name) before t3.
     */
    private var selectListener: f_2? = null
    private var dismissListener: OnDismissListener? = null

    interface OnDismissListener {
        fun onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_menu_attach_center
    }

    /**
     * Either a.a() or a.k must be non-null. K3 runs only after c_2.f has processed the content
     * view with maxWidth and maxHeight.
     */
    override fun C3() {
        if (a.a() == null && a.k == null) {
            throw IllegalArgumentException("atView() or touchPoint must not be null for AttachPopupView ！")
        }
        // A zero in a.w or a.v counts as unset. t then falls back to c_2.j(context, 4f) and u to
        // c_2.j(context, 0f).
        t = if (a.w == 0) c_2.j(context, 4f) else a.w
        u = if (a.v == 0) c_2.j(context, 0f) else a.v
        v.translationX = a.v.toFloat()
        v.translationY = a.w.toFloat()
        c_2.f(
            popupContentView as ViewGroup, maxWidth, maxHeight
        ) { onPopupSizeApplied() }
    }

    private fun onPopupSizeApplied() {
        K3()
    }

    override fun D3() {
        super.D3()
        val llContainer = findViewById<LinearLayout>(R.id.ll_container)
        // Each entry adds one full-width row 42 high. An empty list adds nothing.
        for (index in menuList.indices) {
            val bean = menuList[index]
            val tvMenu = TextView(context)
            tvMenu.layoutParams = LinearLayout.LayoutParams(-1, DisplayUtils.getPxInt(context, 42))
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
                    LinearLayout.LayoutParams(-1, DisplayUtils.getPx(context, 0.6f))
                divider.setBackgroundColor(context.resources.getColor(R.color.colorGreyEB))
                val marginStart = DisplayUtils.getPx(context, 10f)
                val marginEnd = DisplayUtils.getPx(context, 10f)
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

    private fun onItemClick(index: Int, bean: BusinessMenuBean, it: View) {
        selectListener?.a(index, bean.name)
        t3()
    }

    /**
     * Returns this so calls can be chained while the popup is built.
     */
    fun setOnSelectListener(listener: f_2): MenuAttachPopupView {
        selectListener = listener
        return this
    }

    fun setOnDismissListener(listener: OnDismissListener) {
        dismissListener = listener
    }

    /**
     * Every t3 call, including the one after an item tap, notifies dismissListener after the base
     * t3 has run.
     */
    override fun t3() {
        super.t3()
        dismissListener?.onDismiss()
    }
}
