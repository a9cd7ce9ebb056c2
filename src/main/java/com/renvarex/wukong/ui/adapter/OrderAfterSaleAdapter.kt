/*
 * Shows after-sale orders as a flat list of typed rows. Each OrderAfterSaleMultipleItem carries an
 * item type and a data object, and the init block maps the four types to brand, goods, sum and
 * operation layouts. For each bound row, convert calls bindItem, which reads the holder's view
 * type and casts the item's data to what that row needs: the whole OrderAfterSaleBean for the
 * brand row, and its Sku for the other three. Status constants from OrderAfterSaleMultipleItem
 * drive both the brand row's state text and which button area the operation row shows.
 */
package com.renvarex.wukong.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.glide.RoundCornerTransform
import com.renvarex.wukong.mvp.bean.OrderAfterSaleBean
import com.renvarex.wukong.mvp.model.OrderAfterSaleMultipleItem

class OrderAfterSaleAdapter(dataList: MutableList<OrderAfterSaleMultipleItem>) : BaseMultiItemQuickAdapter<OrderAfterSaleMultipleItem, BaseViewHolder>(dataList) {

    /**
     * Types must be registered before the adapter creates rows; a type not added here has no
     * layout to inflate.
     */
    init {
        addItemType(OrderAfterSaleMultipleItem.ORDER_LIST_TAB_BRAND, R.layout.item_order_list_brand)
        addItemType(OrderAfterSaleMultipleItem.ORDER_LIST_TAB_GOODS, R.layout.item_order_list_goods)
        addItemType(OrderAfterSaleMultipleItem.ORDER_LIST_TAB_SUM_INFO, R.layout.item_order_list_sum_info)
        addItemType(OrderAfterSaleMultipleItem.ORDER_LIST_TAB_OPERATION, R.layout.item_order_list_after_sale_operation)
    }

    override fun convert(holder: BaseViewHolder?, item: OrderAfterSaleMultipleItem?) {
        bindItem(holder, item)
    }

