/*
 * Binds market products into three-column tiles. Each tile and its square cover are sized from the
 * screen width, and Glide loads the cover over a default bitmap placeholder. The sold-out mask,
 * first hot tag, coupon label, name and price are then set from the bean.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.MarketProductBean
import com.renvarex.wukong.util.DisplayHelper

import app.media.AppHelper
import com.bumptech.glide.Glide

class HomeMarketProductAdapter(
        data: List<MarketProductBean>
) : BaseQuickAdapter<MarketProductBean, BaseViewHolder>(R.layout.item_market_product, data) {

    override fun convert(helper: BaseViewHolder, bean: MarketProductBean?) {

        val spaceWidth = DisplayHelper.dpToPx(72f)!!

        val screenWidth = DisplayHelper.screenWidth!!

        // Three tiles share the width left after 72 dp. On a 1080 px screen where 72 dp is 216 px,
        // each tile and cover is 288 px square.
        val width = (screenWidth - spaceWidth) / 3

        val itemLp = helper.itemView.layoutParams
        itemLp.width = width
        helper.itemView.layoutParams = itemLp

        val imageView = helper.getView<ImageView>(R.id.product_img)

        val layoutParams = imageView.layoutParams
        layoutParams.width = width
        layoutParams.height = width
        imageView.layoutParams = layoutParams
        Glide.with(helper.itemView.context)
                .load(bean?.product_cover)
                .placeholder(
                        BitmapDrawable(
                                helper.itemView.resources,
                                WuKongApplication.getInstance().defaultAvatarBitmap
                        )
                )
                .into(imageView)

        // Both branches set the mask, so a recycled tile never keeps another product's state; a
        // stock of zero or below shows it. The bean must be non-null from here on, although the
        // load above accepts a null bean.
        if (bean!!.stock <= 0) {
            helper.setGone(R.id.sell_out_mask_view, true)
        } else {
            helper.setGone(R.id.sell_out_mask_view, false)
        }

        // Only the first tag is shown. With no tags the label becomes invisible but keeps its
        // space.
        if (bean.tag_lists.isNullOrEmpty()) {
            helper.setVisible(R.id.hot_tag_tv, false)
        } else {
            helper.setVisible(R.id.hot_tag_tv, true)
            helper.setText(R.id.hot_tag_tv, bean.tag_lists[0])
        }

        AppHelper.bindCoupon(helper.getView(R.id.tv_coupon_text), bean.has_coupon, true)

        helper.setText(R.id.product_name_tv, bean.product_name)

        helper.setText(R.id.product_price_tv, "¥" + bean.min_price)
    }
}
