/*
 * Shows the consumer home screen: a RecyclerView inside a SmartRefreshLayout holding an advertise
 * item, built from a shared AdvertiseBean, and a type-3 item whose pager hosts child
 * HomeProductFragment pages. The presenter is attached at construction and reports back through
 * the HomeView callbacks, which fill the advertise bean in place and redraw item 0, or queue
 * coupon and notice dialogs. Pull-to-refresh, EventBus events, resume and unhide all run
 * checkExpireCoupon and then checkLoginChanged. When the login state has changed, the adapter's
 * pages are rebuilt instead of refreshed. Scroll tracking drives the back-to-top button and the
 * fading right-hand menu, and a one-time layout pass measures the pager's minimum height, which is
 * reapplied after each adapter reset.
 */
package com.renvarex.wukong.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.AdvertiseBean
import com.renvarex.wukong.mvp.bean.BannerBean
import com.renvarex.wukong.mvp.bean.BannerProduct
import com.renvarex.wukong.mvp.bean.ConsumerTopBean
import com.renvarex.wukong.mvp.bean.HomeCouponBean
import com.renvarex.wukong.mvp.bean.WukongTeamBean
import com.renvarex.wukong.mvp.model.HomeMultipleItem
import com.renvarex.wukong.mvp.presenter.HomeConsumerPresenter
import com.renvarex.wukong.ui.activity.HomePageActivity
import com.renvarex.wukong.ui.activity.LoginOptionActivity
import com.renvarex.wukong.ui.activity.MineCouponActivity
import com.renvarex.wukong.ui.activity.RNPageActivity
import com.renvarex.wukong.ui.activity.SpecialSalesActivity
import com.renvarex.wukong.ui.activity.SuperMarketHomeActivity
import com.renvarex.wukong.ui.activity.WkSearchCommonActivity
import com.renvarex.wukong.ui.adapter.HomeConsumerAdapter
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.Preference
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.CommonDialog
import com.renvarex.wukong.widget.dialog.HomeCouponPopupDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.umeng.analytics.MobclickAgent
import app.event.DualFlagEvent
import app.event.MembersUpdatedEvent
import app.event.RefreshEndEvent
import app.event.ResetAdapterEvent
import com.renvarex.wukong.widget.refresh.RefreshHeaderView
import com.renvarex.wukong.widget.refresh.RefreshFooterView
import dialogqueue.DownloadBuilder
import dialogqueue.DownloadController
import app.report.ReportTracker
import app.session.UserSession
import app.view2.HomeView
import kotlinx.android.synthetic.main.activity_home_consumer_fg.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.ParseException
import java.util.Calendar