    /** 绑定子项 */
    protected fun bindItem(holder: BaseViewHolder?, item: OrderAfterSaleMultipleItem?) {
        // A null holder ends binding. A null item is not checked, and the !! in each branch throws
        // for it.
        val vh = holder ?: return
        val infoType = vh.itemViewType
        // Branches follow the holder's view type, which the base adapter took from the item's type
        // when it created the row.
        if (infoType == OrderAfterSaleMultipleItem.ORDER_LIST_TAB_BRAND) {
            // 品牌信息
            val bean = item!!.data as OrderAfterSaleBean
            // Glide shows a white placeholder while loading, applies RoundCornerTransform(3),
            // requests a half-size thumbnail first, and cross-fades into the final image.
            GlideApp.with(mContext)
                .load(bean.brand_logo)
                .placeholder(R.color.white)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(RoundCornerTransform(3))
                .thumbnail(0.5f)
                .into(vh.getView<ImageView>(R.id.iv_goods_brand_image))
            vh.setText(R.id.tv_goods_brand_name, bean.brand_name)
            // Starts empty, so a status matching none of the four cases leaves the state text
            // blank.
            var stateStr = ""
            // The brand row reads the status of the bean's sku, the same field the operation row
            // reads from its Sku.
            when (bean.sku.status) {
                OrderAfterSaleMultipleItem.ORDER_AFTER_SALE_STATE_WAIT_BUYER_RETURN -> {
                    stateStr = mContext.resources.getString(R.string.order_after_sale_state_wait_buyer_return_text)
                }
                OrderAfterSaleMultipleItem.ORDER_AFTER_SALE_STATE_CHANGE_SUCCESS -> {
                    stateStr = mContext.resources.getString(R.string.order_after_sale_state_change_success_text)
                }
                OrderAfterSaleMultipleItem.ORDER_AFTER_SALE_STATE_WAIT_SELLER_GET -> {
                    stateStr = mContext.resources.getString(R.string.order_after_sale_state_wait_seller_get_text)
                }
                OrderAfterSaleMultipleItem.ORDER_AFTER_SALE_STATE_WAIT_SELLER_HANDLE -> {
                    stateStr = mContext.resources.getString(R.string.order_after_sale_state_wait_seller_handle_text)
                }
            }
            vh.setText(R.id.tv_state, stateStr)
        } else if (infoType == OrderAfterSaleMultipleItem.ORDER_LIST_TAB_GOODS) {
            // 商品信息
            val bean = item!!.data as OrderAfterSaleBean.Sku
            GlideApp.with(mContext)
                .load(bean.cover)
                .placeholder(R.color.white)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(RoundCornerTransform(3))
                .thumbnail(0.5f)
                .into(vh.getView<ImageView>(R.id.iv_goods_image))
            vh.setText(R.id.tv_goods_name, bean.name)
            // The count gets an x prefix; for example, num 3 shows as x3.
            vh.setText(R.id.tv_goods_num, "x${bean.num}")
            // The spec text is cleared on every bind, so a reused row never shows another item's
            // spec.
            vh.setText(R.id.tv_spec_info, "")
        } else if (infoType == OrderAfterSaleMultipleItem.ORDER_LIST_TAB_SUM_INFO) {
            // 总数信息
            val bean = item!!.data as OrderAfterSaleBean.Sku
            // num is the only value given to the sum pattern.
            vh.setText(R.id.tv_goods_sum_num, mContext.resources.getString(R.string.order_goods_sum_info_format).format(bean.num))
        } else if (infoType == OrderAfterSaleMultipleItem.ORDER_LIST_TAB_OPERATION) {
            // 操作信息
            val bean = item!!.data as OrderAfterSaleBean.Sku
            // All five buttons are registered on every bind, whatever the status. Only buttons in
            // the area left visible below can be tapped, and a listener set on the adapter tells
            // them apart by view id.
            vh.addOnClickListener(R.id.tv_wait_seller_handle_cancel_change)
                .addOnClickListener(R.id.tv_wait_seller_handle_update_apply)
                .addOnClickListener(R.id.tv_wait_buyer_return_cancel_change)
                .addOnClickListener(R.id.tv_wait_buyer_return_logistics)
                .addOnClickListener(R.id.tv_wait_seller_get_cancel_change)
            // Each matched status shows at most one of the three button areas and hides the other
            // two with setGone(..., false), and CHANGE_SUCCESS hides all three. A status outside
            // these four changes no visibility.
            when (bean.status) {
                // 等待卖家处理
                OrderAfterSaleMultipleItem.ORDER_AFTER_SALE_STATE_WAIT_SELLER_HANDLE -> {
                    vh.setVisible(R.id.ll_wait_seller_handle_area,true)
                    vh.setGone(R.id.ll_wait_buyer_return_area,false)
                    vh.setGone(R.id.ll_wait_seller_get_area,false)
                }
                // 等待卖家收货
                OrderAfterSaleMultipleItem.ORDER_AFTER_SALE_STATE_WAIT_SELLER_GET -> {
                    vh.setVisible(R.id.ll_wait_seller_get_area,true)
                    vh.setGone(R.id.ll_wait_buyer_return_area,false)
                    vh.setGone(R.id.ll_wait_seller_handle_area,false)
                }
                // 换货成功
                OrderAfterSaleMultipleItem.ORDER_AFTER_SALE_STATE_CHANGE_SUCCESS -> {
                    vh.setGone(R.id.ll_wait_seller_handle_area,false)
                    vh.setGone(R.id.ll_wait_buyer_return_area,false)
                    vh.setGone(R.id.ll_wait_seller_get_area,false)
                }
                // 等待买家退货
                OrderAfterSaleMultipleItem.ORDER_AFTER_SALE_STATE_WAIT_BUYER_RETURN -> {
                    vh.setVisible(R.id.ll_wait_buyer_return_area,true)
                    vh.setGone(R.id.ll_wait_seller_handle_area,false)
                    vh.setGone(R.id.ll_wait_seller_get_area,false)
                }
            }
        }
    }
}
