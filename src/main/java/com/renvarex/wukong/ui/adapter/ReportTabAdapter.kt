/*
 * Lays out evaluation-type tabs three per row by forcing each item's width, then shows the title,
 * registers the delete button as a click target, and sets the checked mark and background from
 * isSelect.
 */
package com.renvarex.wukong.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.ReportTypeBean
import com.renvarex.wukong.util.DisplayHelper

/**
 * @desc 测评Tab item
 */
class ReportTabAdapter(layoutIds: Int, menuDataList: MutableList<ReportTypeBean>) : BaseQuickAdapter<ReportTypeBean, BaseViewHolder>(layoutIds, menuDataList) {

    override fun convert(helper: BaseViewHolder, data: ReportTypeBean?) {

        //每行三个条目的宽度
        val screenW = DisplayHelper.instance.getScreenWidth()!!
        val itemSpace = DisplayHelper.instance.dpToPx(118f)!!
        // Integer math: the screen width minus 118dp of reserved space, split three ways; on a
        // 1080px screen at 3x density, (1080 - 354) / 3 = 242px.
        var itemW = (screenW - itemSpace) / 3

        // The width is applied before the null check on data, so even a null item gets the
        // three-per-row size.
        val lp = helper.itemView?.layoutParams
        lp?.width = itemW
        helper.itemView?.layoutParams = lp

        if (data != null) {
            helper.setText(R.id.tvTitle, data.name)
            helper.addOnClickListener(R.id.ivDelete)
            if (data.isSelect) {
                // setGone with true shows the check mark; with false the mark is removed from
                // layout.
                helper.setGone(R.id.ivChecked, true)
                helper.itemView?.setBackgroundResource(R.drawable.ic_no_report_tv_bg)
            } else {
                helper.setGone(R.id.ivChecked, false)
                helper.itemView?.setBackgroundResource(R.drawable.ic_have_not_do_report_tv_bg)
            }
        }
    }
}
