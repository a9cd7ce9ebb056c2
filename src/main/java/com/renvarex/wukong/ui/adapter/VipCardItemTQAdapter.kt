/*
 * Binds VIP privilege rows. convertTQ sets the icon, title, content and percent, shows the
 * optional find section with a two-decimal price, and applies a per-item background resource.
 * Nothing is bound unless both the holder and the item are non-null.
 */
package com.renvarex.wukong.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.VipCardDataWarpBean
import java.util.ArrayList

class VipCardItemTQAdapter(layoutResId: Int, data: ArrayList<VipCardDataWarpBean.VipTQ>)
    : BaseQuickAdapter<VipCardDataWarpBean.VipTQ, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: VipCardDataWarpBean.VipTQ?) {
        convertTQ(helper, item)
    }

    protected fun convertTQ(helper: BaseViewHolder?, tq: VipCardDataWarpBean.VipTQ?) {
        helper?.let { holder ->
            tq?.let {
                // The icon is passed as a resource id, not as a URL.
                holder.setImageResource(R.id.iv_tq_icon, it.icon)
                holder.setText(R.id.tv_tq_title, it.TQText)
                holder.setText(R.id.tv_tq_content, it.tContent)
                holder.setText(R.id.tv_tq_value, it.percent)
                // lly_find_holder is made visible here. An empty or null findText hides it.
                if (!it.findText.isNullOrEmpty()) {
                    holder.setText(R.id.tv_tq_find, it.findText)
                    // findPrice is converted to a float and printed with two decimals, so 12.5
                    // shows as "12.50". The default locale decides the decimal separator.
                    val value = String.format("%.2f", it.findPrice.toFloat())
                    holder.setText(R.id.tv_tq_find_value, value)
                    holder.setVisible(R.id.lly_find_holder, true)
                } else {
                    holder.setVisible(R.id.lly_find_holder, false)
                }
                // bgColor is passed to setBackgroundRes, so it must be a drawable or color
                // resource id.
                holder.setBackgroundRes(R.id.lly_tq_holder, it.bgColor)
            }
        }

    }

}
