/*
 * Binds rows of an in-stock record list. convert passes each InStockRecordBean to bindRecordItem,
 * which hides the divider on the first row and takes the first element of products as the source
 * for the brand, cover, name, unit price and quantity. It also reformats created_at and fills the
 * sum texts from that product and the bean's price. The again button is registered as a child
 * click target with the base adapter, so clicks on it reach the item child click listener the host
 * sets.
 */
package com.renvarex.wukong.ui.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.InStockRecordBean
import com.renvarex.wukong.util.DensityUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * @description: 入库记录列表适配器
 */
class InStockRecordAdapter(layoutResId: Int, dataList: ArrayList<InStockRecordBean>) :
    BaseQuickAdapter<InStockRecordBean, BaseViewHolder>(layoutResId, dataList) {
    public override fun convert(helper: BaseViewHolder?, item: InStockRecordBean?) {
        bindRecordItem(helper, item)
    }

    /**
     * 绑定列表数据
     */
    protected fun bindRecordItem(holder: BaseViewHolder?, bean: InStockRecordBean?) {
        // A null holder returns early, while a null bean throws at the !! below.
        if (holder == null) return
        val itemSpace = holder.getView<View>(R.id.space_line)
        // Only adapter position 0 hides the divider. Each branch sets visibility because views are
        // recycled.
        if (holder.adapterPosition == 0) {
            itemSpace.visibility = View.GONE
        } else {
            itemSpace.visibility = View.VISIBLE
        }
        //拿到主数据
        val standard = bean!!.products[0]

        //设置【标签部分】品牌logo图片/品牌名称/时间
        val brandLogo = holder.getView<ImageView>(R.id.brand_logo)
        // The brand logo is center-cropped with all four corners rounded by 3 dp, using a white
        // placeholder, a cross-fade and a half-size thumbnail.
        GlideApp.with(mContext)
            .load(standard.brand_logo).placeholder(R.color.white)
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
            .apply(RequestOptions.bitmapTransform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCornersTransformation(
                        DensityUtil.dp2px(3),
                        0,
                        RoundedCornersTransformation.CornerType.ALL
                    )
                )
            ))
            .thumbnail(0.5f).into(brandLogo)
        holder.setText(R.id.title, standard.brand_name)
        /**
         * 转换创建时间格式字符串
         */
        val formatTime = { time: String ->
            val dft = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            var tmp: String
            try {
                val date = dft.parse(time)
                val dftTmp = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
                tmp = dftTmp.format(date)
            } catch (e: Exception) {
                e.printStackTrace()
                tmp = ""
            }
            tmp
        }
        holder.setText(R.id.tv_time, formatTime(bean.created_at))

        //设置【商品部分】商品封面图片/商品名称/规格名称/规格单价/商品总数
        val specCover = holder.getView<ImageView>(R.id.spec_cover)
        GlideApp.with(mContext)
            .load(standard.cover).placeholder(R.color.white)
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
            .apply(RequestOptions.bitmapTransform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCornersTransformation(
                        DensityUtil.dp2px(3),
                        0,
                        RoundedCornersTransformation.CornerType.ALL
                    )
                )
            ))
            .thumbnail(0.5f).into(specCover)
        holder.setText(R.id.spec_name, standard.name)
        // The unit price uses the price mark; the quantity row uses an "x" prefix.
        holder.setText(R.id.product_num, String.format(mContext.resources.getString(R.string.common_price_mark_format), standard.price))
        holder.setText(R.id.standard_num,"x"+standard.number)
        val value2 =mContext.resources.getString(R.string.in_stock_record_sum_info_format)
        // The sum info format takes the same product number as the "x" quantity row, not a count
        // across all products.
        val total = String.format(value2,standard.number)
        holder.setText(R.id.sum_info, total)
        val value3 =mContext.resources.getString(R.string.common_price_mark_format)
        // The bean's own price, not the product's unit price, fills sum_price.
        val total2 = String.format(value3,bean.price)
        holder.setText(R.id.sum_price, total2)

        // Marks tv_in_stock_again as a child click target. Its handling lives in whatever child
        // click listener is set on this adapter.
        holder.addOnClickListener(R.id.tv_in_stock_again)
    }
}
