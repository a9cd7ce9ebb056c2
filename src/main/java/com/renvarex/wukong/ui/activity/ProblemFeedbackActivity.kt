/*
 * Lets the user pick one feedback type from a three-column grid, type a message and submit it
 * through ProblemFeedbackPresenter. The presenter loads the types into showReportTypes and reports
 * results back through onReportSubmitted or showError. Selection is single-choice:
 * selectedPosition and each item's isSelect flag must stay in step, and the first item is
 * preselected when types arrive. A successful submit returns RESULT_OK to the caller and closes
 * the screen. Another button opens the feedback history list.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.recyclerview.widget.GridLayoutManager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.ReportTypeBean
import com.renvarex.wukong.mvp.presenter.ProblemFeedbackPresenter
import com.renvarex.wukong.ui.adapter.FeedbackTypeAdapter
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.GridSpacingItemDecoration
import com.renvarex.wukong.util.ToastUtil
import app.view2.ReportTypeView
import kotlinx.android.synthetic.main.activity_problem_feedback.*

class ProblemFeedbackActivity : BaseActivity(), ReportTypeView {

    private var feedbackTypes: MutableList<ReportTypeBean> = mutableListOf()
    private val feedbackAdapter: FeedbackTypeAdapter =
        FeedbackTypeAdapter(R.layout.item_problem_feedback, feedbackTypes)

    // Starts at 0 because showReportTypes marks the first type as selected.
    private var selectedPosition: Int = 0

    private val mPresenter: ProblemFeedbackPresenter by lazy {
        ProblemFeedbackPresenter()
    }

    // Runs at construction, before onCreate, so the view is attached before initView asks for
    // feedback types.
    init {
        mPresenter.attachView(this)
    }

    override fun onReportSubmitted() {
        ed_input.text.clear() //重置输入框
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showError(errorMessage: String, code: Int) {
        ToastUtil.instance.show(errorMessage)
    }

    override fun loadData() {

    }

    override fun initData() {

    }

    override fun initView() {
        initRecyclerView()
        ed_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The button is enabled only when there is text and a type is selected. For
                // example, text "abc" with no selected type leaves it disabled. It is recomputed
                // only when the text changes.
                tv_submit.isEnabled = !(s == null || s.isEmpty() || feedbackAdapter.selectedReport == null)
            }
        })

        tv_submit.setOnClickListener {
            val content: String = ed_input.text.toString()
            // When a type is selected, content is still checked because the button state may be
            // stale. The return then skips the missing-type toast below.
            feedbackAdapter.selectedReport?.let { type ->
                if (TextUtils.isEmpty(content)) ToastUtil.instance.show("反馈内容不能为空")
                else mPresenter.submitFeedback(content, type.id)
                return@setOnClickListener
            }

            ToastUtil.instance.show("反馈类型不能为空")
        }

        tv_feedback_record.setOnClickListener {
            startActivity(Intent(this, ProblemFeedbackListActivity::class.java))
        }

        // Called after the recycler view is bound, so the returned types can be shown straight
        // away.
        mPresenter.fetchFeedbackTypes()
    }

    override fun showReportTypes(feedbackTypeList: MutableList<ReportTypeBean>) {
        // An empty result leaves any types already shown untouched.
        if (feedbackTypeList.isNotEmpty()) {
            feedbackAdapter.data.clear()
            // Preselects the first type to match the initial selectedPosition of 0.
            feedbackTypeList[0].isSelect = true
            feedbackAdapter.data.addAll(feedbackTypeList)
            feedbackAdapter.notifyDataSetChanged()
        }
    }

    private fun initRecyclerView() {
        val gridLayoutManager = GridLayoutManager(this, 3)
        rv_problem_type.layoutManager = gridLayoutManager
        val space = DisplayHelper.instance.dpToPx(8f)!!
        rv_problem_type.addItemDecoration(
            GridSpacingItemDecoration(3, space, DisplayHelper.instance.dpToPx(13f)!!)
        )
        feedbackAdapter.bindToRecyclerView(rv_problem_type)
        // Tapping an unselected item moves the selection. With item 0 selected, tapping item 2
        // clears and redraws 0, records 2, then sets and redraws 2. Tapping the item that is
        // already selected does nothing.
        feedbackAdapter.setOnItemChildClickListener { adapter, _, position ->
            val data: ReportTypeBean = feedbackAdapter.data[position]
            if (!data.isSelect) {
                feedbackAdapter.data[selectedPosition].isSelect = false  //取消之前选中
                adapter.notifyItemChanged(selectedPosition)//改变之前选中的状态

                selectedPosition = position
                data.isSelect = true //选中当前的
                adapter.notifyItemChanged(position)//改变当前选中的状态
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_problem_feedback
    }

    override fun onDestroy() {
        // Detaches first so late presenter callbacks do not reach a destroyed activity.
        mPresenter.detachView()
        super.onDestroy()
    }
}
