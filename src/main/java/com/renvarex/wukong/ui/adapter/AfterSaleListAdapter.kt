/*
 * Binds the after-sale list, where each item carries its own view type. Product rows show the
 * order's short number, sale type, cover image, name, specification and after-sale status. Title
 * rows are registered with a layout but get no data. The item's data field is cast to
 * AfterSaleProductBean only for product rows, so other row types may hold other data.
 */
package com.renvarex.wukong.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.AfterSaleProductBean
import com.renvarex.wukong.mvp.model.AfterSaleListMultipleItem

import com.bumptech.glide.Glide

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class AfterSaleListAdapter(dataList: List<AfterSaleListMultipleItem>)
    : BaseMultiItemQuickAdapter<AfterSaleListMultipleItem, BaseViewHolder>(dataList) {

    init {
        // 17: product row, 18: title row
        addItemType(AfterSaleListMultipleItem.TYPE_AFTER_SALE_LIST_ITEM, R.layout.item_after_sale_list_children)
        addItemType(AfterSaleListMultipleItem.TYPE_AFTER_SALE_NO_MORE_ITEM, R.layout.shopping_list_after_sale_title)
    }

    override fun convert(helper: BaseViewHolder, item: AfterSaleListMultipleItem?) {
        // The item is asserted non-null, so a null entry throws a NullPointerException here.
        when (item!!.itemType) {
            AfterSaleListMultipleItem.TYPE_AFTER_SALE_LIST_ITEM -> {
                val product = item.data as AfterSaleProductBean
                helper.setText(R.id.short_no_tv, "订单号：${product.short_no}")
                helper.setText(R.id.orderType_tv, product.sale_type_name)
                val productIv = helper.getView<ImageView>(R.id.product_image_iv)
                // Glide first shows a half-size thumbnail, with white as the placeholder until the
                // image arrives, then cross-fades into the full cover.
                Glide.with(mContext)
                        .load(product.product_cover)
                        .placeholder(R.color.white)
                        .transition(DrawableTransitionOptions().crossFade())
                        .thumbnail(0.5f)
                        .into(productIv)
                helper.setText(R.id.product_name_tv, product.product_name)
                helper.setText(R.id.rule_tv, "规格：${product.attrs}")

                helper.setText(R.id.after_sale_status_tv, product.post_status_name)
            }
        }
    }

}
