/*
 * Shows hometown products in a banner where each page is a horizontal row built from one list of
 * products. onCreateHolder makes an empty full-size LinearLayout, and onBindView clears it and
 * inflates one item per product.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.SizeUtils
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.HometownProduct
import com.youth.banner.adapter.BannerAdapter

class HometownProductBannerAdapter(dataList: List<List<HometownProduct>>) :
    BannerAdapter<List<HometownProduct>, HometownProductHolder>(dataList) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): HometownProductHolder {
        val linearLayout = LinearLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.HORIZONTAL
        }
        return HometownProductHolder(linearLayout)
    }

    override fun onBindView(
        holder: HometownProductHolder, data: List<HometownProduct>,
        position: Int, size: Int
    ) {
        val parent = holder.itemView as ViewGroup
        // Holders are reused across pages, so the old items must be removed before the new page's
        // products are added.
        parent.removeAllViews()
        data.forEachIndexed { index, product ->
            LayoutInflater.from((holder.itemView as ViewGroup).context).inflate(R.layout.hometown_product_item, null).also { v ->
            val widthHeight = LinearLayout.LayoutParams(
                SizeUtils.dp2px(65f), SizeUtils.dp2px(65f)
            )
            if (index > 0) {
                widthHeight.marginStart = SizeUtils.dp2px(5f)
            }
            Glide.with(holder.itemView).load(product.cover).into(

                v.findViewById<ImageView>(R.id.img2)
            )
            // The price is prefixed with the rmb_symbol string as given, with no number
            // formatting.
            v.findViewById<TextView>(R.id.tv_disc_price).text = v.resources.getString(R.string.rmb_symbol) + product.price
            // The item was inflated without a parent, so these params decide its size.
            parent.addView(v, widthHeight)
        }
        }
    }

}
