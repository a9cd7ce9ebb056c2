/*
 * Shows each string in tv_content and hides the iv_divide divider only on the last row.
 */
package com.renvarex.wukong.widget.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R

class BottomSelectAdapter(
    layoutResId: Int,
    itemList: MutableList<String>
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, itemList) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.tv_content, item)
        // With 3 items, positions 0 and 1 keep the divider and position 2 hides it; setGone's flag
        // here means visible.
        if (helper.layoutPosition == itemCount - 1) {
            helper.setGone(R.id.iv_divide, false)
        } else {
            helper.setGone(R.id.iv_divide, true)
        }
    }
}
