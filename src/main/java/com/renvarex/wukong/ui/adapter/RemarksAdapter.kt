/*
 * Renders selectable remark labels: each row shows its label and switches the check icon,
 * background drawable and text colour together from the bean's isSelect flag.
 */
package com.renvarex.wukong.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.RemarksBean

class RemarksAdapter(layoutIds: Int, menuDataList: MutableList<RemarksBean>)
    : BaseQuickAdapter<RemarksBean, BaseViewHolder>(layoutIds, menuDataList) {


    override fun convert(helper: BaseViewHolder, data: RemarksBean?) {
        if (data != null) {
            // Marking the holder non-recyclable stops RecyclerView from reusing this row's view,
            // so each bound row keeps its own selection styling.
            helper.setIsRecyclable(false)

            helper.setText(R.id.mTvLabel, data.label)
            // Both branches set all three properties, so flipping isSelect and rebinding fully
            // redraws the selected or unselected look.
            if (data.isSelect) {
                helper.setVisible(R.id.ivSelect, true)
                helper.itemView.setBackgroundResource(R.drawable.fab_remarks_selected_shape)
                helper.setTextColor(R.id.mTvLabel, mContext.resources.getColor(R.color.luck_color))
            } else {
                helper.setVisible(R.id.ivSelect, false)
                helper.itemView.setBackgroundResource(R.drawable.fab_remarks_shape)
                helper.setTextColor(R.id.mTvLabel, mContext.resources.getColor(R.color.text_general))
            }
        }
    }
}