class HomeConsumerFragment : BaseFragment(), HomeView {
    /**
     * The key is built once, when the fragment is constructed, from the member id present at that
     * moment.
     */
    private val expireCouponPref = Preference("${UserSession.getMember()?.id}_expire_coupon", "")
    /**
     * Holds the day the expiring-coupon banner was dismissed, in the unpadded year-month-day form
     * built in the banner click handler.
     */
    private var expireDate: String by expireCouponPref
    @SuppressLint("RestrictedApi")
    fun finishRefreshHeader() {
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.refreshHeader!!.onFinish(refreshLayout, false)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_home_consumer_fg

    override fun loadData() {
        emptyRefresh()
        postShoppingCarUpdate()
    }


    private val mPresenter: HomeConsumerPresenter by lazy(::HomeConsumerPresenter)
    private var topBean: ConsumerTopBean? = null
    var refreshLayout: SmartRefreshLayout? = null
        private set
    /**
     * Stays -1 until addLayoutListener has measured the pager; resetAdapter skips reapplying it
     * while it is -1.
     */
    private var miniHeight = -1
    /**
     * Remembers the pager page across a ResetAdapterEvent so the same page can be restored after
     * the rebuild.
     */
    private var pagerCurrentItem = 0


    private val newPersonDialogPref = Preference("is_show_new_person_special_market_dialog", true)
    private var isShowNewPersonSpecialMarketDialog: Boolean by newPersonDialogPref
    private fun emptyRefresh() {
    }

    /**
     * Login state seen at the last check; checkLoginChanged compares it with the current session
     * to decide between refreshing and rebuilding.
     */
    private var wasLoggedIn: Boolean = false
    override fun initView() {
        val cl = requireView().findViewById<ConstraintLayout>(R.id.cl_header)
        cl.layoutParams = cl.layoutParams.apply {
            // The header is 44 dp converted to pixels plus the status bar height, so its content
            // sits below the status bar.
            height = DensityUtil.dp2px(44) + BarUtils.getStatusBarHeight()
        }
        refreshLayout = requireView().findViewById(R.id.mRefreshLayout)
        wasLoggedIn = UserSession.isLoggedIn()
        // Must run before the adapter is first used below, because the lazy adapter wraps the same
        // items list.
        initItems()
        mRefreshLayout.setRefreshHeader(RefreshHeaderView(context))
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setRefreshFooter(RefreshFooterView(context))
        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.setOnRefreshListener {
            refreshData()
        }
        // Load-more is disabled just above, but if it fires, it assumes the first child fragment
        // is a HomeProductFragment; the non-null assertion and the cast throw otherwise.
        mRefreshLayout.setOnLoadMoreListener {
            val head = mAdapter.fragments!![0] as HomeProductFragment
            head.loadNextPage()
        }
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setOnItemChildClickListener { _, view, _ ->
            if (view.id == R.id.tv_more) {
                SuperMarketHomeActivity.launch(requireActivity())
            }
        }
        addLayoutListener()

        shopping_car.setOnClickListener {
            ReportTracker.reportCartEntry("index")
            if (UserSession.isLoggedIn()) RNPageActivity.start(
                requireActivity(),
                "ShoppingCartPage"
            )
            else toLogin()
        }
        iv_back_top.setOnClickListener {
            recyclerView.scrollToPosition(0)
            // Resets the accumulated offset so the threshold test in onScrolled starts again from
            // the top.
            scrollOffset = 0
            iv_back_top.visibility = View.GONE
        }
        cl_expire_coupon.setOnClickListener {
            cl_expire_coupon.visibility = View.GONE
            val cal = Calendar.getInstance()
            // Month is zero-based in Calendar, hence the +1, and no parts are zero-padded.
            // checkExpireCoupon builds the same string, so the banner stays hidden for the rest of
            // this day.
            expireDate = "${cal.get(Calendar.YEAR)}${cal.get(Calendar.MONTH) + 1}${cal.get(Calendar.DAY_OF_MONTH)}"

            activity?.apply {
                startActivity(Intent(this, MineCouponActivity::class.java))
            }

        }


        // The listener is set on the view's single property animator, so it applies to every later
        // fade started on ll_right_menu. The flag is false while any fade is running and true once
        // it ends or is cancelled.
        ll_right_menu.animate().setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                rightMenuVisible = true
            }

            override fun onAnimationCancel(animation: Animator?) {
                rightMenuVisible = true
            }

            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                rightMenuVisible = false
            }

        })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ll_right_menu.animate().alpha(1f).translationX(0f)
                        .setDuration(300)
                        .setStartDelay(1000)
                        .start()
                } else {
                    // Starts the fade-out only when no fade is running, so the repeated state
                    // changes during one drag do not restart it.
                    if (rightMenuVisible) {
                        // Slides the menu 35 dp to the right at 30% opacity; the idle branch above
                        // brings it back after a one-second delay.
                        ll_right_menu.animate().alpha(0.3f).translationX(
                            translationDistance.toFloat()
                        ).setStartDelay(0).setDuration(300).start()
                    }
                }

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Offsets are summed from dy, so they drift if the list jumps without scroll
                // events; the back-to-top click resets the sum to 0.
                scrollOffset += dy
                if (recyclerView.layoutManager?.findViewByPosition(0) != null) {
                    var firstItemHeight = 0
                    // The loop covers position 0 only, so the threshold becomes the measured
                    // height of the first item whenever that item is laid out.
                    for (i in 0 until 1) {
                        val view = recyclerView.layoutManager?.findViewByPosition(i)
                        view?.run {
                            firstItemHeight += this.measuredHeight
                        }
                    }
                    topThreshold = firstItemHeight
                }
                // Example: if the first item measures 600 px, the button appears once the summed
                // dy reaches 600 and hides again below that.
                if (scrollOffset >= topThreshold) {
                    iv_back_top.visibility = View.VISIBLE
                } else {
                    iv_back_top.visibility = View.GONE
                }
            }
        })
        /**
         * 监听倒计时结束，刷新第一个列表
         */
        mAdapter.setCountdownListener(object : HomeConsumerAdapter.OnCountdownListener {
            override fun onCountdownEnd() {
                // Same first-fragment assumption as the load-more handler: the non-null assertion
                // and the cast throw if the first page is not a HomeProductFragment.
                val head = mAdapter.fragments!![0] as HomeProductFragment
                head.requestRefresh()
            }

        })
        ll_to_search.setOnClickListener {
            startActivity(
                WkSearchCommonActivity.factory.buildIntentWithHistory(context,
                    AllProductFragment.newArguments(""), "SEARCH_KEY",
                    AllProductFragment::class.java, getString(R.string.input_product_keyword), "allProductSearch"))
        }
    }

    /**
     * 刷新所有列表
     */
    fun refreshAllFragments() {
        checkExpireCoupon()
        // Every page refreshes only when the login state is unchanged; after a change,
        // checkLoginChanged has already rebuilt the adapter.
        if (checkLoginChanged()) {
            emptyRefresh()
            val fragments = mAdapter.fragments
            fragments?.let { list ->
                list.forEach {
                    it.requestRefresh()
                }
            }
        }
    }

    fun resetAdapter() {
        mAdapter.clearFragments()
        recyclerView.adapter = mAdapter
        mAdapter.notifyDataSetChanged()
        // The 150 ms delay lets the rebuilt pager be created before its minimum height is
        // restored.
        Handler().postDelayed({
            if (miniHeight == -1) return@postDelayed
            mAdapter.viewPager?.setMiniHeight(miniHeight)
            mAdapter.viewPager?.requestLayout()
        }, 150)
        emptyRefresh()
    }

    @Throws(ParseException::class)
    fun updateTeam(bean: WukongTeamBean) {
        mAdapter.startCountdown(bean)
    }

    /**
     * 通知首页刷新购物车
     */
    private fun postShoppingCarUpdate() {
        // Posted to the view's queue so the host activity is reached only after this view is
        // attached; it does nothing under any host other than HomePageActivity.
        shopping_car.post {
            val activity = activity
            if (activity is HomePageActivity) {
                activity.refreshShoppingCar()
            }
        }
    }


    override fun showUnreadCount(count: Int?) {
    }

    private fun toLogin() {
        val intent = Intent()
        intent.setClass(context, LoginOptionActivity::class.java)
        startActivity(intent)
    }

    override fun showError(errorMsg: String, code: Int) {
        ToastHelper.show(errorMsg)
        finishRefreshHeader()
    }


    override fun showCouponCount(count: Int) {
        shopping_car.setCount(count)
    }

    override fun showNotice(data: String) {
        // Throws NumberFormatException if data is not an integer string. A positive value clears
        // the flag first, so the dialog is offered only once.
        if (data.toInt() > 0) {
            isShowNewPersonSpecialMarketDialog = false
            val dialog = CommonDialog(activity!!, R.layout.dialog_new_person_special_market, false)
            dialog.setOnClick(R.id.iv_close) {
                dialog.dismiss()
            }
            dialog.setOnClick(R.id.tv_to_look) {
                SpecialSalesActivity.start(requireActivity(), data.toInt())
                dialog.dismiss()
            }
            // The dialog is shown through the DownloadBuilder queue instead of directly, like the
            // coupon popups.
            DownloadBuilder.newBuilder().setWidth(9).setHeight(9)
                .setDialog(dialog)
                .build().show()
        }
    }

    override fun showCoupon(data: HomeCouponBean) {
        data.run {
            if (couponList.isNullOrEmpty()) {
                // With no coupons, the new-person check runs at once.
                showNewPersonDialogIfNeeded()
            } else {
                val dialog =
                    HomeCouponPopupDialog(activity!!, this, true)
                DownloadBuilder.newBuilder().setWidth(8).setHeight(8).setDialog(dialog).build()
                    .show()
                dialog.setOnDismissListener {
                    DownloadController.getController(context)
                        .resetState()
                    DownloadController.getController(context).clearState()
                    showNewPersonDialogIfNeeded()
                }
            }
        }
    }

    override fun showCouponList(data: HomeCouponBean) {
        // An empty coupon list shows nothing.
        if (data.couponList.isNotEmpty()) {
            val dialog = HomeCouponPopupDialog(activity!!, data)
            DownloadBuilder.newBuilder().setWidth(7).setHeight(7).setDialog(dialog).build()
                .show()
        }
    }

    /**
     * 获取当前显示的Fragment，刷新数据
     */
    private fun refreshData() {
        checkExpireCoupon()
        if (checkLoginChanged()) {
            emptyRefresh()
            // Only the currently visible page refreshes, unlike refreshAllFragments; a null
            // position skips the refresh.
            val position = mAdapter.getCurrentPosition()
            position?.let {
                mAdapter.fragments?.let { list ->
                    list[it].requestRefresh()
                }
            }
        }
        if (UserSession.isLoggedIn()) {
            mPresenter.loadCartCount()
        }
    }

    private fun checkLoginChanged(): Boolean {
        // Returns true when the login state is unchanged. On a change it rebuilds the adapter,
        // stores the new state and returns false, so callers skip the per-page refresh.
        return if (wasLoggedIn == UserSession.isLoggedIn()) {
            true
        } else {
            resetAdapter()
            wasLoggedIn = UserSession.isLoggedIn()
            false
        }
    }

    override fun showBanners(productList: MutableList<BannerProduct>) {
        if (productList.isNotEmpty()) {
            // Products attach to the first ad only, and only when both lists are non-empty; item 0
            // is the advertise row set up in initItems.
            if (advertise.index_ad.isNotEmpty()) {
                advertise.index_ad[0].productList = productList
                mAdapter.notifyItemChanged(0)
            }
        }
    }
    override fun onHomeRefreshed() {
        showNewPersonDialogIfNeeded()
    }
    private fun checkExpireCoupon() {
        // The advertise reload runs whether or not a user is logged in; only the coupon-count
        // check depends on the session.
        mPresenter.loadAdvertise()
        if (UserSession.isLoggedIn()) {
            try {
                val cal = Calendar.getInstance()
                val date = "${cal.get(Calendar.YEAR)}${cal.get(Calendar.MONTH) + 1}${cal.get(Calendar.DAY_OF_MONTH)}"
                // Loads the expiring-coupon count only if its banner was not dismissed today.
                if (!date.equals(expireDate)) {
                    mPresenter.loadExpiringCouponCount()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun showNewPersonDialogIfNeeded() {
        // The flag is cleared in showNotice once a positive notice is shown, which stops later
        // loads.
        if (isShowNewPersonSpecialMarketDialog) {
            // Does nothing if there is no member or its lock flag is null.
            if (UserSession.getMember()?.is_lock_member == true) {
                mPresenter.loadStringValue()
            }
        }
    }

    override fun showAdvertise(data: AdvertiseBean) {
        // When the new first ad is an activity ad, the products already attached to the old first
        // ad are carried over, so the banner keeps its products until loadBanners returns fresh
        // ones.
        if (data.index_ad.isNotEmpty() && data.index_ad[0].is_activity == 1) {
            if (advertise.index_ad.isNotEmpty()) {
                data.index_ad[0].productList = advertise.index_ad[0].productList
            }
            mPresenter.loadBanners()
        }
        // The lists are replaced in place rather than by assigning a new bean, because item 0 in
        // items holds this same advertise object.
        advertise.index_banner.clear()
        advertise.index_banner.addAll(data.index_banner)
        advertise.index_ad.clear()
        advertise.index_ad.addAll(data.index_ad)
        mAdapter.notifyItemChanged(0)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads coupons, expiry state and cart count each time the fragment is shown again.
        if (!hidden) {
            mPresenter.loadHomeCoupons()
            mPresenter.loadMemberCoupons()
            checkExpireCoupon()
            if (UserSession.isLoggedIn()) {
                mPresenter.loadCartCount()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(HomeConsumerFragment::class.java.name)
        topBean?.run {
            emptyRefresh()
        }
        // The cast throws if the host is not HomePageActivity. The coupon loads run only when the
        // first tab is selected.
        if ((activity as HomePageActivity).getCurrentTab() == 0) {
            mPresenter.loadHomeCoupons()
            mPresenter.loadMemberCoupons()
            checkExpireCoupon()
        }
        if (UserSession.isLoggedIn()) {
            mPresenter.loadCartCount()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with attachView in init, so the presenter is bound for the fragment's whole
        // attached lifetime.
        mPresenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEndEvent(refreshEnd: RefreshEndEvent) {
        finishRefreshHeader()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(refresh: DualFlagEvent) {
        // The second flag chooses between refreshing every page and refreshing only the current
        // one.
        if (refresh.secondaryFlag) {
            refreshAllFragments()
        } else {
            refreshData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshTopInfoEvent(event: MembersUpdatedEvent) {
        emptyRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetAdapterEvent(event: ResetAdapterEvent) {
        // A null current position keeps the previously saved page.
        pagerCurrentItem = mAdapter.getCurrentPosition() ?: pagerCurrentItem
        resetAdapter()
        // Waits for the rebuilt pager, the same 150 ms used in resetAdapter, before restoring the
        // page.
        Handler().postDelayed({
            mAdapter.viewPager?.setCurrentItem(pagerCurrentItem)
        }, 150)
    }

    /**
     * Created on first access in initView, after items and advertise have been initialized. It
     * captures topBean as it is at that moment.
     */
    private val adapterLazy = lazy {
        HomeConsumerAdapter(
            items, childFragmentManager,
            topBean
        )
    }
    private val mAdapter: HomeConsumerAdapter by adapterLazy

    private val items = arrayListOf<HomeMultipleItem>()
    private var advertise = AdvertiseBean()

    private fun initItems() {
        // Order matters: index 0 must be the advertise row, because showAdvertise and showBanners
        // notify position 0.
        var item = HomeMultipleItem(HomeMultipleItem.HOME_ADVERTISE, advertise)
        items.add(item)
        item = HomeMultipleItem(3, null)
        items.add(item)
    }

    private fun addLayoutListener() {
        val viewTreeObserver = activity?.window?.decorView?.viewTreeObserver
        viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // If the pager does not exist yet, it returns without removing itself, so it tries
                // again on the next layout pass.
                val pager = mAdapter.viewPager ?: return
                val location = IntArray(2)
                pager.getLocationOnScreen(location)
                val y = location[1]
                // Fills the space from the pager's top to the screen bottom. Example: a screen
                // height of 2000 px with the pager top at 800 px gives a minimum height of 1200
                // px.
                miniHeight = DisplayHelper.getScreenHeight()!! - y
                pager.setMiniHeight(miniHeight)
                pager.requestLayout()
                // Removed after the first successful measurement, so the height is measured only
                // once; resetAdapter reapplies the stored value.
                activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
    }


    private var scrollOffset: Int = 0
    /**
     * Starts at -1 and becomes the height of the first item once onScrolled sees it laid out.
     */
    private var topThreshold = -1
    var rightMenuVisible = true
    /**
     * Distance, converted from 35 dp, that the right menu slides out while the list scrolls.
     */
    val translationDistance = DensityUtil.dp2px(35)

    init {
        // Runs at construction, after the properties above have been initialized; the lazy
        // presenter is created here.
        mPresenter.attachView(this)
    }
}
