/*
 * Lays out banner products in pages, each page a horizontal row of cards built from one list. Each
 * card shows a cover image, an estimated price in two text sizes and a struck-through sale price.
 * Every card is clipped to the rounded outline from RoundOutlines. The holder wraps a bare
 * LinearLayout that onBindView empties and refills on every bind.
 */
package app.ui

import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.BannerProduct
import com.renvarex.wukong.util.DisplayUtils
import com.youth.banner.adapter.BannerAdapter

class ProductBannerAdapter constructor(dataList: List<List<BannerProduct>>) :
    BannerAdapter<List<BannerProduct>, PlaceholderViewHolder>(dataList){

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {

        val pagerLayout = LinearLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.HORIZONTAL
        }
        return PlaceholderViewHolder(pagerLayout)
    }

    override fun onBindView(
        holder: PlaceholderViewHolder, data: List<BannerProduct>,
        position: Int, size: Int
    ) {
        val parent = holder.itemView as ViewGroup
        // Clears the cards from the page this holder showed before; otherwise rows would keep
        // growing on reuse.
        parent.removeAllViews()
        data.forEachIndexed { index, product ->
            LayoutInflater.from((holder.itemView as ViewGroup).context).inflate(R.layout.product_item, null).also { v ->
                val widthHeight = LinearLayout.LayoutParams(
                    DisplayUtils.scaledPx(parent.context,76),
                    DisplayUtils.scaledPx(parent.context,108)
                ).apply {
                    if (index > 0) {
                        marginStart = DisplayUtils.scaledPx(parent.context,4)
                    }
                }
                // Both lines are needed: the provider defines the 6dp rounded shape, and clipping
                // makes the drawn content follow it.
                v.outlineProvider = RoundOutlines.getRoundOutline()
                v.clipToOutline = true
                Glide.with(holder.itemView).load(product.cover).into(
                    v.findViewById<ImageView>(R.id.iv_picture)
                )
                // The 约¥ prefix is 10dp and the price is 13dp, because the span's true argument
                // makes the sizes dp.
                val modeText = SpannableStringBuilder()
                    .append("约¥", AbsoluteSizeSpan(10,true), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append(product.discount_price, AbsoluteSizeSpan(13,true), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                (v.findViewById<TextView>(R.id.tv_disc_price)).text = modeText
                (v.findViewById<TextView>(R.id.tv_sale_price)).apply {
                    // Adds the strike-through while keeping the other paint flags.
                    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    text = "¥" + product.sale_price
                }
                parent.addView(v, widthHeight)
            }

        }
    }

}
