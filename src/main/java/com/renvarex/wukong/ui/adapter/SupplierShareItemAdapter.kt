/*
 * Binds each supplier product to the item_supplier layout by loading its cover with Glide through
 * the adapter context, setting its name, and showing its price as ¥ joined to the raw value with
 * no formatting.
 */
package com.renvarex.wukong.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.WukongTeamBean

class SupplierShareItemAdapter(productList: List<WukongTeamBean.Product>) : BaseQuickAdapter<WukongTeamBean.Product, BaseViewHolder>(R.layout.item_supplier, productList) {
    override fun convert(helper: BaseViewHolder, item: WukongTeamBean.Product) {
        val image = helper.getView<ImageView>(R.id.ivImage)
        Glide.with(mContext)
                .load(item.cover)
                .into(image)
        helper.setText(R.id.tv_share_name, item.name)
        helper.setText(R.id.tv_share_item_price, "¥" + item.price)
    }
}
