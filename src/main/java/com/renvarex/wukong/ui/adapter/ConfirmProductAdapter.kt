/*
 * Lists cart items on an order-confirmation screen, showing each item's image, title, spec,
 * quantity, price and freight template label. consumeMode sets the price text and postalMode sets
 * which freight template is read. Both are plain vars, so a change shows only when rows are bound
 * again.
 */
package com.renvarex.wukong.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.ShoppingCartItemVo
import com.renvarex.wukong.util.DensityUtil

class ConfirmProductAdapter(
    data: MutableList<ShoppingCartItemVo>,
    var postalMode: Boolean,
    var consumeMode: Boolean
) :
    BaseQuickAdapter<ShoppingCartItemVo, BaseViewHolder>(
        R.layout.adapter_confirm_product,
        data
    ) {

    override fun convert(helper: BaseViewHolder, vo: ShoppingCartItemVo?) {
        // A null item binds nothing, so the recycled row keeps its previous content.
        if (vo != null) {
            val layoutPosition = helper.layoutPosition
            // The last row gets no bottom padding and every other row gets 20dp, so the gap
            // appears only between rows. layoutPosition is compared against data.lastIndex.
            if (layoutPosition == data.lastIndex) {
                helper.itemView.setPadding(
                    DensityUtil.dp(15f),
                    0,
                    DensityUtil.dp(15f),
                    0
                )
            } else {
                helper.itemView.setPadding(
                    DensityUtil.dp(15f),
                    0,
                    DensityUtil.dp(15f),
                    DensityUtil.dp(20f)
                )
            }

            Glide.with(mContext)
                .load(vo.product_image)
                .into(helper.getView<ImageView>(R.id.img_product))
            helper.setText(R.id.tv_name, vo.product_title)
            helper.setText(R.id.tv_name, vo.product_title)
            helper.setText(R.id.tv_size, "规格：${vo.sku_name}")
            helper.setText(R.id.tv_count, "X${vo.quantity}")


            // For example, sku_price 9.9 shows "9.9消费金" in consume mode and "¥9.9" otherwise.
            if (consumeMode) {
                helper.setText(R.id.tv_price, "${vo.sku_price}消费金")
            } else {
                helper.setText(R.id.tv_price, "¥${vo.sku_price}")
            }


            // In postal mode, is_postal == 1 shows a fixed label. Otherwise the postal template
            // name is shown when postal_freight exists, and the label is hidden with INVISIBLE
            // when it is null. Outside postal mode only no_postal_freight is read.
            if (postalMode) {
                if (vo.postal_freight != null && vo.postal_freight?.is_postal == 1) {
                    helper.setVisible(R.id.tv_template, true)
                    helper.setText(R.id.tv_template, "邮政优先")
                } else {
                    if (vo.postal_freight != null) {
                        helper.setVisible(R.id.tv_template, true)
                        helper.setText(R.id.tv_template, vo.postal_freight?.template_name)
                    } else {
                        helper.setVisible(R.id.tv_template, false)
                    }
                }
            } else {
                if (vo.no_postal_freight != null) {
                    helper.setVisible(R.id.tv_template, true)
                    helper.setText(R.id.tv_template, vo.no_postal_freight?.template_name)
                } else {
                    helper.setVisible(R.id.tv_template, false)
                }
            }

        }
    }
}
