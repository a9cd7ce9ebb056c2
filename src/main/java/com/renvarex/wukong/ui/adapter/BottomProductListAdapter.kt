/*
 * Lists the products of a logistics record in a bottom dialog, with the layout fixed to
 * item_bottom_product_dialog. Each row shows the cover image, a quantity such as "x3", the name
 * and the specification.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.LogisticsBean

import com.bumptech.glide.Glide

/**
 * @Description: bottom product list adapter.
 */
class BottomProductListAdapter(dataList: List<LogisticsBean.LogisticsProduct>) : BaseQuickAdapter<LogisticsBean.LogisticsProduct, BaseViewHolder>(R.layout.item_bottom_product_dialog, dataList) {

    /**
     * Exposes the constructor's list as passed, so callers read the same list the adapter was
     * built with.
     */
    val products = dataList

    override fun convert(helper: BaseViewHolder, item: LogisticsBean.LogisticsProduct) {
        val productIv = helper.getView<ImageView>(R.id.product_image_iv)
        // Until the cover loads, the application's default avatar bitmap is drawn as a
        // placeholder, wrapped in a new BitmapDrawable on each bind.
        Glide.with(helper.itemView.context)
                .load(item.cover)
                .placeholder(
                    BitmapDrawable(
                        helper.itemView.context.resources,
                        WuKongApplication.instance().defaultAvatarBitmap
                    )
                )
                .into(productIv)

        helper.setText(R.id.product_count_tv, "x" + "${item.number}")
        helper.setText(R.id.product_name_tv, item.name)
        helper.setText(R.id.product_rule_tv, "规格：${item.spec}")
    }
}
