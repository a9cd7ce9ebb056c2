/*
 * Shows each gift-pack coupon's discount followed by 元, so a discount of 50 displays as 50元.
 */
package com.renvarex.wukong.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.GiftBeanDetail

class ShopkeeperGiftPackAdapter(data: MutableList<GiftBeanDetail>) : BaseQuickAdapter<GiftBeanDetail, BaseViewHolder>(R.layout.queen_item_shopkeeper_pack, data) {
    override fun convert(helper: BaseViewHolder, giftBeanDetail: GiftBeanDetail?) {
        giftBeanDetail?.let {
            helper.setText(R.id.tvRMB, "${it.coupon_type_discount}元")
        }
    }
}
