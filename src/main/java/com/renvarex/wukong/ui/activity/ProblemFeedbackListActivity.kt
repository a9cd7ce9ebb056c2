/*
 * Shows the user's past feedback in a paged list with pull-to-refresh and load-more. Refresh
 * resets to page 1, and ProblemFeedbackListPresenter answers with showFeedbackHistory, which
 * replaces the list. Load-more advances the page, and showFeedbackList appends the results.
 * Failures arrive in showFeedbackResult, which uses the refreshing flag to decide which indicator
 * to stop. autoRefresh at the end of initView triggers the first load through the refresh
 * listener.
 */
package com.renvarex.wukong.ui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.FeedbackBean
import com.renvarex.wukong.mvp.presenter.ProblemFeedbackListPresenter
import com.renvarex.wukong.ui.adapter.ProblemFeedbackListActivityAdapter
import com.renvarex.wukong.util.ToastUtil
import app.view2.FeedbackView
import kotlinx.android.synthetic.main.activity_problem_feedback_record.*
import com.renvarex.wukong.widget.refresh.RefreshHeaderView
import com.renvarex.wukong.widget.refresh.RefreshFooterView

class ProblemFeedbackListActivity : BaseActivity(), FeedbackView {

    /**
     * Set by whichever listener fired last, so the error callback knows whether a refresh or a
     * load-more failed.
     */
    private var refreshing: Boolean = false
    /**
     * A page shorter than pageSize is treated as the last page.
     */
    private var pageSize: Int = 30
    private var page: Int = 1
    private lateinit var mEmptyView: View
    /**
     * Match-parent params used whenever the empty view is shown.
     */
    private val lpd = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    private val mPresenter: ProblemFeedbackListPresenter by lazy {
        ProblemFeedbackListPresenter()
    }
    private var adapter: ProblemFeedbackListActivityAdapter? = null

    init {
        mPresenter.attachView(this)
    }

    override fun loadData() {

    }

    override fun showFeedbackResult(errorMessage:String) {
        ToastUtil.instance.show(errorMessage)
        if (refreshing) {
            smartLayout.finishRefresh()

        } else {
            smartLayout.finishLoadMore()
            // Rolls back the increment from the load-more listener so a retry asks for the same
            // page. For example, if page 3 fails, page goes back to 2 and the next load-more
            // requests 3 again.
            page--
        }
    }

    override fun showFeedbackList(listBean: MutableList<FeedbackBean>) {
        // For example, 12 items against a page size of 30 means nothing is left, so load-more is
        // turned off.
        if (listBean.size < pageSize) {
            smartLayout.setEnableLoadMore(false)
        }
        adapter!!.addData(listBean)
        smartLayout.finishLoadMore()
    }

    override fun showFeedbackHistory(listBean: MutableList<FeedbackBean>) {
        if (listBean.isEmpty()) {
            multipleStatusView.showEmpty(mEmptyView, lpd)
        } else {
            multipleStatusView.showContent()
        }
        // Load-more is re-enabled only when the first page came back full.
        smartLayout.setEnableLoadMore(listBean.size >= pageSize)
        // Replaces rather than appends, because a refresh always restarts from page 1.
        adapter!!.setNewData(listBean)
        smartLayout.finishRefresh()
    }

    override fun initData() {

    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    private fun initListener() {
        smartLayout.setOnRefreshListener {
            refreshing = true
            // Resetting page here undoes any earlier load-more progress.
            page = 1
            mPresenter.loadFeedbackList(page, pageSize)
        }

        smartLayout.setOnLoadMoreListener {
            refreshing = false
            page++
            mPresenter.loadFeedbackList(page, pageSize)
        }
    }

    override fun initView() {
        // Inflated with no parent; its size comes from lpd when multipleStatusView shows it.
        mEmptyView = layoutInflater.inflate(R.layout.item_empty_layout, null)
        mEmptyView.findViewById<ImageView>(R.id.iv_empty)
            .setImageResource(R.drawable.ic_empty_feedback_record)
        mEmptyView.findViewById<TextView>(R.id.tv_empty).text = "暂无记录呢"
        initListener()
        // The adapter is null until this line, and the presenter callbacks dereference it with !!.
        adapter = ProblemFeedbackListActivityAdapter(R.layout.item_problem_feedback_record, mutableListOf())
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        smartLayout.setRefreshHeader(RefreshHeaderView(this))
        smartLayout.setRefreshFooter(RefreshFooterView(this))
        // Comes after the listeners and adapter are set up, since it fires the refresh listener,
        // whose response writes into the adapter.
        smartLayout.autoRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_problem_feedback_record
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
