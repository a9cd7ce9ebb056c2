/*
 * Shows a paged list of invited friends in a pull-to-refresh layout, fetched through the presenter
 * 30 rows at a time. A pull-down or automatic refresh resets to page 1 and replaces the adapter's
 * rows, while load-more advances the page and appends to them. The presenter answers through
 * showRefreshData, showMoreData or showError. The refreshing flag, set by whichever listener fired
 * last, tells showError which indicator to stop and whether to roll the page back. Load-more stays
 * enabled only while the latest page came back full.
 */
package com.renvarex.wukong.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.contract.MyInvitationFriendsContract
import com.renvarex.wukong.mvp.bean.RecMemberRewardBean
import com.renvarex.wukong.mvp.presenter.MyInvitationFriendsPresenter
import com.renvarex.wukong.ui.adapter.MyInvitationFriendsListFragmentAdapter
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.refresh.RefreshFooterView
import com.renvarex.wukong.widget.refresh.RefreshHeaderView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_my_invitation_friends_list.*

class MyInvitationFriendsListFragment : BaseFragment(), MyInvitationFriendsContract.MyInvitationFriendsContractView {

    // 数据
    private var refreshing = false
    // Stays null until initView builds it, and the show callbacks dereference it with !!, so they
    // depend on initView having run first.
    private var adapter: MyInvitationFriendsListFragmentAdapter? = null
    // This is the 1-based page number sent to the presenter. It is reset on refresh, raised on
    // load-more and lowered again when a load-more fails.
    private var pageIndex = 1
    private var pageSize = 30
    private var firstLoad = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_invitation_friends_list
    }

    override fun loadData() {
    }

    override fun initView() {
        initRefreshListeners()
        adapter = MyInvitationFriendsListFragmentAdapter(R.layout.item_invitation_friends, mutableListOf())
        // 头部刷新
        smartLayout.setRefreshHeader(RefreshHeaderView(context))
        // 底部加载更多
        smartLayout.setRefreshFooter(RefreshFooterView(context))
        headLayout.setBackgroundColor(0)
        // RecycleView设置
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        smartLayout.autoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.release()
    }

    override fun onResume() {
        super.onResume()
        // Because of firstLoad, only the first resume starts a refresh, and later resumes leave
        // the list as it is.
        if (firstLoad) {
            firstLoad = false
            autoRefresh()
        }
    }

    private fun autoRefresh() {
        smartLayout.autoRefresh()
    }

    private fun initRefreshListeners() {
        smartLayout.setOnRefreshListener(object : OnRefreshListener {
            // 刷新回调
            override fun onRefresh(it: RefreshLayout) {
                refreshing = true
                // 刷新时重置
                pageIndex = 1
                mPresenter.requestFriendsList(pageIndex, pageSize)
            }
        })
        smartLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                refreshing = false
                // The page is raised before the request and showError undoes it. For example, if a
                // load-more moves pageIndex from 2 to 3 and then fails, it returns to 2, so the
                // next load-more asks for page 3 again.
                pageIndex += 1
                mPresenter.requestFriendsList(pageIndex, pageSize)
            }
        })
    }

    override fun showRefreshData(
        list: List<RecMemberRewardBean>
    ) {
        // The callback can arrive after the view is gone, and the synthetic view lookups below
        // need the view.
        if (view == null) return
        list.let {
            if (it.isEmpty()) {
                multipleStatusView.showEmpty()
            } else {
                multipleStatusView.showContent()
            }
            // A full page means more rows may follow, so 30 rows keep load-more on and 12 rows
            // turn it off.
            smartLayout.setEnableLoadMore(it.size >= pageSize)
            adapter!!.replaceAll(it)
        }
        smartLayout.finishRefresh()
    }

    override fun showMoreData(
        list: List<RecMemberRewardBean>
    ) {
        if (view == null) return
        list.let {
            if (it.size < pageSize) {
                smartLayout.setEnableLoadMore(false)
            }
            adapter!!.appendAll(it)
        }
        smartLayout.finishLoadMore()
    }

    override fun showError(error: String) {
        if (view == null) return
        ToastUtil.showToast(error)
        // The listener that sent the request set refreshing, so this check stops the matching
        // indicator.
        if (refreshing) {
            smartLayout.finishRefresh()
        } else {
            pageIndex -= 1
            smartLayout.finishLoadMore()
        }
    }

    override fun showLoading() {

    }

    override fun showContent() {

    }

    override fun showEmpty() {

    }

    override fun onDetach() {
        mPresenter.release()
        super.onDetach()
    }

    private val mPresenter by lazy { MyInvitationFriendsPresenter() }

    // Attaching the view in the constructor forces the lazy presenter at once, so it is bound
    // before any lifecycle callback uses it.
    init {
        mPresenter.attachView(this)
    }
}
