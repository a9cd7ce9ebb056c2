/*
 * Shows a paged two-column grid of star products in one of the modes 0 to 4 chosen by the
 * FROM_TYPE argument, with optional radio tabs that each keep their own page state and cached
 * items. initView reads the arguments and builds one StarVideoListModel per tab in videoLists,
 * then builds the tabs and runs setupViews, which wires the adapter and pull-to-refresh and starts
 * the first load. loadCurrentTabVideos turns the active tab's page into request params and calls
 * the presenter method for the mode. The presenter answers through showStarProducts,
 * showVideoTypeCount or showError, which update the tab's cache, the adapter and the status view.
 * tabIndex indexes videoLists, and actionStatus tells finishLoading which refresh indicator to
 * close.
 */
package com.renvarex.wukong.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrevan.lib.view.multipleType.WkMultipleTypeLayout
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.StarMemberInfoBean
import com.renvarex.wukong.mvp.bean.StarProductBean
import com.renvarex.wukong.mvp.bean.StarVideoListModel
import com.renvarex.wukong.mvp.bean.VideoTypeCountBean
import com.renvarex.wukong.mvp.presenter.StarMinePresenter
import com.renvarex.wukong.ui.activity.StarVideoDetailHolderActivity
import com.renvarex.wukong.ui.activity.WuKongGroupDetailActivity
import com.renvarex.wukong.ui.adapter.StarListAdapter
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.NetworkUtils
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.WuKongAlterDialog
import app.view2.StarMemberView
import com.renvarex.wukong.ui.fragment.OnRefreshListener as OnStarListRefreshListener
import kotlinx.android.synthetic.main.fragment_star_list.*

