/*
 * Shows report types as selectable labels. Selection lives in each bean's isSelect, which this
 * adapter only reads, and taps on a label go to the child click listener.
 */
package com.renvarex.wukong.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.ReportTypeBean

class FeedbackTypeAdapter(layoutRes: Int, data: MutableList<ReportTypeBean>) :
    BaseQuickAdapter<ReportTypeBean, BaseViewHolder>(layoutRes, data) {

    override fun convert(helper: BaseViewHolder, bean: ReportTypeBean?) {
        bean?.let {
            helper.setText(R.id.tv_name, it.name)
                    .addOnClickListener(R.id.tv_name)

            // Both the text colour and the background are set in each branch, so a recycled label
            // never mixes the two styles.
            if (it.isSelect) {
                helper.setTextColor(R.id.tv_name, helper.itemView.resources.getColor(R.color.write))
                helper.getView<View>(R.id.tv_name)?.setBackgroundResource(R.drawable.shape_button_bg1)
            } else {
                helper.setTextColor(R.id.tv_name, helper.itemView.resources.getColor(R.color.text_content))
                helper.getView<View>(R.id.tv_name)?.setBackgroundResource(R.drawable.shape_rect_button_bg)
            }
        }
    }

    val selectedReport: ReportTypeBean?
        get() {
            // Scans every item and keeps the last selected one: with items 1 and 3 selected, it
            // returns item 3. It returns null when none is selected.
            var result: ReportTypeBean? = null
            for (i in data) {
                if (i.isSelect) {
                    result = i
                }
            }
            return result
        }
}
