/*
 * Binds feedback entries: status name, creation time, content wrapped in a format string, and
 * reply time and content only when a reply exists. Format strings are read through the application
 * context.
 */
package com.renvarex.wukong.ui.adapter

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.FeedbackBean

class ProblemFeedbackListActivityAdapter(layoutResId: Int, data: MutableList<FeedbackBean>) : BaseQuickAdapter<FeedbackBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, bean: FeedbackBean?) {
        bean?.apply {
            val content = helper.getView<TextView>(R.id.content)
            val replyContent=helper.getView<TextView>(R.id.tv_reply_content)
            val createTime = helper.getView<TextView>(R.id.createTime)
            val repliedTime = helper.getView<TextView>(R.id.repliedTime)
            helper.setText(R.id.tvStatus, bean.name)
            createTime!!.text = bean.created_at
            content!!.text = WuKongApplication.context.getString(R.string.content_string, bean.content)
            // A null or empty reply makes both reply views GONE. setVisible(true) makes them
            // VISIBLE again when a recycled row was hidden.
            if (TextUtils.isEmpty(bean.reply_content)) {
                helper.setGone(R.id.repliedTime, false)
                helper.setGone(R.id.tv_reply_content, false)
            } else {
                helper.setVisible(R.id.repliedTime, true)
                helper.setVisible(R.id.tv_reply_content, true)
                repliedTime!!.text = bean.replied_at
                replyContent!!.text = WuKongApplication.context.getString(R.string.reply_string, bean.reply_content)
            }
        }
    }
}
