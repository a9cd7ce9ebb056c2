/*
 * Shows a level's rewards as a paged list filled from two server lists: a top list, followed by a
 * bottom list, with pull-to-refresh rows prepended above both. Load-more goes through loadNextPage
 * and pull-to-refresh through refreshData, and each sends its request to the reward or YJ
 * presenter chosen by mode. Results come back through the view callbacks showRewardPage, showError
 * and onRewardEmpty. Those callbacks share the page counters and pending flags with loadNextPage,
 * so the next request depends on what the last response left there. loadData starts the first
 * load-more.
 */
package com.renvarex.wukong.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.UpgradeFindRewordItemBean
import com.renvarex.wukong.mvp.model.RewardMultipleItem
import com.renvarex.wukong.mvp.presenter.RewardListPresenter
import com.renvarex.wukong.mvp.presenter.YJListPresenter
import com.renvarex.wukong.ui.adapter.UpgradeRewardAdapter
import com.renvarex.wukong.util.ToastHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.view2.MapDataView
import app.view2.UpgradeRewardView
import com.renvarex.wukong.widget.refresh.RefreshHeaderView
import com.renvarex.wukong.widget.refresh.RefreshFooterView

class RewardListFragment : BaseFragment, UpgradeRewardView {

    companion object {
        /**
         * Mode values pick the presenter in activePresenter and are passed to the adapter; any
         * value other than MODE_REWARD selects the YJ presenter.
         */
        val MODE_REWARD = 1
        val MODE_YJ = 2

        /** The companion under the name the adapter reads the modes through. */
        val factory get() = this
        fun getDefaultMode() = MODE_REWARD
        fun getYjModeValue() = MODE_YJ
        fun getOrdinaryMemberFlag() = MODE_REWARD

        /**
         * Tells showRewardPage and onRewardEmpty whether the last request was a refresh or a
         * load-more.
         */
        private val STATE_REFRESH = 1
        private val STATE_LOAD_MORE = 2

        /**
         * The adapter is built only through these factories; the public no-arg constructor leaves
         * it null.
         */
        fun newInstance(level: Int, lostReward: String) =
            RewardListFragment(
                level,
                lostReward, MODE_REWARD
            )

        fun newInstance(level: Int, lostReward: String, mode: Int) = RewardListFragment(level, lostReward, mode)
    }

    private var hasData: Boolean = false
    private var type: Int = MODE_REWARD
    private var level: Int = 1
    /**
     * While topPending is true, loadNextPage marks its request as top-list even past the last
     * counted top page.
     */
    private var topPending: Boolean = true
    private var bottomPending: Boolean = true
    /**
     * Stays true until a load-more page is accepted in the last branch of showRewardPage; until
     * then an empty refresh only reveals the content view.
     */
    private var noDataFlag: Boolean = true
    private var topPage = 1
    private var topPageCount: Int = 1
    /**
     * Next refresh page to request, set to the returned page plus one, so refresh stays possible
     * only while it is at most refreshPageCount.
     */
    private var refreshPage: Int = 1
    private var refreshPageCount: Int = 1
    private var bottomPage: Int = 1
    private var bottomPageCount: Int = 1
    private var keyword: String = ""
    private var items: ArrayList<RewardMultipleItem> = arrayListOf()
    private var loadState = STATE_REFRESH
    // Whether pull-to-refresh is on, as last set on the refresh layout (on by default).
    private var refreshEnabled = true
    val rewardPresenter by lazy {
        RewardListPresenter()
    }
    val yjPresenter by lazy {
        YJListPresenter()
    }

    constructor() {
        rewardPresenter.attachView(this)
        yjPresenter.attachView(this)
    }

    @SuppressLint("ValidFragment")
    private constructor(level: Int, keyword: String, type: Int) {
        rewardPresenter.attachView(this)
        yjPresenter.attachView(this)
        this.level = level
        this.keyword = keyword
        this.type = type
        adapter = UpgradeRewardAdapter(items, this.type).apply {
            this.level = this@RewardListFragment.level
        }
        adapter?.totalText = this.keyword
    }

    override fun loadData() {
        statusView?.showLoading()
        loadNextPage()
    }

    // Once the top list is exhausted, paging continues with the bottom list
    fun getNextPage(): Int {
        // Example: after the top list's only page, topPage is advanced to 2 with topPageCount 1,
        // so 2 > 1 returns bottomPage.
        return if (topPage > topPageCount) {
            bottomPage
        } else {
            topPage
        }
    }

    val activePresenter: MapDataView
        get() = if (type == MODE_REWARD) rewardPresenter else yjPresenter

