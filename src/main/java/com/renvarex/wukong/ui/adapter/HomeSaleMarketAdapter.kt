/*
 * Binds each sale market row. The row gets its cover image, a top margin that depends on its
 * position and pinned flag, and a nested horizontal list of the market's products built with
 * HomeSpecialAdapter. Tapping a product in that inner list calls onProductClick, which opens
 * WuKongGroupDetailActivity with that product and the market's daily sale and sale market ids. Any
 * exception thrown while binding is caught inside convert, and the row stays as far as it was
 * bound.
 */
package com.renvarex.wukong.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.SaleMarketHomeBean
import com.renvarex.wukong.ui.activity.WuKongGroupDetailActivity
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.SpaceItemDecoration

class HomeSaleMarketAdapter(data: MutableList<SaleMarketHomeBean>) :
    BaseQuickAdapter<SaleMarketHomeBean, BaseViewHolder>(R.layout.item_home_special_current, data) {
    override fun convert(helper: BaseViewHolder, item: SaleMarketHomeBean?) {
        try {
            Glide.with(mContext)
                .load(item!!.sale_market_cover)
                .into(helper.getView<ImageView>(R.id.iv_special_health_img))
            val rvProducts = helper.getView<RecyclerView>(R.id.rv_products)
            val isStickyTop = item.sale_market_top
            // Only the first row gets a 10dp top margin, and only when sale_market_top is 1. Every
            // other row is set back to 0, because a recycled holder keeps the margin from its last
            // binding.
            if (isStickyTop == 1 && helper.adapterPosition == 0) {
                val layoutParams = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = DensityUtil.dp2px(10)
                helper.itemView.layoutParams = layoutParams
            } else {
                val layoutParams = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = DensityUtil.dp2px(0)
                helper.itemView.layoutParams = layoutParams
            }
            val products = item.products
            if (products?.isNotEmpty() == true) {
                rvProducts.layoutManager =
                    LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                // The holder and its inner RecyclerView are reused across bindings, so the spacing
                // decoration is added only when none is present; adding it on each bind would
                // stack the gaps.
                if (rvProducts.itemDecorationCount == 0) {
                    val space = DisplayHelper.dpToPx(6f)!!
                    rvProducts.addItemDecoration(SpaceItemDecoration(space, space))
                }
                // Copies the parent market id into each product before the inner adapter is built
                // from them.
                item.products.forEach { it.sale_market_id = item.sale_market_id }
                rvProducts.adapter = HomeSpecialAdapter(item.products.toMutableList())
                (rvProducts.adapter as HomeSpecialAdapter).setOnItemClickListener { adapter, view, position ->
                    onProductClick(item, adapter, view, position)
                }
            } else {
                // Clearing the adapter stops a recycled row from still showing an earlier market's
                // products when this market has none.
                rvProducts.adapter = null
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 点击事件
     */
    private fun onProductClick(
        item: SaleMarketHomeBean,
        adapter: BaseQuickAdapter<*, *>?,
        views: View?,
        position: Int
    ) {
        // position is an index in the inner adapter, which was built from item.products in the
        // same order, so it picks out the tapped product.
        WuKongGroupDetailActivity.start(
            mContext,
            item.products[position].product_id,
            item.products[position].product_cover,
            item.daily_sale_id,
            item.sale_market_id
        )
    }
}
