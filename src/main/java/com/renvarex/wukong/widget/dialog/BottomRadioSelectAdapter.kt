/*
 * Binds each RadioCheckBean to a row, copying content into tv_content and isCheck into the
 * cb_check box.
 */
package com.renvarex.wukong.widget.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.RadioCheckBean

class BottomRadioSelectAdapter(
    layoutResId: Int,
    itemList: MutableList<RadioCheckBean>
) : BaseQuickAdapter<RadioCheckBean, BaseViewHolder>(layoutResId, itemList) {

    override fun convert(helper: BaseViewHolder, item: RadioCheckBean) {
        helper.setText(R.id.tv_content, item.content)
        // Checked state comes only from the bean, so a row changes once its bean is updated and
        // the row is rebound.
        helper.setChecked(R.id.cb_check, item.isCheck)
    }
}
