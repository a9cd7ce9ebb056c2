/*
 * Binds FeedbackBean entries into a question-and-answer row. The question text and its creation
 * time are always set, and an answer block appears only when a reply exists. Both texts are built
 * from string resources with the bean's content inserted, and their first two characters are then
 * set bold through a span before they go into the TextViews.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.FeedbackBean

class ProbelmFeedbackListActivityAdapter(layoutResId: Int,
        data: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId,
        data) {

    override fun convert(holder: BaseViewHolder?, item: Any?) {
        bindFeedback(holder, item as FeedbackBean?)
    }

    protected fun bindFeedback(holder: BaseViewHolder?, item: FeedbackBean?) {
        // A null holder or a null item leaves the row untouched, so a recycled view keeps what it
        // showed before.
        if (holder == null) return
        item?.let { feedbackInfo ->
            val tvContent = holder.getView<TextView>(R.id.tvContent)
            val tvTime = holder.getView<TextView>(R.id.tvTime)
            val aLayout = holder.getView<View>(R.id.aLayout)
            val tvBack = holder.getView<TextView>(R.id.tvBack)
            val tvTime2 = holder.getView<TextView>(R.id.tvTime2)

            val problemStr = WuKongApplication.context.getString(R.string.feedback_Q,
                    feedbackInfo.content)
            val ssProblem = SpannableStringBuilder(problemStr)
            // The span covers characters 0 to 2, so the formatted string must be at least two
            // characters long or setSpan throws.
            ssProblem.setSpan(StyleSpan(Typeface.BOLD),
                    0,
                    2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // TextUtils.isEmpty treats null and "" the same way, so either one hides the answer
            // block with GONE. In that case tvBack and tvTime2 keep their old text, since only the
            // visibility changes.
            if (TextUtils.isEmpty(feedbackInfo.reply_content)) {
                aLayout.visibility = View.GONE
            } else {
                aLayout.visibility = View.VISIBLE
                val answerStr = WuKongApplication.context.getString(R.string.feedback_A,
                        feedbackInfo.reply_content)
                val ssAnswer = SpannableStringBuilder(answerStr)
                ssAnswer.setSpan(StyleSpan(Typeface.BOLD),
                        0,
                        2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvTime2.text = feedbackInfo.replied_at
                tvBack.text = ssAnswer
            }
            tvContent.text = ssProblem
            tvTime.text = feedbackInfo.created_at
        }
    }
}
