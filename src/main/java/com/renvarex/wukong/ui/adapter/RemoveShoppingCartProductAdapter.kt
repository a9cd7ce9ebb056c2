/*
 * Binds each cart item to a row with its image, title, SKU name and quantity prefixed by X, so a
 * quantity of 3 shows X3, and marks preorder and gift items with a tag image.
 */
package com.renvarex.wukong.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.ShoppingCartItemVo
import com.bumptech.glide.Glide

/**
 * @desc  移除商品 item标签：1-预约，2-赠品。其他的都是普通的
 */
class RemoveShoppingCartProductAdapter(data: MutableList<ShoppingCartItemVo>) : BaseQuickAdapter<ShoppingCartItemVo, BaseViewHolder>(R.layout.item_remove_goods, data) {
    override fun convert(helper: BaseViewHolder, vo: ShoppingCartItemVo?) {
        vo?.let {
            Glide.with(mContext).load(it.product_image).into(helper.getView<ImageView>(R.id.ivProduct))
            helper.setText(R.id.tvName, it.product_title)
            helper.setText(R.id.tvSpec, it.sku_name)
            helper.setText(R.id.tvNumber, "X${it.quantity}")

            //type:1-预约，2-赠品。其他的都是普通的
            when (it.type) {
                1 -> {
                    helper.setImageResource(R.id.ivBookTag, R.drawable.icon_trial_product_tag)
                }
                2 -> {
                    helper.setImageResource(R.id.ivBookTag, R.drawable.queen_icon_gift_product_tag)
                }
            }
            // Types other than 1 or 2 leave the tag image unchanged but hide it, so a reused row's
            // old tag never shows on a normal item.
            helper.setVisible(R.id.ivBookTag, it.type == 1 || it.type == 2)
        }
    }


}
