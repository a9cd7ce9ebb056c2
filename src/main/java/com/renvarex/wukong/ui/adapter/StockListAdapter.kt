/*
 * Binds stock items into cards laid out two to a row, sizing each card from the screen width on
 * every bind. convert forwards to convertItem, which sets the card width and a square image
 * height. It then loads the cover through Glide and fills in the name and stock count.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.Bitmap
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.util.ScreenInfo
import com.renvarex.wukong.R
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.StockListBean
import com.renvarex.wukong.util.DensityUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.util.ArrayList

/**
 * Stock Good List adapter 处理items
 */
class StockListAdapter (layoutResId: Int, dataList: ArrayList<StockListBean>) : BaseQuickAdapter<StockListBean, BaseViewHolder>(layoutResId, dataList) {

    override fun convert(helper: BaseViewHolder?, item: StockListBean?) = convertItem(helper, item)

    protected fun convertItem(holder: BaseViewHolder?, bean: StockListBean?) {
        holder?.let {
            val linear = it.getView<LinearLayout>(R.id.good_card_view)
            val ivImage = it.getView<ImageView>(R.id.iv_image)
            val tvTitle = it.getView<TextView>(R.id.tv_title)
            // The space not used by cards: 15dp on each outer side plus a 5dp gap between the two
            // columns. At 3x density that is 45*2 + 15 = 105 px.
            val len = (DensityUtil.instance.dpToPx(15) * 2 + DensityUtil.instance.dpToPx(5))

            // getScreenWidth is nullable and !! throws if it returns null. With 1080 px and len
            // 105, itemWidth is (1080 - 105) / 2 = 487, because integer division drops the half
            // pixel.
            val itemWidth = (ScreenInfo.instance.getScreenWidth()!! - len) / 2

            val linearParams = linear.layoutParams as RecyclerView.LayoutParams
            linearParams.width = itemWidth
            linearParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT

            // The image fills the card's width and gets a height of itemWidth, so it is square.
            val lp = ivImage.layoutParams as LinearLayout.LayoutParams
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT
            lp.height = itemWidth
            ivImage.layoutParams = lp
            linear.layoutParams = linearParams

            // A null bean throws here. The cover is center-cropped with 8dp rounding on the top
            // corners only, to fit the top edge of the card.
            GlideApp.with(mContext)
                    .load(bean!!.cover)
                    .placeholder(R.color.white)
                    .transition(DrawableTransitionOptions().crossFade())
                    .apply(RequestOptions.bitmapTransform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(DensityUtil.instance.dpToPx(8), 0, RoundedCornersTransformation.CornerType.TOP))))
                    .thumbnail(0.5f)
                    .into(ivImage)
            tvTitle.text = bean.name
            it.setText(R.id.tv_stock_sum, bean.stock.toString())

        }
    }
}