    override fun showRewardPage(
        data: CommonPageResponse<UpgradeFindRewordItemBean>,
        isTop: Boolean
    ) {
        if (loadState == STATE_REFRESH) {
            // An empty refresh before any load-more page was accepted reveals the content view and
            // leaves the list untouched.
            if (data.item_count == 0 && noDataFlag) {
                statusView?.showContent()
                hasData = true
                return
            }
            val holder = arrayListOf<RewardMultipleItem>()
            // The header row is added only while the refresh counter equals the page count, which
            // holds on the first refresh, where both are 1.
            if (refreshPage == refreshPageCount) {
                val tempTitle = if (data.item_count == 0) {
                    getString(R.string.reward_list_top_no_result)
                } else {
                    getString(R.string.reward_list_top_result)
                }
                holder.add(RewardMultipleItem(RewardMultipleItem.TYPE_TOP, tempTitle))
            }
            val currentTopItems = data.data!!
            val topList = buildItems(currentTopItems, RewardMultipleItem.TYPE_NORMAL_TOP)
            holder.addAll(topList)
            // Refreshed rows go above the rows already loaded, and items is replaced by the
            // combined list.
            holder.addAll(items)
            items = holder
            adapter?.setNewData(holder)
            refreshPage = data.page
            refreshPageCount = data.page_count
            // Example: a response for page 1 of 1 leaves refreshPage 2 and refreshPageCount 1, so
            // onRewardEmpty then turns refresh off.
            refreshPage++
        } else {
            if (isTop) {
                topPage = data.page
                topPageCount = data.page_count
            } else {
                bottomPage = data.page
                bottomPageCount = data.page_count
            }
            val type = when (isTop) {
                true -> RewardMultipleItem.TYPE_NORMAL
                false -> RewardMultipleItem.TYPE_NORMAL_NEXT
            }
            val list = buildItems(data.data!!, type)
            items.addAll(list)
            // A short last top page (fewer than 5 items) moves straight on to the bottom list.
            // Example: page 1 of 1 with 3 items sets topPage to 2, and loadNextPage then asks for
            // bottomPage with the top flag false.
            if (topPending && topPage == topPageCount && data.item_count < 5) {
                topPending = false
                topPage += 1
                loadNextPage()
            } else if (bottomPending && bottomPage == bottomPageCount && items.size == 0) {
                bottomPending = false
                refreshData()
            } else {
                // Page counters advance here, after a page has been accepted; the top retry path
                // above advances the top counter before moving on.
                topPending = false
                bottomPending = false
                noDataFlag = false
                adapter?.notifyDataSetChanged()
                if (isTop) {
                    topPage += 1
                } else {
                    bottomPage += 1
                }
            }
        }
        // Content is revealed once, the first time the adapter holds any row.
        if ((adapter?.itemCount ?: 0) > 0 && !hasData) {
            statusView?.showContent()
            hasData = true
        }
    }

    fun loadNextPage() {
        loadState = STATE_LOAD_MORE
        // The boolean marks the request as top-list while the top list is pending or still has
        // pages left.
        activePresenter.showMapData(
            mapOf("level" to level, "page" to getNextPage()),
            topPending || topPage <= topPageCount
        )
    }

    fun refreshData() {
        loadState = STATE_REFRESH
        activePresenter.showMapUpdate(
            mapOf("level" to level, "page" to refreshPage)
        )
    }

    fun buildItems(list: List<UpgradeFindRewordItemBean>, itemType: Int) =
        arrayListOf<RewardMultipleItem>().apply {
            list.forEach {
                add(RewardMultipleItem(itemType, it))
            }
        }

    override fun showError(errorMsg: String, code: Int) {
        // The error view replaces the list only if nothing has been shown yet; the toast appears
        // either way.
        if (!hasData) {
            statusView?.showError()
        }
        ToastHelper.showToast(errorMsg)
    }

    override fun onRewardEmpty() {
        val root = view ?: return
        val sflHolder = root.findViewById<SmartRefreshLayout>(R.id.sfl_reward_holder)
        // Only the refresh state updates refreshEnabled, which also controls the top tip below; in
        // load-more state the last value is kept.
        if (loadState == STATE_REFRESH) {
            sflHolder.finishRefresh()
            refreshEnabled = refreshPage <= refreshPageCount
            sflHolder.setEnableRefresh(refreshEnabled)
        } else {
            sflHolder.finishLoadMore()
            // Load-more stays on while either list has a page left, and the adapter gets the same
            // flag.
            sflHolder.setEnableLoadMore(topPage <= topPageCount || bottomPage <= bottomPageCount)
            (topPage <= topPageCount || bottomPage <= bottomPageCount).also {
                adapter?.hasMore = it
            }
        }
        root.findViewById<ImageView>(R.id.iv_top_tip).visibility =
            if (!refreshEnabled) View.GONE else View.VISIBLE
    }

    private var adapter: UpgradeRewardAdapter? = null

    override fun onDestroy() {
        super.onDestroy()
        // Stops any countdown the adapter runs.
        adapter?.cancelCountDown()
    }

    override fun onDetach() {
        // Both presenters were attached in the constructor, so both are detached whatever the
        // mode.
        rewardPresenter.detachView()
        yjPresenter.detachView()
        super.onDetach()
    }

    override fun initView() {
        val sflSearchHolder =
            requireView().findViewById<SmartRefreshLayout>(R.id.sfl_reward_holder)
        sflSearchHolder.setRefreshHeader(RefreshHeaderView(context))
        sflSearchHolder.setRefreshFooter(RefreshFooterView(context))
        // Pull-to-refresh and load-more gestures map to refreshData and loadNextPage.
        sflSearchHolder.setOnRefreshListener { refreshData() }
        sflSearchHolder.setOnLoadMoreListener { loadNextPage() }
        val rvSearch = requireView().findViewById<RecyclerView>(R.id.rv_find_reward)
        rvSearch.layoutManager = LinearLayoutManager(context)
        rvSearch.adapter = adapter
        // The status calls elsewhere use safe calls, so they do nothing while statusView is null.
        statusView = requireView().findViewById(R.id.mv_reward_list_info)
    }

    override fun getLayoutId(): Int = R.layout.fragment_reward_list
}
