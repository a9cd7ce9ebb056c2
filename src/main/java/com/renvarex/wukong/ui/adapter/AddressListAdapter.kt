/*
 * Binds saved addresses into list rows that show the name, a masked phone number and the full
 * address. Taps on the detail area and the edit button, and long presses on the detail area, go to
 * the host's listeners. The editable flag fixed at construction shows or hides the set-default and
 * edit controls on every row.
 */
package com.renvarex.wukong.ui.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.AddressBean
import com.renvarex.wukong.util.TextMasker

class AddressListAdapter(layoutResId: Int,
                         addresses: ArrayList<AddressBean>,
                         private val editable: Boolean)
    : BaseQuickAdapter<AddressBean, BaseViewHolder>(layoutResId, addresses) {


    override fun convert(help: BaseViewHolder, address: AddressBean?) {
        address?.let {
            val setDefaultTv = help.getView<View>(R.id.set_default_tv)
            val editTv = help.getView<TextView>(R.id.edit_tv)
            help.setText(R.id.name_tv, address.name)
            // The mobile number is preferred; telephone is used whenever mobile is null or empty,
            // with the same masking arguments 3 and 4.
            if (!address.mobile.isNullOrEmpty()) {
                help.setText(R.id.phone_tv, TextMasker.maskText(address.mobile, 3, 4))
            } else {
                help.setText(R.id.phone_tv, TextMasker.maskText(address.telephone, 3, 4))
            }
            help.setText(R.id.address_detail_tv, address.province + address.city + address.area + address.address)
            help.addOnClickListener(R.id.address_detail_layout)

            if (editable) {
                setDefaultTv?.visibility = View.VISIBLE
                editTv?.visibility = View.VISIBLE
            } else {
                setDefaultTv?.visibility = View.GONE
                editTv?.visibility = View.GONE
            }

            // The edit listener is registered even when editable hides the button, but a GONE view
            // receives no taps, so it only fires in editable mode.
            help.addOnClickListener(R.id.edit_tv)
            help.addOnLongClickListener(R.id.address_detail_layout)
        }
    }
}
