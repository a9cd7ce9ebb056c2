/*
 * Fills 145dp-wide product cards from ProductSelectedBean items: a square picture with rounded top
 * corners, the name, the member price, the regular price and the user's level tag. convert casts
 * each element and passes it to bindSelectedGoods. That method always resizes the card and the
 * image, and only for a non-null item starts the Glide load and sets the texts. The
 * preference-backed userLevel drives both the "LV." text and the visibility of lly_pre_holder.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.ProductSelectedBean
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.PreferenceDelegate

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class SelectedGoodsAdapter(layoutResId: Int,
        data: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId,
        data) {

    /**
     * Delegated to PreferenceDelegate with USER_LEVEL_KEY and a default of 1.
     */
    private var userLevel by PreferenceDelegate(AppConfig.USER_LEVEL_KEY, 1)

    override fun convert(holder: BaseViewHolder?, item: Any?) {
        // A null element is passed on as null, but an element of any other type makes the cast
        // throw ClassCastException.
        bindSelectedGoods(holder, item as ProductSelectedBean?)
    }

    protected fun bindSelectedGoods(holder: BaseViewHolder?, item: ProductSelectedBean?) {
        // Throws if the holder is null. The params of good_card_view are cast to
        // RecyclerView.LayoutParams, which only works when that view is the item's root.
        val layout = holder!!.getView<LinearLayout>(R.id.good_card_view)
        val img = holder.getView<ImageView>(R.id.img_product)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val tvMemPrice = holder.getView<TextView>(R.id.tv_mem_price)
        val tvPrice = holder.getView<TextView>(R.id.tv_price)
        val tvLv = holder.getView<TextView>(R.id.tv_lv)

        // One value sets both the card width and the image height, so with the image filling the
        // card's width the picture is square. The left margin is dp2px(15) minus 10 pixels.
        val wid = DensityUtil.dp2px(145)
        val params = layout.layoutParams as RecyclerView.LayoutParams
        params.setMargins(DensityUtil.dp2px(15) - 10, 0, 0, 0)
        params.width = wid
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT

        val imgParams = img.layoutParams as LinearLayout.LayoutParams
        imgParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        imgParams.height = wid
        img.layoutParams = imgParams
        // Setting the changed params back triggers a new layout. This happens before the null
        // check, so a row whose item is null is still sized.
        layout.layoutParams = params

        item?.let {
            // Loads a half-size thumbnail first over the application's placeholder bitmap. The
            // full image then cross-fades in, center-cropped and rounded at the top corners only,
            // with radius 5 and margin 0.
            GlideApp.with(mContext)
                    .load(item.image)
                    .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.instance.placeholderBitmap))
                    .transition(DrawableTransitionOptions().crossFade())
                    .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(),
                            RoundedCornersTransformation(5, 0, RoundedCornersTransformation.CornerType.TOP))))
                    .thumbnail(0.5f)
                    .into(img)

            tvName.text = item.name
            // Cuts the price one digit past the dot: in "8.90" the dot is at 1, the end index is
            // 3, giving "8.9". A string without a dot is shown whole, and the end index never
            // passes the string's length.
            val memberPriceIndex = item.member_price.indexOf(".").let { if (it < 0) item.member_price.length else minOf(it + 2, item.member_price.length) }
            val v = item.member_price.substring(0, memberPriceIndex)
            tvMemPrice.text = v
            val priceIndex = item.price.indexOf(".").let { if (it < 0) item.price.length else minOf(it + 2, item.price.length) }
            val a = item.price.substring(0, priceIndex)
            tvPrice.text = a
            // Produces, for example, "LV.2". The call after the next comment shows lly_pre_holder
            // for any level other than 1.
            tvLv.text = "LV.${userLevel}"
            // lly_pre_holder
            holder.setVisible(R.id.lly_pre_holder, userLevel != 1)
        }
    }
}
