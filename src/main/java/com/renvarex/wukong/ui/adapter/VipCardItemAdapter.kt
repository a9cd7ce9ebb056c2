/*
 * Binds VIP installment cards laid out three per row. convert passes each row to convertCard,
 * which first resizes the item view and then fills the title, price, count text, badge and
 * background. The level given to the constructor decides whether the badge can show.
 */
package com.renvarex.wukong.ui.adapter

import com.renvarex.wukong.util.ScreenInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.VipCardDataWarpBean
import java.util.ArrayList

/**
 * vip分期卡list适配器
 */
class VipCardItemAdapter(layoutResId: Int, data: ArrayList<VipCardDataWarpBean.VipCard>, private val level: Int)
    : BaseQuickAdapter<VipCardDataWarpBean.VipCard, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: VipCardDataWarpBean.VipCard?) {
        convertCard(helper, item)
    }

    protected fun convertCard(helper: BaseViewHolder?, card: VipCardDataWarpBean.VipCard?) {
        //动态计算宽度
        helper?.let {
            val view = it.itemView
            val view2LP = view.layoutParams
            // Each card gets a third of the screen width minus 48dp. For example, a 1080px screen
            // at density 3 gives 48dp = 144px, so (1080 - 144) / 3 = 312px.
            val screenW = ((ScreenInfo.getScreenWidth()!! - ScreenInfo.dp2px(48f)!!)/3)
            view2LP.width = screenW
            // The params are assigned back so that the view takes the new width on its next
            // layout.
            view.layoutParams = view2LP
        }
        card?.let {
            helper?.let {helper ->
                helper.setText(R.id.tv_card_title, it.title)
                helper.setText(R.id.tv_card_price, it.price)
                helper.setText(R.id.tv_card_num, cardNumText(it.num))

                // Taps on rly_card_holder reach the adapter's child-click listener and not the
                // item-click listener.
                helper.addOnClickListener(R.id.rly_card_holder)

                // The badge shows only on the item at layout position 2, the third card, and only
                // while level is below 3. It is hidden explicitly in every other case so that a
                // recycled view does not keep it.
                if ((helper.layoutPosition == 2) && (level < 3)) {
                    helper.setVisible(R.id.iv_vip_price_nice, true)
                } else {
                    helper.setVisible(R.id.iv_vip_price_nice, false)
                }
                // The item's select flag picks the highlighted or the plain card shape.
                helper.setBackgroundRes(R.id.lly_card_bg_holder, if(it.select) R.drawable.shape_vip_card_select else R.drawable.shape_vip_card)
            }

        }

    }

    private fun cardNumText(num: Int): String {
        val text = mContext.getString(R.string.vip_card_num_text)
        // The count is inserted into the vip_card_num_text format.
        return String.format(text, num)
    }



}
