/*
 * Binds each hometown product to a share list row with its cover, name and list price.
 */
package com.renvarex.wukong.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.HometownProduct
import java.text.DecimalFormat

class HometownShareItemAdapter(productList: MutableList<HometownProduct>) :
    BaseQuickAdapter<HometownProduct, BaseViewHolder>(R.layout.item_hometown_share, productList) {
    /**
     * Prints the price with up to two decimals and no trailing zeros, so 9.90 shows as "¥9.9".
     */
    private val priceFormat = DecimalFormat("#0.##")
    override fun convert(helper: BaseViewHolder, item: HometownProduct) {
        Glide.with(mContext).load(item.cover).into(helper.getView<ImageView>(R.id.iv_header))
        helper.setText(R.id.tv_product_title, item.product_name)
        helper.setText(R.id.tv_orice, "¥" + priceFormat.format(item.price.toDouble()))
    }
}
