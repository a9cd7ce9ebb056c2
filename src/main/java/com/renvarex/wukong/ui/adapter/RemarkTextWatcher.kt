/*
 * Copies the remark box text into one BuyProductBean on every change. ConfirmSupplierAdapter
 * attaches one watcher per bind and removes the previous one through the view tag.
 */
package com.renvarex.wukong.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.BuyProductBean

class RemarkTextWatcher(private val bean: BuyProductBean, private val helper: BaseViewHolder) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The whole current text is read from the holder's view, not from s.
        bean.remark = helper.getView<EditText>(R.id.et_other_remark).text.toString()
    }
}
