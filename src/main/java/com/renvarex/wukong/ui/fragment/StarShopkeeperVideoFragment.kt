/*
 * Shows a vertically paged, full-screen list of videos, where the constructor's pageType chooses
 * which presenter request fills it first and how later pages are fetched. Loader methods build
 * parameter maps and call the presenter; the presenter answers through the StarVideoView
 * callbacks, which change videoList in place and notify the adapter. Swiping fires onPageSelected,
 * which restarts playback for the new item, asks for its product and detail data, and fetches the
 * page before or after once the user is within three items of either end. Loads share the
 * isLoading guard and the currentPage or minLoadedPage/maxLoadedPage counters, which are moved
 * before a request and moved back in showVideoCount. initView must run before anything else,
 * because it registers with EventBus, attaches the presenter and sets the lateinit layout manager.
 */
package com.renvarex.wukong.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.event.CommentChangeEvent
import app.event.DualFlagEvent
import app.event.VideoRefreshEvent
import app.session.UserSession
import app.team.TeamItemBuilder
import app.view2.StarVideoView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.AddDailyProductsBean
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.ProductDailyBean
import com.renvarex.wukong.mvp.bean.StarAddProductResultBean
import com.renvarex.wukong.mvp.bean.StarMemberInfoBean
import com.renvarex.wukong.mvp.bean.StarVideoDetailBean
import com.renvarex.wukong.mvp.presenter.StarShopkeeperVideoPresenter
import com.renvarex.wukong.ui.activity.LoginOptionActivity
import com.renvarex.wukong.ui.activity.StarMineHolderActivity
import com.renvarex.wukong.ui.activity.StarShopkeeperHomePageActivity
import com.renvarex.wukong.ui.activity.VideoReportActivity
import com.renvarex.wukong.ui.activity.WuKongGroupDetailActivity
import com.renvarex.wukong.ui.adapter.StarVideoListAdapter
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.TeamButtonLayout
import com.renvarex.wukong.widget.dialog.BottomSelectDialog
import com.renvarex.wukong.widget.dialog.ConfirmListener
import com.renvarex.wukong.widget.dialog.addteamdialog.AddTeamDetailDialog
import com.renvarex.wukong.widget.layoutmanager.ViewPagerLayoutManager
import com.renvarex.wukong.widget.layoutmanager.OnViewPagerListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Every id parameter defaults to -1, meaning not set. A starMemberId other than -1 adds a
 * member_id filter to page requests. defaultPage is used only as the first page for pageType 119
 * and 136.
 */