class StarListFragment : BaseFragment(),
        StarMemberView, com.scwang.smart.refresh.layout.listener.OnRefreshListener, com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {

    // Assigned in setupViews. onRefresh, switchTab, showStarProducts and showError read it, so
    // none of them may run before initView has finished.
    lateinit var mAdapter: StarListAdapter
    // Created on first use. Attached here in init and again in initView, because onDestroyView
    // detaches it each time the view goes away.
    private val mPresenter: StarMinePresenter by lazy { StarMinePresenter() }

    // Passed into the StarListAdapter constructor. initView overwrites it from the SHOW_EARN
    // argument, so a value set before then does not reach the adapter.
    var showEarn = false

    // Index into videoLists of the tab on screen. Only switchTab changes it. Responses for any
    // other index go to that tab's cache and leave the adapter alone.
    private var tabIndex = 0
    // Read from SEARCH_KEY. createArguments never writes that key. When it is non-empty in mode 3,
    // the fragment uses a single hot list, shows no tab strip and adds a result header row.
    private var keyword = ""
    private var fromType = -1
    // -1 means no member_id param is sent.
    private var memberId = -1
    // Page numbers start here. showStarProducts also compares server pages with it to tell a first
    // page, which replaces data, from an appended one.
    private var firstPage = 1
    // Sent as the "limit" param on every request.
    private var pageSize = 10
    // The boundary decider in setupViews reads this on every pull gesture, so changing it takes
    // effect on the next pull without rebinding anything.
    var refreshEnabled = true
        set(value) {
            if (value != field) {
                field = value
            }
        }
    //当前视频列表条件
    var videoLists = ArrayList<StarVideoListModel>()
    // Set by onRefresh and onLoadMore and read by finishLoading. No response resets it, so a later
    // load started by a tab switch or retry closes the same kind of indicator again.
    private var actionStatus = ActionStatus.NONE

    // Notified only in modes 0 and 1, with the server item_count of each non-empty page.
    private var updateCountListener: SizeChangedListener? = null
    // Called only from onRefresh in mode 2.
    private var refreshListener: OnStarListRefreshListener? = null

    enum class ActionStatus {
        REFRESH, LOAD_MORE, NONE
    }

    init {
        mPresenter.attachView(this)
    }

    fun setOnUpdateCountListener(updateCountListener: SizeChangedListener) {
        this.updateCountListener = updateCountListener
    }

    fun setOnRefreshListener(refreshListener: OnStarListRefreshListener) {
        this.refreshListener = refreshListener
    }

    override fun getLayoutId() = R.layout.fragment_star_list

    override fun initView() {
        mPresenter.attachView(this)

        // The !! calls throw if the fragment has no arguments; newInstance always sets them.
        memberId = arguments!!.getInt("START_MEMBER_ID", -1)
        // A missing FROM_TYPE reads as 0, so the fragment would act as mode 0.
        fromType = arguments!!.getInt("FROM_TYPE")
        showEarn = arguments!!.getBoolean("SHOW_EARN", false)
        keyword = arguments!!.getString("SEARCH_KEY", "")

        // Must run before setupViews, because setupViews starts the first load and that load
        // indexes videoLists[tabIndex].
        initVideoLists()

        initTabs()
        setupViews()
    }

    override fun loadData() {
    }

    // Builds one model per tab, in tab order, so list index equals tab index. Mode 2 gets four
    // tabs, modes 3 and 4 get two, and mode 3 with a keyword gets one. Each model starts at
    // firstPage with an empty cache.
    private fun initVideoLists() {
        // A view made again starts its tabs from the first page.
        videoLists.clear()
        // fromType must be 0 to 4. Any other value leaves videoLists empty, and the first
        // videoLists[tabIndex] read in loadCurrentTabVideos throws.
        when (fromType) {
            0 -> {
                videoLists.add(StarVideoListModel(StarVideoListModel.TYPE_PRODUCT_ALL, "", firstPage, firstPage, ArrayList()))
            }
            1 -> {
                videoLists.add(StarVideoListModel(StarVideoListModel.TYPE_LIKE, "", firstPage, firstPage, ArrayList()))
            }
            2 -> {
                // These four entries line up with the buttons rb_tab_all, rb_tab_uploaded,
                // rb_tab_reviewed and rb_tab_expired built in initTabs.
                videoLists.add(StarVideoListModel(StarVideoListModel.TYPE_PRODUCT_ALL, "", firstPage, firstPage, ArrayList()))
                videoLists.add(StarVideoListModel(StarVideoListModel.TYPE_ON_SALE, "", firstPage, firstPage, ArrayList()))
                videoLists.add(StarVideoListModel(StarVideoListModel.TYPE_ON_AUDIT, "", firstPage, firstPage, ArrayList()))
                videoLists.add(StarVideoListModel(StarVideoListModel.TYPE_INVALID, "", firstPage, firstPage, ArrayList()))
            }
            3 -> {
                // A keyword search gets no tab strip, so tabIndex stays 0 and only this hot list
                // is ever loaded.
                if (hasKeyword()) {
                    videoLists.add(StarVideoListModel(StarVideoListModel.TYPE_HOT, "", firstPage, firstPage, ArrayList(), "hot"))
                } else {
                    videoLists.add(StarVideoListModel(StarVideoListModel.TYPE_NEW, "", firstPage, firstPage, ArrayList(), "new"))
                    videoLists.add(StarVideoListModel(StarVideoListModel.TYPE_HOT, "", firstPage, firstPage, ArrayList(), "hot"))
                }
            }
            4 -> {
                // Type 5 and sort "default" are literal values. Only the sort reaches the request
                // in this mode.
                videoLists.add(StarVideoListModel(5, "", firstPage, firstPage, ArrayList(), "default"))
                videoLists.add(StarVideoListModel(StarVideoListModel.TYPE_HOT, "", firstPage, firstPage, ArrayList(), "hot"))
            }
        }
    }

    private fun hasKeyword() = keyword.isNotEmpty()

    // Adds RadioButtons to rg_tab at runtime and wires tab switching. The button ids are what the
    // checked-change listener maps back to tab indexes. Labels start empty and are filled with
    // counts by showStarProducts and showVideoTypeCount.
    private fun initTabs() {

        when (fromType) {
            2 -> {
                scroll_view.visibility = View.VISIBLE
                val colors = resources.getColorStateList(R.color.color_mine_size_505151)
                // Button index i becomes tab i, matching the four videoLists entries built for
                // mode 2.
                for (index in 0..3) {
                    RadioButton(activity).apply {
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        textSize = 12f
                        gravity = Gravity.CENTER
                        setButtonDrawable(null)
                        setBackgroundResource(R.drawable.selector_video_split_tab)
                        setTextColor(colors)
                        setPadding(
                            DisplayUtils.dpToPxInt(this@StarListFragment.context, 15),
                            0,
                            DisplayUtils.dpToPxInt(this@StarListFragment.context, 15),
                            0
                        )
                        val layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        when (index) {
                            0 -> {
                                id = R.id.rb_tab_all
                                // The first button is checked before the listener is registered at
                                // the end of this method, so setup does not trigger switchTab.
                                isChecked = true
                                text = ""
                            }
                            1 -> {
                                id = R.id.rb_tab_uploaded
                                text = ""
                                // Buttons after the first get a 7dp start margin to space them
                                // apart.
                                layoutParams.marginStart =
                                    DisplayUtils.dpToPxInt(activity!!.applicationContext, 7)
                            }
                            2 -> {
                                id = R.id.rb_tab_reviewed
                                text = ""
                                layoutParams.marginStart =
                                    DisplayUtils.dpToPxInt(activity!!.applicationContext, 7)
                            }
                            3 -> {
                                id = R.id.rb_tab_expired
                                text = ""
                                layoutParams.marginStart =
                                    DisplayUtils.dpToPxInt(activity!!.applicationContext, 7)
                            }
                        }
                        this.layoutParams = layoutParams
                    }.also { rg_tab.addView(it) }
                }
            }
            3, 4 -> {
                // Returns before the listener is set, so rg_tab stays empty. disableTabs and
                // enableTabs then loop over zero children.
                if (fromType == 3 && hasKeyword()) {
                    //商品搜索不需要评测筛选Tab
                    return
                } else {
                    scroll_view.visibility = View.VISIBLE
                }
                val colors = resources.getColorStateList(R.color.color_mine_size_505151)
                // Two tabs only, reusing the ids rb_tab_all and rb_tab_uploaded, so they map to
                // tab indexes 0 and 1.
                for (i in 0..1) {
                    RadioButton(activity).apply {
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        textSize = 12f
                        gravity = Gravity.CENTER
                        setButtonDrawable(null)
                        setBackgroundResource(R.drawable.selector_video_split_tab)
                        setTextColor(colors)
                        setPadding(DisplayUtils.dpToPxInt(activity!!.applicationContext, 13), 0, DisplayUtils.dpToPxInt(activity!!.applicationContext, 13), 0)
                        val layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        when (i) {
                            0 -> {
                                id = R.id.rb_tab_all
                                isChecked = true
                                text = ""
                            }
                            1 -> {
                                id = R.id.rb_tab_uploaded
                                text = ""
                                layoutParams.marginStart = DisplayUtils.dpToPxInt(activity!!.applicationContext, 10)
                            }
                        }
                        this.layoutParams = layoutParams
                    }.also { rg_tab.addView(it) }
                }
            }
        }

        // Scrolls back to the top on every check change. Re-checking the tab already shown returns
        // early, so its cache is not reloaded.
        rg_tab.setOnCheckedChangeListener { _, checkedId ->
            refreshLayoutRecyclerView.scrollToPosition(0)
            when (checkedId) {
                R.id.rb_tab_all -> {
                    if (tabIndex == 0) {
                        return@setOnCheckedChangeListener
                    }
                    switchTab(0)
                }
                R.id.rb_tab_uploaded -> {
                    if (tabIndex == 1) {
                        return@setOnCheckedChangeListener
                    }
                    switchTab(1)
                }
                R.id.rb_tab_reviewed -> {
                    if (tabIndex == 2) {
                        return@setOnCheckedChangeListener
                    }
                    switchTab(2)
                }
                R.id.rb_tab_expired -> {
                    if (tabIndex == 3) {
                        return@setOnCheckedChangeListener
                    }
                    switchTab(3)
                }
            }
        }
    }

    // Builds the adapter, padding, empty page, refresh handlers, grid spacing and click routing,
    // then shows loading and requests the first page of tab 0.
    private fun setupViews() {
        // Modes 3 and 4 use the seller item layout. All other modes use the search layout.
        mAdapter = when (fromType) {
            3, 4 -> {
                StarListAdapter(R.layout.item_seller_star_video, ArrayList(), fromType, showEarn)
            }
            else -> StarListAdapter(R.layout.item_search_star_video, ArrayList(), fromType, showEarn)
        }

        if (fromType == 3 || fromType == 4) {
            refreshLayoutRecyclerView.setPadding(
                DisplayUtils.dpToPxInt(context, 8),
                0,
                DisplayUtils.dpToPxInt(context, 8),
                0
            )
            // The store background is applied only when there is no keyword.
            if (!hasKeyword()) refreshLayoutMultipleStatusView.setBackgroundColor(
                context!!.resources.getColor(
                    R.color.color_seller_store_bg
                )
            )
        } else {
            refreshLayoutRecyclerView.setPadding(
                DisplayUtils.dpToPxInt(context, 15),
                0,
                DisplayUtils.dpToPxInt(context, 15),
                0
            )
        }

        // This may be null. The empty-page texts below are then skipped and the defaults stay.
        val emptyText =
            refreshLayoutMultipleStatusView.getMultipleTypeData()?.emptyPage
        // Mode 3 without a keyword keeps the default empty page.
        when (fromType) {
            0, 2 -> {
                emptyText?.let {
                    emptyText.info = ""
                    emptyText.isShowBt = false
                    emptyText.photoDrawable = resources.getDrawable(R.drawable.ic_empty_video)
                }
            }
            1, 4 -> {
                emptyText?.let {
                    emptyText.info = "暂无喜欢的哦"
                    emptyText.isShowBt = false
                    emptyText.photoDrawable = resources.getDrawable(R.drawable.ic_empty_good)
                }
            }
            3 -> {
                if (hasKeyword()) {
                    emptyText?.let {
                        emptyText.info = "暂时没有你想要的商品"
                        emptyText.isShowBt = false
                        emptyText.photoDrawable = resources.getDrawable(R.drawable.ic_empty_search)
                    }
                }
            }
        }

        //setup data view
        refreshLayoutSmartLayout.setRefreshHeader(com.scwang.smart.refresh.header.ClassicsHeader(context))
        refreshLayoutSmartLayout.setRefreshFooter(com.scwang.smart.refresh.footer.ClassicsFooter(context))
        refreshLayoutSmartLayout.setOnRefreshListener(this)
        refreshLayoutSmartLayout.setOnLoadMoreListener(this)
        // Pull-to-refresh is allowed only while refreshEnabled is true and the default boundary
        // check also passes.
        refreshLayoutSmartLayout.setScrollBoundaryDecider(object : com.scwang.smart.refresh.layout.simple.SimpleBoundaryDecider() {
            override fun canRefresh(content: View): Boolean {
                return refreshEnabled && super.canRefresh(content)
            }
        })
        // Two columns. columnCount in the decoration below must match this.
        refreshLayoutRecyclerView.layoutManager = GridLayoutManager(context, 2)
        mAdapter.bindToRecyclerView(refreshLayoutRecyclerView)
        val spacing =
            if (fromType == 3 || fromType == 4) {
                DisplayHelper.dpToPx(8f)!!
            } else {
                DisplayHelper.dpToPx(10f)!!
            }
        val topSpace = DisplayUtils.dpToPxInt(context, 8)
        val columnCount = 2 //列数
        refreshLayoutRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Splits the gap between the two columns evenly. For example, with spacing 20px,
                // column 0 gets left 0 and right 20 - 20/2 = 10, and column 1 gets left 10 and
                // right 20 - 2*20/2 = 0. The result is a 20px middle gap with no outer gap. Only
                // the first row gets topSpace, and every item gets bottom spacing.
                var position = parent.getChildAdapterPosition(view)
                if (fromType == 3 && hasKeyword()) {  //因为添加了keyword header，position要减一
                    position--
                }
                // In keyword mode the header sits at adapter position 0, becomes -1 here, and gets
                // no offsets.
                if (position < 0) {
                    return
                }
                val column = position % columnCount
                outRect.left = column * spacing / columnCount
                outRect.right = spacing - (column + 1) * spacing / columnCount
                if (position < columnCount) {
                    outRect.top = topSpace
                }
                outRect.bottom = spacing
            }
        })
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            val starProductBean = item as StarProductBean
            when (fromType) {
                1, 4 -> {
                    openVideoDetail(starProductBean)
                }
                0, 2 -> {
                    // The detail page opens only when review_status, is_term and status are all 1.
                    // Otherwise a one-button dialog shows deny_reason, or a fixed text when
                    // deny_reason is null or empty.
                    if (starProductBean.review_status == 1 && starProductBean.is_term == 1 && starProductBean.status == 1) {
                        openVideoDetail(starProductBean)
                    } else {
                        WuKongAlterDialog.show(
                            context,
                            message = if (starProductBean.deny_reason.isNullOrEmpty()) "商品失效不支持自选加团，去拍更多亲测视频吧" else starProductBean.deny_reason,
                            showLeftButton = false,
                            leftButtonText = ""
                        )
                    }
                }
                3 -> {
                    // Products that have videos open the video detail. Products without videos
                    // open the group detail page instead.
                    if (starProductBean.video_count > 0) {
                        openVideoDetail(starProductBean)
                    } else {
                        openGroupDetail(starProductBean)
                    }
                }
            }
        }

        //empty layout click
        refreshLayoutMultipleStatusView.setOnClickActionListener(object :
            WkMultipleTypeLayout.OnClickActionListener {
            // Retry from the empty or error page reloads the active tab at its current page
            // number.
            override fun onClickAction(T: Int) {
                refreshLayoutMultipleStatusView.showLoading()
                loadCurrentTabVideos()
            }
        })
        refreshLayoutMultipleStatusView.setAbnormalOffsetLevel(3)
        refreshLayoutMultipleStatusView.showLoading()
        // The first request uses tab 0 at firstPage.
        loadCurrentTabVideos()
    }

    // Resets only the active tab's page counters. Other tabs keep their caches. The no-more-data
    // footer is removed and load-more is enabled again, so updateFooter can decide afresh when the
    // response arrives.
    override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        if (fromType == 2) {
            refreshListener?.onRefresh()
        }

        actionStatus = ActionStatus.REFRESH
        mAdapter.removeAllFooterView()
        refreshLayoutSmartLayout.setEnableLoadMore(true)
        // Both counters go back to firstPage. showStarProducts rewrites them from the server
        // response.
        videoLists[tabIndex].currentPage = firstPage
        videoLists[tabIndex].totalPage = firstPage
        loadCurrentTabVideos()
    }

    override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        // updateFooter already disables load-more when isHaveMore is false, so this is a second
        // guard.
        if (!videoLists[tabIndex].isHaveMore) {
            return
        }
        actionStatus = ActionStatus.LOAD_MORE
        // The page is advanced before the request. showError steps it back one if the request
        // fails.
        videoLists[tabIndex].currentPage++
        loadCurrentTabVideos()
    }

    // Triggers the refresh layout's automatic refresh, which leads to onRefresh, only when
    // something is shown. An empty list is left as it is.
    fun notifyRefreshLayoutIfNotEmpty() {
        if (mAdapter.data.isNotEmpty()) {
            refreshLayoutSmartLayout.autoRefresh()
        }
    }

    private fun openVideoDetail(starProductBean: StarProductBean) {
        // Picks the source code passed to the detail activity for each mode. Mode 4 uses a
        // different code on its second tab. Mode 1 and any other mode fall to else.
        val source = when (fromType) {
            0 -> 34
            2 -> 85
            3 -> 102
            4 -> {
                if (tabIndex == 1) {
                    136
                } else {
                    119
                }
            }
            else -> 51
        }
        // starProductBean.page is the page stamped onto the item in showStarProducts.
        StarVideoDetailHolderActivity.launch(
            activity as Context,
            starProductBean.product_id,
            starProductBean.id,
            memberId,
            source,
            starProductBean.page
        )
    }

    // Swaps the adapter contents between cached tab lists. The cached items are restored without a
    // request when present; otherwise the new tab is loaded from its own currentPage.
    private fun switchTab(tab: Int) {
        mAdapter.removeAllFooterView()
        // Must happen before tabIndex changes, because it reads the outgoing tab's cached list.
        mAdapter.data.removeAll(videoLists[tabIndex].videoList)
        mAdapter.notifyItemRangeRemoved(0, videoLists[tabIndex].videoList.size)
        tabIndex = tab
        val lists = videoLists[tab]
        // An empty cache means this tab never loaded, or its first page came back empty, so it is
        // fetched again.
        if (lists.videoList.isNullOrEmpty()) {
            refreshLayoutMultipleStatusView.showLoading()
            loadCurrentTabVideos()
        } else {
            refreshLayoutMultipleStatusView.showContent()
            mAdapter.addData(videoLists[tabIndex].videoList)
            // The footer follows the restored tab's own page state, not the previous tab's.
            updateFooter()
        }
    }

    // Called before each request in modes 0, 2, 3 and 4, so the user cannot switch tabs mid-load.
    // showStarProducts and showError enable the tabs again.
    private fun disableTabs(group: RadioGroup) {
        for (index in 0 until group.childCount) {
            group.getChildAt(index).isEnabled = false
        }
    }

    private fun enableTabs(group: RadioGroup) {
        for (index in 0 until group.childCount) {
            group.getChildAt(index).isEnabled = true
        }
    }

    // While the active tab has more pages, load-more stays on. Otherwise a no-more-data footer is
    // added and load-more is turned off.
    private fun updateFooter() {
        if (videoLists[tabIndex].isHaveMore) {
            refreshLayoutSmartLayout.setEnableLoadMore(true)
        } else {
            refreshLayoutSmartLayout.apply {
                // The refresh layout is passed as parent only for layout params. With attach set
                // to false the view is not added to it; the adapter takes it as footer.
                mAdapter.setFooterView(layoutInflater.inflate(R.layout.layout_no_more_data, this, false))
                setEnableLoadMore(false)
            }
        }
    }

    // Builds the request params for the active tab and sends them to the presenter method for the
    // mode. For example, mode 2 on tab 1 at page 1 with memberId 7 sends limit 10, page 1, type
    // TYPE_ON_SALE and member_id 7 to loadOrderPage, and also calls loadTypeCount.
    private fun loadCurrentTabVideos() {
        // The per-type counts shown on the mode 2 tabs are refreshed only with a first-page
        // request.
        if (fromType == 2 && videoLists[tabIndex].currentPage == firstPage)
            mPresenter.loadTypeCount()

        val params = mutableMapOf<String, Any>(
            "limit" to pageSize,
            "page" to videoLists[tabIndex].currentPage
        )

        if (fromType == 0 ||
            fromType == 2 ||
            fromType == 3 ||
            fromType == 4
        ) {
            disableTabs(rg_tab)
        }
        // Modes 0 and 2 filter by the tab's type. Modes 1, 3 and 4 send the tab's sort.
        if (fromType == 0 || fromType == 2) {
            params["type"] = videoLists[tabIndex].type
        }
        if (fromType == 1 ||
            fromType == 3 ||
            fromType == 4
        ) {
            params["sort"] = videoLists[tabIndex].sort
        }

        if (memberId != -1) {
            params["member_id"] = memberId
        }
        if (keyword.isNotEmpty()) {
            params["keyword"] = keyword
        }
        when (fromType) {
            0, 2 -> {
                // tabIndex is sent along and comes back as index in showStarProducts. A late
                // response for a tab no longer shown therefore fills that tab's cache instead of
                // the screen.
                mPresenter.loadOrderPage(params, tabIndex)
            }
            1, 4 -> {
                mPresenter.loadList(params, tabIndex)
            }
            3 -> {
                mPresenter.loadCountPage(params, tabIndex)
            }
        }
    }

    override fun showStarMemberInfo(data: StarMemberInfoBean) {
    }

    // Handles one page for the tab at index. An empty page clears that tab's cache when it is page
    // 1. Otherwise items are stamped with their page, the cache grows, and the adapter changes
    // only if the tab is still shown. Then counts and the search header are updated.
    override fun showStarProducts(
            starProductPageBean: CommonPageResponse<StarProductBean>,
            index: Int
    ) {
        // The all-tab label shows the server item_count, but only while the active tab is a
        // TYPE_PRODUCT_ALL list.
        if (videoLists[tabIndex].type == StarVideoListModel.TYPE_PRODUCT_ALL) {
            rg_tab.findViewById<RadioButton>(R.id.rb_tab_all)?.text = "${starProductPageBean.item_count}"
        }
        finishLoading()
        enableTabs(rg_tab)
        // An empty first page clears the tab. An empty later page keeps what is shown and just
        // picks the right status view.
        if (starProductPageBean.data.isNullOrEmpty()) {
            if (starProductPageBean.page == 1) {
                videoLists[index].videoList.clear()
                if (tabIndex == index) {
                    mAdapter.data.clear()
                    mAdapter.notifyDataSetChanged()
                    refreshLayoutMultipleStatusView.showEmpty()
                }
            } else {
                if (mAdapter.data.isEmpty()) {
                    refreshLayoutMultipleStatusView.showEmpty()
                } else {
                    refreshLayoutMultipleStatusView.showContent()
                }
            }
            return
        } else {
            // Each item remembers its page so openVideoDetail can pass it on.
            starProductPageBean.data?.let { videoLists: List<StarProductBean> ->
                for (bean in videoLists) {
                    bean.page = starProductPageBean.page
                }
            }
            if (tabIndex == index) {
                refreshLayoutMultipleStatusView.showContent()
                // The counters come from the response, not the request, and are set before
                // updateFooter so the footer matches the new page count.
                videoLists[tabIndex].currentPage = starProductPageBean.page
                videoLists[tabIndex].totalPage = starProductPageBean.page_count
                updateFooter()
                // A first page replaces both the adapter data and the cache. Later pages are
                // appended to both.
                if (videoLists[tabIndex].currentPage == firstPage) {
                    videoLists[tabIndex].videoList.clear()
                    mAdapter.setNewData(starProductPageBean.data!!)
                } else {
                    // The search header takes adapter position 0, so items start one position
                    // later. With the header plus 10 items, the next 10 are inserted from position
                    // 11.
                    val start = if (fromType == 3 && hasKeyword()) {
                        mAdapter.data.size + 1
                    } else {
                        mAdapter.data.size
                    }
                    mAdapter.data.addAll(starProductPageBean.data!!)
                    mAdapter.notifyItemRangeInserted(start, starProductPageBean.data!!.size)
                }
                videoLists[tabIndex].videoList.addAll(starProductPageBean.data!!)
            } else {
                // Only the hidden tab's cache grows. Its page counters are left unchanged.
                videoLists[index].videoList.addAll(starProductPageBean.data!!)
            }

            if (fromType == 0 || fromType == 1) {
                updateCountListener?.onSizeChanged(fromType, starProductPageBean.item_count)
            }

            if (fromType == 3) {
                // The search header is rebuilt on each first page, with the old one removed first
                // so headers do not stack. It shows the server item_count.
                if (hasKeyword() && starProductPageBean.page == firstPage) {
                    mAdapter.removeAllHeaderView()
                    val header = layoutInflater.inflate(
                        R.layout.header_seller_star_video_search,
                        refreshLayoutSmartLayout,
                        false
                    )
                    header.findViewById<TextView>(R.id.tv_total).text =
                        "${starProductPageBean.item_count}"
                    mAdapter.setHeaderView(header)
                }
            }
        }
    }

    // Fills the three mode 2 count labels. The safe calls skip labels whose buttons do not exist
    // in other modes.
    override fun showVideoTypeCount(videoTypeCountBean: VideoTypeCountBean) {
        rg_tab.findViewById<RadioButton>(R.id.rb_tab_uploaded)?.text = "${videoTypeCountBean.sale_count}"
        rg_tab.findViewById<RadioButton>(R.id.rb_tab_reviewed)?.text = "${videoTypeCountBean.under_review_count}"
        rg_tab.findViewById<RadioButton>(R.id.rb_tab_expired)?.text = "${videoTypeCountBean.expired_count}"
    }

    // Shows the message, closes the indicator and re-enables the tabs. A status page replaces the
    // grid only when nothing is shown, choosing a load error or network error by connectivity.
    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.showToast(errorMsg)
        finishLoading()
        enableTabs(rg_tab)
        if (mAdapter.data.isEmpty()) {
            if (NetworkUtils.isConnected(context)) {
                refreshLayoutMultipleStatusView.showLoadError()
            } else {
                refreshLayoutMultipleStatusView.showNetError()
            }
        }

        // Undoes the page advance from onLoadMore. For example, a failed request for page 3 leaves
        // currentPage at 2, so the next load-more asks for page 3 again. The page never drops
        // below firstPage.
        if (videoLists[tabIndex].currentPage > firstPage) {
            videoLists[tabIndex].currentPage--
        }
    }

    // Closes only the indicator matching the last gesture. NONE, the state before any pull, closes
    // nothing.
    private fun finishLoading() {
        when (actionStatus) {
            ActionStatus.REFRESH -> refreshLayoutSmartLayout?.finishRefresh()
            ActionStatus.LOAD_MORE -> refreshLayoutSmartLayout?.finishLoadMore()
            else -> {
            }
        }
    }


    // Opens the group detail page with the product id, its cover and a fixed launchBy value.
    private fun openGroupDetail(goodsBean: StarProductBean) {
        val intent =
            Intent(context, WuKongGroupDetailActivity::class.java)
        intent.putExtra("group_goods_id", goodsBean.product_id)
        intent.putExtra("cover_image", goodsBean.cover)
        intent.putExtra(
            "launchBy",
            2
        )
        startActivity(intent)
    }


    companion object {
        fun newInstance(fromType: Int, memberId: Int = -1, showEarn: Boolean = false): StarListFragment {
            return StarListFragment().apply {
                arguments = createArguments(fromType, memberId, showEarn)
            }
        }

        /**
         * Returns the bundle on its own so a caller can add extra keys such as SEARCH_KEY before
         * attaching it. The keys match those read in initView.
         */
        fun createArguments(fromType: Int, memberId: Int = -1, showEarn: Boolean = false) =
                Bundle().apply {
                    putInt("FROM_TYPE", fromType)
                    putInt("START_MEMBER_ID", memberId)
                    putBoolean("SHOW_EARN", showEarn)
                }
    }

    // Detaching here pairs with the attach in initView, so a later view creation attaches again.
    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
    }
}
