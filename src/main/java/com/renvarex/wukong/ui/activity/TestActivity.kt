/*
 * Shows a paged list of problem feedback entries in a MultipleStatusRecyclerView. initView gives
 * that view a layout manager, an MAdapter and an anonymous PageDataProvider that builds the same
 * request as the activity's own fetchPage, then calls retry() on it. Each request sends page and
 * limit as strings to loadProbleFeedback and is composed with the io-to-main scheduler
 * transformer. MAdapter draws every entry as a question line with an optional answer block below
 * it.
 */
package com.renvarex.wukong.ui.activity

import android.graphics.Typeface
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.FeedbackBean
import com.renvarex.wukong.net.RetrofitManager
import app.rx2.SchedulerUtils
import com.renvarex.wukong.widget.MultipleStatusRecyclerView
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import kotlinx.android.synthetic.main.activity_test.*

class TestActivity : BaseActivity(), MultipleStatusRecyclerView.PageDataProvider {

    // page and limit are turned into strings before they go into the query map.
    override fun fetchPage(page: Int, limit: Int): Observable<Any> {
        val options = mapOf<String, Any>("page" to "$page",
                "limit" to "$limit")
        return RetrofitManager.service
                .loadProbleFeedback(options)
                .compose(SchedulerUtils.ioToMain<Any>() as ObservableTransformer<Any, Any>)
    }

    override fun start() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_test
    }

    override fun initData() {

    }

    override fun initView() {
        val layoutManager = LinearLayoutManager(this)
        // setup gets this anonymous provider, not the activity, even though the activity
        // implements the same interface.
        multipleStatusRefreshLayout.setup(layoutManager, MAdapter(R.layout.item_proble_feedback), object : MultipleStatusRecyclerView.PageDataProvider {
            override fun fetchPage(page: Int, limit: Int): Observable<Any> {
                val options = mapOf<String, Any>("page" to "$page",
                        "limit" to "$limit")
                return RetrofitManager.service
                        .loadProbleFeedback(options)
                        .compose(SchedulerUtils.ioToMain<Any>() as ObservableTransformer<Any, Any>)
            }

        })
        multipleStatusRefreshLayout.retry()
    }

    fun click(view: View) {
       iView.showUpgrade("2","sadsa",true)
    }

    class MAdapter(layoutResId: Int) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId) {

        override fun convert(helper: BaseViewHolder?, item: Any?) {
            // Items arrive as Any. An item that is not a FeedbackBean makes this cast throw
            // ClassCastException, while a null item passes through and is ignored by bindItem.
            val availableBean = item as FeedbackBean?
            bindItem(helper, availableBean)
        }

        protected fun bindItem(helper: BaseViewHolder?, data: FeedbackBean?) {
            // An early return leaves the recycled row showing whatever it was last bound to.
            if (helper == null || data == null) return
            val tvContent = helper.getView<TextView>(R.id.tvContent)
            val tvTime = helper.getView<TextView>(R.id.tvTime)
            val aLayout = helper.getView<View>(R.id.aLayout)
            val backContent = helper.getView<TextView>(R.id.tvBack)
            val backTime = helper.getView<TextView>(R.id.tvTime2)
            val content = WuKongApplication.getContext().getString(R.string.feedback_Q, data.content)
            val spannableString = SpannableStringBuilder(content)
            // Only the first two characters of the formatted question are bolded.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text inserted at either
            // edge.
            spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // TextUtils.isEmpty is true for both null and "". Because rows are recycled,
            // visibility is set in both branches, so a reused row never keeps the previous entry's
            // answer state.
            if (TextUtils.isEmpty(data.reply_content)) {
                aLayout.visibility = View.GONE
            } else {
                aLayout.visibility = View.VISIBLE
                val reply = WuKongApplication.getContext().getString(R.string.feedback_A, data.reply_content)
                val replyContent = SpannableStringBuilder(reply)
                // The answer gets the same two-character bold as the question.
                replyContent.setSpan(StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The answer time and text are set only when there is a reply, so a hidden answer
                // block can still hold an older entry's text.
                backTime.text = data.replied_at
                backContent.text = replyContent
            }

            tvContent.text = spannableString
            // created_at is shown exactly as the bean holds it, with no formatting.
            tvTime.text = data.created_at

        }
    }


}