class StarShopkeeperVideoFragment(
    private var pageType: Int = 17,
    private var videoId: Int = -1,//当前视频id
    private var productId: Int = -1,//视频带的商品id
    private var commentId: Int = -1,
    private var commentVideoId: Int = -1,
    private var nickName: String = "",
    private var starMemberId: Int = -1,//明星id
    private var defaultPage: Int = 1
) : BaseFragment(), StarVideoView {

    /**
     * Created lazily on first use, which is the attachView call in initView.
     */
    private val mPresenter by lazy { StarShopkeeperVideoPresenter() }
    /**
     * Index of the current item. Most methods overwrite it from the layout manager before they
     * index videoList, so they do not rely on a stale value.
     */
    private var position = 0
    /**
     * Raw screen Y of the last ACTION_DOWN. The touch listener uses it to measure how far the
     * swipe moved.
     */
    private var touchStartY = 0f

    /**
     * Set by loadVideoPage, loadVideosByPage and loadTeamProducts, and cleared only in
     * showVideoPage and showVideoCount. While it is set, those loaders return at once, and lifting
     * a finger shows the loading dialog.
     */
    private var isLoading = false //是否正在加载
    /**
     * Stored only when a showDailyProduct response matches the current item. showAddedProducts
     * does nothing while it is null.
     */
    private var dailyProduct: ProductDailyBean? = null
    /**
     * Built on the first showReportDialog call and reused after that.
     */
    private var reportDialog: BottomSelectDialog? = null

    private var adapter: StarVideoListAdapter? = null
    /**
     * Assigned in initView. Any access before initView throws.
     */
    private lateinit var viewPagerLayoutManager: ViewPagerLayoutManager

    //从哪一页开始
    private var firstPage = 1

    //总共多少页
    private var pageCount = 1

    //当前加载的页数
    private var currentPage = 1

    //当前加载的最小页数
    private var minLoadedPage = 1

    //当前加载的最大页数
    private var maxLoadedPage = 1

    /**
     * Passed to the adapter's constructor and changed only in place, with each change followed by
     * an adapter notify call.
     */
    private var videoList = mutableListOf<StarVideoDetailBean>()

    //每页的条数
    private var pageLimit = 10

    //  判断是不是已经登陆 是否需要跳转登录页面
    private var needLogin = !UserSession.isLoggedIn()

    //点赞动画时长
    private var likeAnimationDuration: Long = -1

    companion object {}


    override fun getLayoutId(): Int {
        return R.layout.activity_wk_star_video
    }

    /**
     * Left empty, because initView starts every load.
     */
    override fun loadData() {
    }

    /**
     * The order matters here. EventBus and the presenter are hooked up before any load starts, and
     * the adapter and layout manager exist before setListeners dereferences them.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        adjustToolbarForStatusBar()
        mPresenter.attachView(this)
        // These are static fields on Jzvd, so they change the settings of every player in the
        // process, not only this list's players.
        Jzvd.FULLSCREEN_ORIENTATION = 1
        Jzvd.NORMAL_ORIENTATION = 1
        Jzvd.SAVE_PROGRESS = false
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true
        adapter = StarVideoListAdapter(R.layout.item_star_video, videoList)
        viewPagerLayoutManager = ViewPagerLayoutManager(context, RecyclerView.VERTICAL)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_star_video)
        recyclerView.layoutManager = viewPagerLayoutManager
        // bindToRecyclerView attaches the adapter to the same RecyclerView, which
        // getViewByPosition needs later.
        adapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv_star_video))
        setListeners()

        val toolbar = requireView().findViewById<Toolbar>(R.id.wkToolbar)
        // 17 loads plain pages by currentPage. 34, 85 and 51 first ask which page holds videoId.
        // 68 shows one video's detail. 102 loads team products. 119 and 136 start directly at
        // defaultPage.
        when (pageType) {
            17 -> loadVideoPage(true)
            34, 85 -> {
                toolbar.visibility = View.VISIBLE
                val map = mutableMapOf<String, Any>(
                    "member_video_id" to videoId,
                    "limit" to pageLimit
                )
                if (starMemberId != -1) {
                    map["member_id"] = starMemberId
                    requireView().findViewById<TextView>(R.id.tv_title).text = "明星掌柜的作品"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_title).text = "我的作品"
                }
                // The reply is a page number rather than videos. showProductCount is the callback
                // that takes such a number and loads that page.
                mPresenter.refreshPageNum(map)
            }
            51 -> {
                toolbar.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_title).text = "明星掌柜的喜欢"
                loadMemberVideos()
            }
            68 -> {
                toolbar.visibility = View.GONE
                loadProductVideo(true, productId, videoId)
                // A comment dialog opens on top of the video only when a positive comment video id
                // was passed. The default -1 skips it.
                if (commentVideoId > 0) {
                    VideoCommentDialogFragment(
                        commentId = commentId,
                        memberVideoId = commentVideoId,
                        replyNickname = nickName
                    ).show(childFragmentManager, "Comment_Id")
                }
            }
            102 -> {
                toolbar.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_title).text = "自选团品"
                loadTeamProducts(true)
            }
            119, 136 -> {
                toolbar.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_title).text = "我的喜欢"
                val page = defaultPage
                minLoadedPage = page
                maxLoadedPage = page
                loadVideosByPage(page, true)
            }
        }

        // Team buttons are hidden while logged out. onResume shows them again once a session
        // exists.
        if (needLogin) {
            requireView().findViewById<TeamButtonLayout>(R.id.tbl_star_layout).visibility = View.GONE
        }
    }


    /**
     * 加载商品数据
     */
    private fun loadProductInfo(index: Int) {
        // position is updated even when the request is skipped. The index is sent with the request
        // so that showDailyProduct can drop replies for items the user has already swiped past.
        position = index
        if (!needLogin && position < videoList.size) {
            val map = mapOf("product_id" to videoList[position].product_id)
            mPresenter.loadProductDaily(map, position)
        }
    }

    private fun loadMemberInfo() {
        // The report dialog calls this. The reply arrives in showMemberInfo.
        position = viewPagerLayoutManager.getCurrentPosition()
        val map = mapOf("member_id" to videoList[position].star_member_id)
        mPresenter.loadStarMemberInfo(map)
    }

    /**
     * 根据商品id和视频id加载视频详情
     */
    private fun loadProductVideo(isRefresh: Boolean, productId: Int, videoId: Int) {
        // Used only for pageType 68. The reply replaces the whole list in showVideoDetail.
        val map = mapOf(
            "product_id" to productId,
            "video_id" to videoId
        )

        mPresenter.loadVideoDetail(map, isRefresh)
    }

    /**
     * 明星视频列表
     */
    private fun loadVideoPage(refresh: Boolean) {
        // Callers increment currentPage before calling this. If the load does not produce a page,
        // showVideoCount decrements it again.
        if (isLoading) return
        isLoading = true
        val map = mapOf(
            "page" to currentPage,
            "limit" to pageLimit
        )

        mPresenter.loadPage(map, refresh)
    }


    private fun adjustToolbarForStatusBar() {
        // The toolbar grows by the status bar height and takes that height as top padding, so its
        // contents sit below the status bar. Reassigning layoutParams applies the new height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val toolbar = requireView().findViewById<Toolbar>(R.id.wkToolbar)
            toolbar.layoutParams.height =
                (resources.getDimension(R.dimen.tool_bar_height) + getStatusBarHeight()).toInt()
            toolbar.layoutParams = toolbar.layoutParams
            toolbar.setPadding(0, getStatusBarHeight(), 0, 0)
        }
    }

    private fun getStatusBarHeight(): Int {
        // The system status bar dimension is looked up by name at runtime.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    /**
     * 按视频id加载明星视频所在的页
     */
    private fun loadMemberVideos() {
        // Like the 34/85 branch of initView, this asks for the page number containing videoId,
        // optionally limited to one member.
        val map = mutableMapOf<String, Any>(
            "member_video_id" to videoId,
            "limit" to pageLimit
        )

        if (starMemberId != -1) {
            map["member_id"] = starMemberId
        }
        mPresenter.loadPageNum(map)
    }

    /**
     * 按页加载明星视频
     */
    private fun loadVideosByPage(page: Int, refresh: Boolean) {
        // Shares the isLoading guard with the other loaders, so a second request for a page is
        // dropped while one is in flight.
        if (isLoading) return
        isLoading = true
        val map = mutableMapOf<String, Any>(
            "page" to page,
            "limit" to pageLimit
        )

        // Only the two like-list types send a sort key, 119 sending "default" and 136 sending
        // "hot".
        if (pageType == 119) {
            map["sort"] = "default"
        } else if (pageType == 136) {
            map["sort"] = "hot"
        }

        if (starMemberId != -1) {
            map["member_id"] = starMemberId
        }
        // 34 and 85 use refreshPageList. Both other branches call loadPageResult with the same
        // arguments.
        if (pageType == 34 || pageType == 85) {
            mPresenter.refreshPageList(map, refresh)
        } else if (pageType == 51 || (isLikeListType())) {
            mPresenter.loadPageResult(map, refresh)
        } else {
            mPresenter.loadPageResult(map, refresh)
        }
    }

    /**
     * 加载自选商品列表
     */
    private fun loadTeamProducts(refresh: Boolean) {
        // Sends currentPage, which onPageSelected has already incremented for pageType 102.
        if (isLoading) return
        isLoading = true
        val map = mapOf(
            "product_id" to productId,
            "page" to currentPage,
            "limit" to pageLimit
        )

        mPresenter.refreshPageResult(map, refresh)
    }

    /**
     * Reads the current item through the layout manager, so the passed views must belong to that
     * item. An is_like of 0 shows the unliked icon.
     */
    fun updateLikeState(iv: ImageView, tv: TextView) {
        val index = viewPagerLayoutManager.getCurrentPosition()
        if (videoList[index].is_like == 0) {
            iv.setImageResource(R.drawable.svg_video_no_thumbs)
        } else {
            iv.setImageResource(R.drawable.svg_video_thumbs)
        }
        adapter!!.setCountText(videoList[index].like_count, tv)
    }

    private fun isCustomListType(): Boolean {
        return pageType == 102 || (isLikeListType())
    }

    private fun isLikeListType(): Boolean {
        return (pageType == 119 || pageType == 136)
    }

    /**
     * The list is replaced by this single bean, and the bean's video_id is overwritten with the
     * constructor's videoId before product and detail requests go out for the current item.
     */
    override fun showVideoDetail(detailBean: StarVideoDetailBean) {
        videoList.clear()
        detailBean.video_id = videoId
        videoList.add(detailBean)
        adapter?.notifyDataSetChanged()
        val pos = viewPagerLayoutManager.getCurrentPosition()
        loadProductInfo(pos) // 请求视频对应商品信息
        loadVideoDetail(viewPagerLayoutManager.getCurrentPosition()) // 请求视频对应视频信息
    }

    /**
     * Only the member id comes from the reply. Nickname, avatar and video id come from the current
     * list item.
     */
    override fun showMemberInfo(data: StarMemberInfoBean) {
        position = viewPagerLayoutManager.getCurrentPosition()
        VideoReportActivity.start(
            activity as Context, videoList[position].nickname,
            data.members.id.toInt(), videoList[position].avatar, videoList[position].video_id
        )
    }

    /**
     * isToday chooses both the dialog type (0 today, 1 next) and which daily product number is
     * shown. The cover comes from videoList[position], so position must still point at the item
     * the buttons belong to.
     */
    override fun showAddedProducts(data: MutableList<AddDailyProductsBean.Product>, isToday: Boolean) {
        dailyProduct?.run {
            val dialogType = if (isToday) 0 else 1
            val dailyProductNumber = if (isToday) current_daily_product_number else next_daily_product_number
            val dialog = AddTeamDetailDialog(activity!!, dialogType, dailyProductNumber).apply {
                updateItems(TeamItemBuilder.buildItems(data, videoList[position].product_cover))
                setListener(object : AddTeamDetailDialog.OnConfirmListener {
                    override fun onConfirm() {
                        requireView().findViewById<TeamButtonLayout>(R.id.tbl_star_layout).notifyTeamSelected()
                    }
                })
            }
            dialog.show()
        }
    }

    /**
     * Stale replies are ignored. If the user swipes from item 3 to item 4 before the reply for 3
     * arrives, index 3 does not equal position 4, so dailyProduct and the buttons stay as they
     * are.
     */
    override fun showDailyProduct(detailBean: ProductDailyBean, index: Int) {
        position = viewPagerLayoutManager.getCurrentPosition()

        if (position == index) {
            dailyProduct = detailBean

            requireView().findViewById<TeamButtonLayout>(R.id.tbl_star_layout).bind(
                detailBean.today_products_count,
                detailBean.current_daily_product_number,
                detailBean.product_has_today_daily == 1,
                detailBean.tomorrow_products_count,
                detailBean.next_daily_product_number,
                detailBean.product_has_tomorrow_daily == 1
            )
        }
    }

    /**
     * Marks the join as done in the buttons, adds to the current item's daily sale count, and
     * broadcasts DualFlagEvent to other subscribers.
     */
    override fun showAddProductResult(detailBean: StarAddProductResultBean) {
        requireView().findViewById<TeamButtonLayout>(R.id.tbl_star_layout).onJoinSuccess()
        incrementDailySale()
        EventBus.getDefault().post(DualFlagEvent())
    }

    /**
     * Clears isLoading before anything else, so the follow-up loadVideosByPage calls made below
     * are not blocked.
     */
    override fun showVideoPage(videoListBean: CommonPageResponse<StarVideoDetailBean>) {
        isLoading = false
        dismissDialog()
        pageCount = videoListBean.page_count
        val currVideoListSize = videoList.size
        var dataIndex = 0
        if (this.isWorkListType() || this.isLikeListType()) {//是我的作品、我的喜欢列表
            // The search runs only on the first fill. dataIndex stays 0 when videoId is not on the
            // page, so that case also takes the previous-page branch.
            if (currVideoListSize == 0) {//查找对应的视频位于本页数据中的位置
                val data = videoListBean.data!!
                for (i in data.indices) {
                    if (data[i].video_id == videoId) {
                        dataIndex = i
                        adapter?.setPlayingPosition(dataIndex)
                        break
                    }
                }
                //对应视频位于首条时加载前一页，位于末条时加载后一页
                if (dataIndex == 0) {
                    if (minLoadedPage > firstPage) {
                        minLoadedPage--
                        loadVideosByPage(minLoadedPage, false)
                    }
                } else if (dataIndex == videoListBean.data!!.size - 1) {
                    if (pageCount > maxLoadedPage) {
                        maxLoadedPage++
                        loadVideosByPage(maxLoadedPage, false)
                    }
                }
            }
            // A reply equal to minLoadedPage is prepended and one equal to maxLoadedPage is
            // appended. On the first fill min equals max, so the head branch takes it.
            if (videoListBean.page == minLoadedPage) {//加载的是前一页，插入到列表头部
                videoList.addAll(0, videoListBean.data!!)
                adapter?.notifyItemRangeInserted(0, videoListBean.data!!.size)
            } else if (videoListBean.page == maxLoadedPage) {
                videoList.addAll(videoListBean.data!!)
                adapter?.notifyItemRangeInserted(currVideoListSize, videoListBean.data!!.size)
            }
            // Scrolling happens only for an index above 0, since index 0 is already at the top.
            if (dataIndex > 0) {//找到了对应的视频
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_star_video)
                recyclerView.scrollToPosition(dataIndex)
            }
        } else {
            // Other modes only append, and record the page the server returned as currentPage.
            currentPage = videoListBean.page
            videoList.addAll(videoListBean.data!!)
            adapter?.notifyItemRangeInserted(currVideoListSize, videoListBean.data!!.size)
        }

        // Only the first fill requests product and detail data. Later pages leave the current
        // item's data alone.
        if (currVideoListSize == 0) {
            loadProductInfo(dataIndex) // 请求视频对应商品信息
            loadVideoDetail(dataIndex) // 请求视频对应视频信息
        }
    }

    /**
     * Moves back whichever counter was advanced for page. For example, min 3 stepped to 2 for a
     * load, and showVideoCount(2) returns it to 3, so the page can be requested again.
     */
    override fun showVideoCount(page: Int) {
        isLoading = false
        if (isWorkListType() || isLikeListType()) {
            if (minLoadedPage == page) {
                minLoadedPage++
            } else if (maxLoadedPage == page) {
                maxLoadedPage--
            }
        } else {
            currentPage--
        }
    }

    /**
     * Collapses the loaded window to the single page the server reported and loads it as a
     * refresh.
     */
    override fun showProductCount(page: Int) {
        minLoadedPage = page
        maxLoadedPage = page
        loadVideosByPage(page, true)
    }

    override fun showError(errorMsg: String, code: Int) {
        ToastHelper.show(errorMsg)
    }

    /**
     * Delivered on the main thread and written into the current item, not necessarily the item the
     * comment belongs to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun commentChange(changeEvent: CommentChangeEvent) {
        updateCommentCount(changeEvent.count)
    }

    /**
     * Any RESULT_OK result counts here, since requestCode is not checked. That includes the group
     * detail page opened with request code 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            loadProductInfo(viewPagerLayoutManager.getCurrentPosition())
            //更新今日拼品数
            incrementDailySale()
            EventBus.getDefault().post(DualFlagEvent())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Undoes what initView set up: the presenter link, every Jzvd player, and the EventBus
     * registration.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        Jzvd.releaseAllVideos()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 隐藏时暂停播放，显示时恢复播放
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            Jzvd.goOnPlayOnPause()
        } else {
            Jzvd.goOnPlayOnResume()
        }
    }

    /**
     * Playback pauses and resumes with the fragment's lifecycle as well as with onHiddenChanged.
     */
    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    /**
     * After login, this reveals the login-only labels on the visible item, hides its login tip,
     * reloads its product data and shows the team buttons.
     */
    override fun onResume() {
        super.onResume()
        Jzvd.goOnPlayOnResume()
        needLogin = !UserSession.isLoggedIn()
        if (!needLogin && videoList.size > 0) {
            position = viewPagerLayoutManager.getCurrentPosition()
            adapter?.run {
                getViewByPosition(position, R.id.tv_sale_label)?.visibility = View.VISIBLE
                getViewByPosition(position, R.id.tv_share_count)?.visibility = View.VISIBLE
                getViewByPosition(position, R.id.tv_comment_count)?.visibility = View.VISIBLE
                getViewByPosition(position, R.id.tv_login_tip)?.visibility = View.GONE
            }
            loadProductInfo(viewPagerLayoutManager.getCurrentPosition())
            requireView().findViewById<TeamButtonLayout>(R.id.tbl_star_layout).visibility = View.VISIBLE
        }
    }

    private fun setListeners() {
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity?.finish()
        }

        // The condition skips pageType 68, negative positions and re-selection of the same item.
        // loadProductInfo also updates position.
        viewPagerLayoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {}

            /**
             * 选中位置
             */
            override fun onPageSelected(newPosition: Int, direction: Boolean) {
                //不是已加的页面，并且是新视频才切换
                if (pageType != 68 && newPosition >= 0 && position != newPosition) {
                    position = newPosition
                    //请求视频对应商品信息
                    loadProductInfo(position)
                    // All players are released before the new item's player starts, so only one
                    // video plays at a time.
                    Jzvd.releaseAllVideos()

                    val currentView = viewPagerLayoutManager.findViewByPosition(newPosition)
                    if (currentView != null) {
                        currentView.findViewById<JzvdStd>(R.id.video_player).startVideoAfterPreloading()
                    }

                    //接近列表两端时加载前一页或后一页
                    if ((newPosition < 3) && (isWorkListType() || isLikeListType())) {
                        if (minLoadedPage > firstPage) {
                            minLoadedPage--
                            loadVideosByPage(minLoadedPage, false)
                        }
                    } else if (newPosition >= adapter!!.data.size - 3) {
                        if (isWorkListType() || isLikeListType()) {
                            if (pageCount > maxLoadedPage) {
                                maxLoadedPage++
                                loadVideosByPage(maxLoadedPage, false)
                            }
                        } else if (pageType == 102) {  //自选商品
                            if (pageCount > currentPage) {
                                currentPage++
                                loadTeamProducts(false)
                            }
                        } else {
                            if (pageCount > currentPage) {
                                currentPage++
                                loadVideoPage(false)
                            }
                        }
                    }
                    // 请求视频对应视频信息
                    loadVideoDetail(position)
                }
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
            }
        })

        // Added only for work lists and custom lists. It returns false, so it watches touches and
        // never takes them from the RecyclerView.
        if (isWorkListType() || isCustomListType()) {
            requireView().findViewById<RecyclerView>(R.id.rv_star_video).addOnItemTouchListener(object :
                RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(
                    rv: RecyclerView,
                    e: MotionEvent
                ): Boolean {
                    when (e.actionMasked) {
                        MotionEvent.ACTION_UP -> {
                            if (!isLoading) {
                                val touchMoveDistance = e.rawY - touchStartY
                                // rawY grows downward, so a positive distance is a downward drag.
                                // With a touch slop of 24 px, dragging down 30 px at item 0 shows
                                // the top-of-list toast.
                                if (position == 0 && touchMoveDistance > ViewConfiguration.get(context).scaledTouchSlop) {
                                    ToastHelper.show("已经到顶了")
                                } else if (position == videoList.size - 1
                                    && touchMoveDistance < -ViewConfiguration.get(context).scaledTouchSlop
                                ) {
                                    ToastHelper.show("已经到底了")
                                }
                            } else {
                                showDialog()
                            }
                        }
                        MotionEvent.ACTION_DOWN -> touchStartY = e.rawY
                    }
                    return false
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            })
        }

        // The adapter's item position is passed on but ignored. onItemChildClick uses the layout
        // manager's current position instead.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }

        requireView().findViewById<TeamButtonLayout>(R.id.tbl_star_layout).setOnTeamClickListener(object :
            TeamButtonLayout.OnTeamClickListener {
            // Join requests go through loadDailyProducts, whose reply opens the dialog in
            // showAddedProducts. The today and next choices map to types 1 and 2 in
            // submitTeamAction.
            override fun onJoinRequested(isToday: Boolean) {
                mPresenter.loadDailyProducts(isToday)
            }

            override fun onTodayTeamSelected() {
                submitTeamAction(1)
            }

            override fun onNextTeamSelected() {
                submitTeamAction(2)
            }
        })
    }

    /**
     * 列表子控件点击处理
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, v: View, itemPosition: Int) {
        position = viewPagerLayoutManager.getCurrentPosition()
        when (v.id) {
            // Checked in this order: pageType 68 does nothing, logged-out users go to login, 17
            // either switches the host activity's tab for one's own video or opens the member
            // page, a member-filtered list opens only another member, like lists open only someone
            // else's videos, and other non-work lists always open it.
            R.id.iv_avatar -> {
                if (pageType == 68) {
                    return
                }
                if (needLogin) {
                    openLoginPage()
                    return
                }
                if (pageType == 17) {
                    // This local shadows the starMemberId field. It is the current video's member,
                    // compared with the logged-in member's id.
                    val starMemberId = videoList[position].star_member_id
                    val memberId = UserSession.getMemberInfo()!!.id
                    if (starMemberId == memberId) {
                        (activity as StarShopkeeperHomePageActivity).selectTab(1)
                    } else {
                        openStarMineHolder()
                    }
                    return
                }

                if (starMemberId != -1) {
                    if (starMemberId != videoList[position].star_member_id) {
                        openStarMineHolder()
                    }
                    return
                }

                if (isLikeListType()) {
                    val memberId = UserSession.getMemberInfo()!!.id
                    if (memberId != videoList[position].star_member_id) {
                        openStarMineHolder()
                    }
                    return
                }

                if (!isWorkListType()) {
                    openStarMineHolder()
                }
            }
            R.id.iv_feedback -> showReportDialog()
            R.id.tv_jing_pin -> {
                val v = videoList[position]
                openGroupDetail(
                    v.product_cover,
                    v.product_id,
                    v.video_id
                )
            }
            R.id.iv_thumb -> {
                // Any exception in the like toggle, including a failed RelativeLayout or
                // AnimationDrawable cast, is printed and swallowed.
                try {
                    if (needLogin) {
                        openLoginPage()
                        return
                    }

                    val currentView = viewPagerLayoutManager.findViewByPosition(position) as RelativeLayout
                    val locationTv = currentView.findViewById<TextView>(R.id.tv_like_count)
                    val likeAnimView = currentView.findViewById<ImageView>(R.id.iv_like_anim)
                    val ivLike = currentView.findViewById<ImageView>(R.id.iv_like)
                    val isLikeStatus = videoList[position].is_like
                    // The local is_like and like_count change before the request is sent, and
                    // submitVideoAction sends type 1 to like and 2 to unlike.
                    if (isLikeStatus == 0) {
                        //显示动画并播放一次，播放完后隐藏
                        likeAnimView.visibility = View.VISIBLE
                        val videoAnimation = likeAnimView.drawable as AnimationDrawable
                        videoAnimation.setOneShot(true)
                        videoAnimation.start()
                        if (likeAnimationDuration == -1L) {
                            for (i in 0 until videoAnimation.numberOfFrames) {
                                likeAnimationDuration += videoAnimation.getDuration(i).toLong()
                            }
                        }
                        // Hides the animation view after the total frame time stored in
                        // likeAnimationDuration.
                        ivLike.postDelayed({
                            videoAnimation.stop()
                            likeAnimView.visibility = View.GONE
                        }, likeAnimationDuration)
                        videoList[position].is_like = 1
                        videoList[position].like_count++

                        submitVideoAction(1)
                    } else {
                        likeAnimView.visibility = View.GONE
                        videoList[position].is_like = 0
                        videoList[position].like_count--
                        submitVideoAction(2)
                    }

                    //通知其他页面刷新
                    if (pageType == 51 || pageType == 68) {
                        EventBus.getDefault().post(VideoRefreshEvent())
                    }

                    updateLikeState(ivLike, locationTv)
                } catch (e: java.lang.Exception) {
                    System.out.print(e.message)
                }
            }

            R.id.iv_comment -> {
                VideoCommentDialogFragment(videoList[position].video_id).show(childFragmentManager, "Comment_Dialog")
            }

            else -> {
            }
        }
    }

    /**
     * hasAddTeamCount limits each item to one increment. A count of 5 becomes 6 the first time,
     * and later calls leave it at 6.
     */
    private fun incrementDailySale() {
        val index = viewPagerLayoutManager.getCurrentPosition()
        position = index

        val videoDetailBean = videoList[index]
        if (!videoDetailBean.hasAddTeamCount) {
            videoDetailBean.daily_sale_count++

            adapter?.run {
                (getViewByPosition(position, R.id.tv_self_count) as TextView?)?.let {
                    setGroupBuyText(videoDetailBean.daily_sale_count, it)
                }
            }
            videoDetailBean.hasAddTeamCount = true
        }
    }

    /**
     * type comes from the team button listener: 1 for today, 2 for next.
     */
    private fun submitTeamAction(type: Int) {

        val index = viewPagerLayoutManager.getCurrentPosition()
        position = index
        val map = mapOf(
            "product_id" to videoList[index].product_id,
            "video_id" to videoList[position].video_id,
            "type" to type
        )
        mPresenter.addProduct(map, false)
    }

    /**
     * position is set even when index is out of range and no request goes out.
     */
    private fun loadVideoDetail(index: Int) {
        position = index

        if (index < videoList.size) {
            val map = mapOf("video_id" to videoList[position].video_id)
            mPresenter.addVideo(map)
        }
    }

    /**
     * Uses the current item's video_id as member_video_id. type is 1 for like and 2 for unlike, as
     * set in onItemChildClick.
     */
    private fun submitVideoAction(type: Int) {
        val index = viewPagerLayoutManager.getCurrentPosition()
        position = index
        val map = mapOf(
            "type" to type,
            "member_video_id" to videoList[position].video_id
        )
        mPresenter.loadStatus(map, false)
    }

    /**
     * Stores the count on the current item, then redraws that item's comment view through the
     * adapter's setCountText.
     */
    private fun updateCommentCount(count: Int) {
        val index = viewPagerLayoutManager.getCurrentPosition()
        position = index
        videoList[index].comment_count = count

        adapter?.run {
            (getViewByPosition(position, R.id.iv_comment) as TextView?)?.let {
                setCountText(count, it)
            }
        }
    }

    /**
     * Work lists are the types that locate videoId's page first and then grow the loaded window in
     * both directions.
     */
    private fun isWorkListType() = pageType == 34
            || pageType == 85
            || pageType == 51

    fun isNeedLogin() = needLogin

    /**
     * stopJumpHome is passed as an extra to the login page.
     */
    private fun openLoginPage() {
        val intent = Intent(activity, LoginOptionActivity::class.java)
        intent.putExtra("stopJumpHome", true)
        startActivity(intent)
    }

    private fun openStarMineHolder() {
        val memberId = videoList[position].star_member_id
        StarMineHolderActivity.start(memberId, activity as Context)
    }

    /**
     * The dialog has one option. Choosing it sends a logged-out user to login, and otherwise
     * starts loadMemberInfo, whose reply in showMemberInfo opens the report page.
     */
    private fun showReportDialog() {
        if (reportDialog == null) {
            reportDialog = BottomSelectDialog(context, mutableListOf("举报"))
            reportDialog?.setSelectListener(object : ConfirmListener {
                override fun onConfirm(text: String) {
                    if (isNeedLogin()) {
                        reportDialog?.dismiss()
                        openLoginPage()
                    } else {
                        loadMemberInfo()
                    }
                }
            })
        }
        reportDialog?.show()
    }

    /**
     * 跳转到商品详情
     */
    private fun openGroupDetail(img: String, goodsId: Int, videoId: Int) {
        val intent = Intent(context, WuKongGroupDetailActivity::class.java)
        intent.putExtra("group_goods_id", goodsId)
        intent.putExtra("cover_image", img)
        intent.putExtra("videoId", videoId)
        intent.putExtra("launchBy", 2)
        startActivityForResult(intent, 0)
    }
}
