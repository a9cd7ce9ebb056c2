/*
 * Binds a MarketProductBean into the small product row on every call, so a recycled row never
 * keeps another product's cover, marker, tag or price; the cover loads through Glide with the
 * application's default avatar bitmap as placeholder.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import app.media.AppHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.MarketProductBean

class MarketRecommendProductAdapter :
    BaseQuickAdapter<MarketProductBean, BaseViewHolder>(R.layout.item_product_list_small) {
    override fun convert(helper: BaseViewHolder, item: MarketProductBean) {
        val image: ImageView = helper.getView(R.id.produceImage)
        Glide.with(helper.itemView.context)
            .load(item.product_cover)
            .placeholder(
                BitmapDrawable(
                    helper.itemView.resources,
                    WuKongApplication.instance.defaultAvatarBitmap
                )
            )
            .into(image)
        // In this library setGone(id, true) makes the view VISIBLE and false makes it GONE, so the
        // sold-out marker shows when stock is zero or negative.
        if (item.stock <= 0) helper.setGone(R.id.soldOut, true) else helper.setGone(
            R.id.soldOut,
            false
        )
        // Only the first tag is shown; setVisible(false) leaves the label INVISIBLE, so it still
        // takes up its space.
        if (item.tag_lists.isNullOrEmpty()) {
            helper.setVisible(R.id.tagText, false)
        } else {
            helper.setVisible(R.id.tagText, true)
            helper.setText(R.id.tagText, item.tag_lists.elementAt(0))
        }
        val couponView: View = helper.getView(R.id.tv_coupon_text)
        AppHelper.bindCoupon(couponView, item.has_coupon, true)
        helper.setText(R.id.produceName, item.product_name)
        helper.setText(R.id.price, "¥" + item.min_price)
    }
}
