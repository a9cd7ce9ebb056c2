/*
 * Renders the retail order confirmation as a multi-type RecyclerView list. Each
 * RetailConfirmOrderMultiItem carries an item type, registered in init against its layout, and a
 * data object whose class depends on that type. convert switches on the holder's view type and
 * casts item.data to the matching class: AddressBean, ShoppingCarListBean for a brand header, its
 * Product for a goods row, or RetailConfirmOrderMessageModel for the message box. The message row
 * writes typed text back into its model, so the model always holds the latest message.
 */
package com.renvarex.wukong.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.AddressBean
import com.renvarex.wukong.mvp.bean.ShoppingCarListBean
import com.renvarex.wukong.mvp.model.RetailConfirmOrderMessageModel
import com.renvarex.wukong.mvp.model.RetailConfirmOrderMultiItem

/**
 * 零售确认订单：地址、品牌、商品、配送方式、订单留言
 */
class RetailConfirmOrderAdapter(data: List<RetailConfirmOrderMultiItem>) :
    BaseMultiItemQuickAdapter<RetailConfirmOrderMultiItem, BaseViewHolder>(data) {

    init {
        addItemType(RetailConfirmOrderMultiItem.RETAIL_CONFIRM_ORDER_TYPE_ADDRESS, R.layout.item_retail_confirm_order_address)
        addItemType(RetailConfirmOrderMultiItem.RETAIL_CONFIRM_ORDER_TYPE_BRAND, R.layout.item_retail_confirm_order_brand)
        addItemType(RetailConfirmOrderMultiItem.RETAIL_CONFIRM_ORDER_TYPE_GOODS, R.layout.item_retail_confirm_order_goods)
        addItemType(RetailConfirmOrderMultiItem.RETAIL_CONFIRM_ORDER_TYPE_DELIVERY, R.layout.item_retail_confirm_order_delivery)
        addItemType(RetailConfirmOrderMultiItem.RETAIL_CONFIRM_ORDER_TYPE_MESSAGE, R.layout.item_retail_confirm_order_message)
    }

    override fun convert(helper: BaseViewHolder?, item: RetailConfirmOrderMultiItem?) {
        val holder = helper ?: return
        when (holder.itemViewType) {
            RetailConfirmOrderMultiItem.RETAIL_CONFIRM_ORDER_TYPE_ADDRESS -> {
                // Taps anywhere on the address block reach the adapter's item child click listener
                // under the id ll_address_all.
                holder.addOnClickListener(R.id.ll_address_all)
                // A null item throws at !!, and data that does not match the item's type throws a
                // ClassCastException, so each type must be paired with its data class.
                val address = item!!.data as AddressBean
                // No address picked yet (id 0): only the hint shows.
                val picked = address.id != 0
                holder.getView<View>(R.id.tv_address_hint).visibility = if (picked) View.GONE else View.VISIBLE
                holder.getView<View>(R.id.ll_address_info).visibility = if (picked) View.VISIBLE else View.GONE
                holder.setText(R.id.tv_address_name, address.name)
                holder.setText(R.id.tv_address_mobile, address.mobile)
                // The four parts are joined with no separator; for example, province 广东省 and city
                // 深圳市 give 广东省深圳市.
                holder.setText(R.id.tv_address_detail, address.province + address.city + address.area + address.address)
            }
            RetailConfirmOrderMultiItem.RETAIL_CONFIRM_ORDER_TYPE_BRAND -> {
                val brand = item!!.data as ShoppingCarListBean
                // The white placeholder shows until the logo loads, and it replaces the image left
                // over from a recycled row.
                GlideApp.with(mContext).load(brand.brand_logo).placeholder(R.color.white)
                    .into(holder.getView<ImageView>(R.id.iv_goods_brand))
                holder.setText(R.id.tv_brand_name, brand.brand_name)
            }
            RetailConfirmOrderMultiItem.RETAIL_CONFIRM_ORDER_TYPE_GOODS -> {
                val product = item!!.data as ShoppingCarListBean.Product
                GlideApp.with(mContext).load(product.cover).placeholder(R.color.white)
                    .into(holder.getView<ImageView>(R.id.iv_goods_image))
                holder.setText(R.id.tv_goods_name, product.name)
                holder.setText(R.id.tv_spec_info, product.product_attr_names)
                // For example, number 3 shows as x3.
                holder.setText(R.id.tv_num, "x" + product.number)
            }
            RetailConfirmOrderMultiItem.RETAIL_CONFIRM_ORDER_TYPE_MESSAGE -> {
                val model = item!!.data as RetailConfirmOrderMessageModel
                val editText = holder.getView<EditText>(R.id.et_message)
                // The watcher is kept on the view so a rebind replaces it instead of adding one more.
                (editText.tag as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
                // setText runs only after the old watcher is removed; otherwise, on a recycled
                // view, it would write this model's message into the previous row's model.
                editText.setText(model.message)
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        // A null Editable is stored as an empty message.
                        model.message = s?.toString() ?: ""
                    }
                }
                editText.addTextChangedListener(watcher)
                // The tag is how the next bind finds this watcher to remove it.
                editText.tag = watcher
            }
        }
    }
}
