/*
 * Turns a confirmed report choice into a reportComment request on the fragment's presenter for its
 * targetComment, with the report type id and any typed text.
 */
package com.renvarex.wukong.ui.fragment

import com.renvarex.wukong.mvp.bean.ReportTypeBean
import com.renvarex.wukong.widget.dialog.ReportDialog

class ReportTypeSelectListener(private val fragment: VideoCommentDialogFragment) : ReportDialog.OnConfirmListener {
    override fun onConfirm(mReportTypeBean: ReportTypeBean) {
        // Empty content leaves the "content" key out of the map; targetComment must already be
        // set.
        if (mReportTypeBean.content.isEmpty()) {
            fragment.presenter.reportComment(mapOf("comment_id" to fragment.targetComment!!.id, "report_type_id" to mReportTypeBean.id))
        } else {
            fragment.presenter.reportComment(mapOf("comment_id" to fragment.targetComment!!.id, "report_type_id" to mReportTypeBean.id, "content" to mReportTypeBean.content))
        }
    }
}
