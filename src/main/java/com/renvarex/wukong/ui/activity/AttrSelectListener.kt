/*
 * Connects the goods buy dialog's spec events to the group detail activity. A confirmed selection
 * goes to the supplied callback, and then the activity's spec dialog is dismissed. Each change to
 * the spec text is stored on the activity and shown in its attribute label.
 */
package com.renvarex.wukong.ui.activity

import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import com.renvarex.wukong.widget.dialog.GoodsBuyDialog

internal class AttrSelectListener constructor(
    private val callback: (
        sku: WuKongGroupDetailBean.Buy.Sku?,
        quantity: Int,
        attrStr: String,
        attrImage: WuKongGroupDetailBean.AttrImagesItem?
    ) -> Unit,
    private val activity: WuKongGroupDetailActivity
) : GoodsBuyDialog.OnSpecSelectListener {
    override fun onSpecSelected(
        sku: WuKongGroupDetailBean.Buy.Sku?,
        quantity: Int,
        attrStr: String,
        attrImage: WuKongGroupDetailBean.AttrImagesItem?
    ) {
        callback(sku, quantity, attrStr, attrImage)
        // This runs only after the callback returns, and nothing is dismissed when the activity
        // returns no dialog.
        activity.getSpecDialog()?.dismiss()
    }

    override fun onSpecTextChanged(itemSelected: String) {
        activity.attrStr = itemSelected
        activity.findViewById<TextView>(R.id.tv_choose_attr).text = activity.attrStr
    }

}
