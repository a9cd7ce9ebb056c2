/*
 * Binds StockListBean items into retail rows that show a cover image, the name, a stock count and
 * a quantity picker. Items with a non-empty sku list show a spec-selection button in place of the
 * plus/minus area, and other items show the reverse. Clicks on reduce, plus, spec and the number
 * are registered as child clicks with the base adapter. This binding only reads selectNum and
 * stock, using them to set the number text and the active or inactive look of the two buttons.
 */
package com.renvarex.wukong.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.StockListBean
import com.renvarex.wukong.util.DensityUtil

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 零售列表适配器
 */
class RetailAdapter(data: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_retail_goods, data) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        // The parameters are non-null here, so an element of any other type makes the cast throw
        // ClassCastException.
        bindStock(helper, item as StockListBean)
    }

    /**
     * Returns the recyclerView field held by BaseQuickAdapter.
     */
    fun findRecyclerView(): RecyclerView {
        return recyclerView
    }

    protected fun bindStock(helper: BaseViewHolder, item: StockListBean) {
        val imgCover = helper.getView<ImageView>(R.id.img_goods)
        // Rounds all four corners with a radius of dp2px(3) and uses a grey rounded shape as the
        // placeholder, unlike the fixed radius of 5 on top corners only used by the product-card
        // adapters.
        GlideApp.with(mContext)
            .load(item.cover)
            .placeholder(R.drawable.shape_round_grey)
            .transition(DrawableTransitionOptions().crossFade())
            .apply(
                RequestOptions.bitmapTransform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(DensityUtil.dp2px(3), 0, RoundedCornersTransformation.CornerType.ALL)
                    )
                )
            )
            .thumbnail(0.5f)
            .into(imgCover)

        helper.setText(R.id.tv_goods_name, item.name)
        val stockFormat = mContext.resources.getString(R.string.retail_stock_count_format)
        // The stock is passed as a string, so the format's placeholder receives its text; for
        // example, a stock of 12 inserts "12".
        var strStock = String.format(stockFormat, item.stock.toString())
        helper.setText(R.id.tv_stock, strStock)
        helper.addOnClickListener(R.id.img_reduce)
            .addOnClickListener(R.id.img_plus)
            .addOnClickListener(R.id.tv_select_spec)
            .addOnClickListener(R.id.tv_num)
        // The two setGone calls in each branch take opposite flags, so exactly one of the quantity
        // area and the spec button is shown.
        if (item.sku.isNotEmpty()) {
            // 数量选择
            helper.setGone(R.id.ll_num_operate_area, false)
            // 规格选择
            helper.setGone(R.id.tv_select_spec, true)
        } else {
            helper.setGone(R.id.ll_num_operate_area, true)
            helper.setGone(R.id.tv_select_spec, false)
        }
        helper.setText(R.id.tv_num, item.selectNum.toString())

        val reduceImg = helper.getView<ImageView>(R.id.img_reduce)
        // A count of 0 shows the inactive reduce icon and any positive count shows the active one.
        // A negative count matches neither branch and leaves the image as it was.
        if (item.selectNum == 0) {
            reduceImg.setImageResource(R.drawable.icon_product_detail_num_reduce_un_active)
        } else if (item.selectNum > 0) {
            reduceImg.setImageResource(R.drawable.icon_product_detail_num_reduce_active)
        }
        val addImg = helper.getView<ImageView>(R.id.img_plus)
        // The plus icon turns inactive only when the count equals stock exactly, for example stock
        // 5 with 5 selected; a count above stock still shows it active.
        if (item.selectNum == item.stock) {
            addImg.setImageResource(R.drawable.icon_product_detail_num_add_unactive)
        } else {
            addImg.setImageResource(R.drawable.icon_product_detail_num_add_active)
        }
    }
}
