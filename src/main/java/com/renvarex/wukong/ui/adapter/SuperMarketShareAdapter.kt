/*
 * Binds each market product to the share item layout. The cover is loaded with Glide using the
 * application's default avatar bitmap as a placeholder, and the name and a ¥-prefixed minimum
 * price are set as text.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.MarketProductBean

class SuperMarketShareAdapter : BaseQuickAdapter<MarketProductBean, BaseViewHolder>(R.layout.item_share_product) {
    override fun convert(helper: BaseViewHolder, item: MarketProductBean) {
        Glide.with(helper.itemView.context)
                .load(item.product_cover)
                .placeholder(BitmapDrawable(helper.itemView.resources, WuKongApplication.instance.defaultAvatarBitmap))
                .into(helper.getView<ImageView>(R.id.iv_share_product))
        helper.setText(R.id.tv_share_name,item.product_name)
        // min_price is inserted as it is, with no number formatting.
        helper.setText(R.id.tv_share_price,"¥${item.min_price}")
    }
}
