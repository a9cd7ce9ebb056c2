/*
 * Keeps the pay button and the clear icon in step with the virtual-order phone field: non-empty
 * text enables pay and shows the icon, empty or null text does the opposite. Only onTextChanged
 * acts.
 */
package com.renvarex.wukong.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.test.banner.ConfirmOrderActivityTag
import kotlinx.android.synthetic.main.fragment_confirm_order.*

class PhoneTextWatcher(
    val tag: ConfirmOrderActivityTag,
    val fragment: ConfirmOrderFragment
)
    : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        tag.setPayEnabled(!(s == null || s.isEmpty()))
        fragment.iv_virtual_phone_delete.visibility = if (s == null || s.isEmpty()) View.GONE else View.VISIBLE
    }
    override fun afterTextChanged(s: Editable?) {
    }
}
