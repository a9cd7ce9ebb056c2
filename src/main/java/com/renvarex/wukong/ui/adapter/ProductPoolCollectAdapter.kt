/*
 * Binds collected pool products into cards that are each half of the screen width minus 15dp. Each
 * bind sizes the card, then registers the favourite button for item-child clicks. When the product
 * is non-null, it fills the image, name, invalid marker, like count, the discount or
 * others-purchase block, and three price labels. Prices go through PriceFormatter.formatPrice
 * rather than DecimalFormat, and like counts above 10000 are shown in units of ten thousand with
 * two decimals.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import app.media.AppHelper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.PoolCollectProduct
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.ScreenInfo

import java.text.DecimalFormat

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class ProductPoolCollectAdapter(layoutResId: Int, data: List<PoolCollectProduct>) : BaseQuickAdapter<PoolCollectProduct, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, product: PoolCollectProduct?) {
        val layoutProduct = helper.getView<ConstraintLayout>(R.id.layout_product)
        val params = layoutProduct?.layoutParams
        val width = ScreenInfo.getScreenWidth()!!
        val adjustValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, mContext.resources.displayMetrics)
        // Example: a 1080px screen at density 3 gives 15dp = 45px, so each card is (1080-45)/2 =
        // 517px wide, with the integer division dropping the half pixel.
        params?.width = (width - adjustValue.toInt()) / 2
        layoutProduct?.layoutParams = params

        // Registered before the null check, so the favourite button reports clicks to the
        // adapter's item-child click listener even when the product is null.
        helper.addOnClickListener(R.id.btn_fav)
        if(null != product) {
            // 图片
            helper.getView<ImageView>(R.id.iv_product_image)?.let {
                Glide.with(WuKongApplication.context)
                        .load(product.cover)
                        .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.instance.defaultAvatarBitmap))
                        .transition(DrawableTransitionOptions().crossFade())
                        .into(it)
            }
            // name
            helper.setText(R.id.tv_product_name, product.product_name)

            // 是否有效
            val favImg = helper.getView<ImageView>(R.id.iv_fav_image)
            // Only invalid == 1 shows the marker image; every other value hides it with GONE.
            if (product.invalid == 1) {
                // 已失效
                favImg?.visibility = View.VISIBLE
            } else {
                // 正常
                favImg?.visibility = View.GONE
            }
            // like:
            val df = DecimalFormat("0.00")
            // Only counts strictly above 10000 are shortened; for example 12345 becomes "1.23w",
            // and exactly 10000 stays "10000".
            val likeLabel = if (product.product_likes_count > 10000) {
                df.format(product.product_likes_count / 10000.0) + "w"
            } else {
                product.product_likes_count.toString()
            }
            helper.setText(R.id.tv_like_num, likeLabel)

            // 拼团价格优惠条目
            val discountRate = PriceFormatter.formatDiscountRate(product.member_price, product.sale_price)
            // A null or blank discount hides the discount label and shows the others-purchase
            // layout; a non-blank discount is shown with the 折 suffix and the others-purchase
            // layout is hidden.
            if (discountRate.isNullOrBlank()) {
                helper.setGone(R.id.tv_discount_rate, false)?.setVisible(R.id.layout_others_purchase, true)
            } else {
                helper.setGone(R.id.layout_others_purchase, false)?.setVisible(R.id.tv_discount_rate, true)
                helper.setText(R.id.tv_discount_rate, discountRate + "折")
            }

            // 拼团价、零售价、赚
            val labelMemberPrice = "¥" + PriceFormatter.formatPrice(product.member_price)
            val labelRemotePrice = "零售价¥" + PriceFormatter.formatPrice(product.sale_price)
            val labelEarn = AppHelper.getEarnLabel() + "¥" + PriceFormatter.formatPrice(product.profit)
            helper.setText(R.id.tv_product_member_price, labelMemberPrice)
            helper.setText(R.id.tv_market_price, labelRemotePrice)
            helper.setText(R.id.tv_product_prediect_income, labelEarn)
        }
    }
}
