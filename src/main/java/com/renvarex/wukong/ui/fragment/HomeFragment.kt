/*
 * Drives the home screen: a RecyclerView whose adapter holds an advertise item, a team item and a
 * pager of product fragments, plus a sticky tab indicator, a floating right menu and a
 * pull-to-refresh layout. Presenters attached in init answer through the view interface methods
 * such as showTopInfo, showAdvertise and showGift, which store results in fields like homeTopInfo,
 * signInInfo and advertise and then update views. Scroll deltas add up in scrollY and are compared
 * with listHeight to show or hide the sticky holder and the back-to-top button. EventBus events
 * trigger refreshes, adapter resets and the product pool transition, and popups are queued through
 * DownloadBuilder with priorities. initView must run before callbacks that touch the synthetic
 * views, and presenters and the EventBus registration are released in onDetach.
 */
package com.renvarex.wukong.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Handler
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.transition.Explode
import android.transition.Transition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.BarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.AdvertiseBean
import com.renvarex.wukong.mvp.bean.BannerBean
import com.renvarex.wukong.mvp.bean.BannerProduct
import com.renvarex.wukong.mvp.bean.CouponCountBean
import com.renvarex.wukong.mvp.bean.GiftBean
import com.renvarex.wukong.mvp.bean.HomeActivityBean
import com.renvarex.wukong.mvp.bean.HomeCouponBean
import com.renvarex.wukong.mvp.bean.HomeMemberCardBean
import com.renvarex.wukong.mvp.bean.HomeTopInfoBean
import com.renvarex.wukong.mvp.bean.MiniProgramCodeBean
import com.renvarex.wukong.mvp.bean.OrderStatisticsBean
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.mvp.bean.SignInInfoBean
import com.renvarex.wukong.mvp.bean.SignInTodayBean
import com.renvarex.wukong.mvp.bean.WukongTeamBean
import com.renvarex.wukong.mvp.model.HomeMultipleItem
import com.renvarex.wukong.mvp.presenter.BecomeShopkeeperSuccessPresenter
import com.renvarex.wukong.mvp.presenter.HomePresenter
import com.renvarex.wukong.mvp.presenter.MiniProgramSharePresenter
import com.renvarex.wukong.mvp.presenter.WebMemberUrlPresenter
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.ui.activity.ConversationActivity
import com.renvarex.wukong.ui.activity.HomePageActivity
import com.renvarex.wukong.ui.activity.LoginOptionActivity
import com.renvarex.wukong.ui.activity.MineCouponActivity
import com.renvarex.wukong.ui.activity.ProductPoolActivity
import com.renvarex.wukong.ui.activity.RNPageActivity
import com.renvarex.wukong.ui.activity.RetailOrderListActivity
import com.renvarex.wukong.ui.activity.SuperMarketHomeActivity
import com.renvarex.wukong.ui.activity.WebActivity
import com.renvarex.wukong.ui.activity.WkSearchCommonActivity
import com.renvarex.wukong.ui.adapter.HomeAdapter
import com.renvarex.wukong.util.ApiRequests
import com.renvarex.wukong.util.DateUtils
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.Preference
import com.renvarex.wukong.util.ScreenInfo
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.CommonDialog
import com.renvarex.wukong.widget.StatusPopup
import com.renvarex.wukong.widget.TitleLinePopup
import com.renvarex.wukong.widget.dialog.HomeCouponPopupDialog
import com.renvarex.wukong.widget.dialog.GiftPackDialog
import com.renvarex.wukong.widget.dialog.MemberCardDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.umeng.analytics.MobclickAgent

import com.renvarex.wukong.AppConfig
import app.view2.GiftView
import app.view2.HomeDataView
import app.view2.MiniProgramCodeView
import app.view2.ToggleStateView
import app.event.DualFlagEvent
import app.event.HomeHiddenEvent
import app.event.MineTabRedPointEvent
import app.event.ProductPoolEvent
import app.event.RefreshEndEvent
import app.event.ResetAdapterEvent
import app.event.UserInfoRefreshEvent
import app.media.AppHelper
import dialogqueue.DownloadBuilder
import dialogqueue.DownloadController
import com.renvarex.wukong.widget.refresh.RefreshHeaderView
import com.renvarex.wukong.widget.refresh.RefreshFooterView
import app.report.ReportTracker
import app.session.UserSession
import android.os.CountDownTimer
import app.rx.RxLifecycleHelper

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class HomeFragment : BaseFragment(), HomeDataView, MiniProgramCodeView, ToggleStateView, GiftView {

    /**
     * Index of the selected pager page. setBackTopVisibility only changes the back-top button
     * while it is 0, and scrollToCurrentTab restores this page after an adapter reset.
     */
    private var currentTab: Int = 0
    /**
     * Vertical scroll of recyclerView in px, built from onScrolled deltas. scrollToTop resets it
     * to 0, and applyScroll recomputes it from the pager's position on screen.
     */
    private var scrollY: Int = 0
    /**
     * Measured height of adapter position 0, or -1 until it has been measured. While it is -1, a
     * scrollY of 0 already passes the sticky check in updateScrollOffset.
     */
    private var listHeight: Int = -1
    /**
     * Distance in px from the pager's top on screen to the bottom of the screen, set by the global
     * layout listener. -1 means it has not been measured, and resetAdapter reapplies it only once
     * it is set.
     */
    private var miniHeight: Int = -1
    /**
     * How far the right menu slides sideways while the list is being dragged or flung (35dp).
     */
    val menuTranslationX: Int = DensityUtil.dp2px(35)
    /**
     * False while the right menu's animator is running and true once it ends or is cancelled. The
     * scroll listener starts the hide animation only while this is true, so a running hide is not
     * restarted.
     */
    @get:JvmName("isRightMenuVisible") var isMenuVisible: Boolean = true
    /**
     * Null until showTopInfo runs, and cleared again on logout by updateSignInView. onResume asks
     * for top info again only when this is non-null.
     */
    private var homeTopInfo: HomeTopInfoBean? = null
    private var signInInfo: SignInInfoBean? = null
    private val tabTitles: List<String> = listOf("今日热卖", "下期预告")
    /**
     * Backing list shared with homeAdapter. addHeaderItems adds the advertise entry at index 0 and
     * the team entry at index 1.
     */
    private val items: ArrayList<HomeMultipleItem> = ArrayList()
    /**
     * Lazy, so childFragmentManager is first read from initView, when the fragment is already
     * attached.
     */
    private val homeAdapter: HomeAdapter by lazy { HomeAdapter(items, childFragmentManager, tabTitles) }
    /**
     * Exposes mRefreshLayout to other classes. It can be read from outside but is assigned only in
     * initView.
     */
    var refreshLayout: SmartRefreshLayout? = null
        private set
    /**
     * A single instance kept for the fragment's life. showAdvertise and showBanners change its
     * lists in place and notify position 0, so the adapter item holding this object sees the new
     * content.
     */
    private var advertise = AdvertiseBean()
    private var teamBean: WukongTeamBean? = null
    private val homePresenter: HomePresenter by lazy { HomePresenter() }
    private val miniProgramSharePresenter: MiniProgramSharePresenter by lazy { MiniProgramSharePresenter() }
    private val webMemberUrlPresenter: WebMemberUrlPresenter by lazy { WebMemberUrlPresenter() }
    private val giftPresenter: BecomeShopkeeperSuccessPresenter by lazy { BecomeShopkeeperSuccessPresenter() }
    /**
     * Updates the team countdown's tenths digit. Each startTeamCountdown replaces it, and
     * onDestroyView cancels it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Non-null while the gift list popup exists. loadGiftIfNeeded asks for a gift only while this
     * and giftDialog are both null.
     */
    var giftListDialog: GiftPackDialog? = null
    var giftDialog: GiftPackDialog? = null
    /**
     * Login state at the last check. checkLoginStateChanged compares it with UserSession to decide
     * whether the adapter must be rebuilt.
     */
    private var wasLoggedIn: Boolean = false
    private var commonNavigator: CommonNavigator? = null
    /**
     * Set by a DualFlagEvent with primaryFlag. finishRefresh consumes it to post a
     * ProductPoolEvent for the touched view.
     */
    private var needsRefreshAnim: Boolean = false
    /**
     * Non-null while the pending-order popup exists, so showOrderStatistics never builds a second
     * one on top of it.
     */
    var pendingOrderDialog: CommonDialog? = null

    /**
     * Day stamp (year, month + 1 and day joined without padding) of the last time the
     * expiring-coupon badge was opened, stored through Preference. The key includes the member id
     * read when the fragment is constructed.
     */
    var expireDate: String by Preference("${UserSession.getMember()?.id}_expire_coupon", "")

    /**
     * Presenters attach at construction, so their callbacks can reach this view before initView
     * runs. They are detached in onDetach.
     */
    init {
        homePresenter.attachView(this)
        miniProgramSharePresenter.attachView(this)
        webMemberUrlPresenter.attachView(this)
        giftPresenter.attachView(this)
    }

    fun showSignInDialog(it: SignInTodayBean) {
        // Shows the result of today's sign-in: points earned, the streak with its number
        // highlighted, and an image for the day in a seven-day cycle. The go button opens the
        // sign-in web page.
        CommonDialog(context, R.layout.dialog_sign_in).run {
            setOnClick(2131296937) { dismiss() }
            setOnClick(R.id.tv_sign_in_go) {
                openH5Sign()
                dismiss()
            }
            // Maps the streak onto days 1 to 7 of a weekly cycle. A streak of 7 gives 0, which
            // becomes 7; 8 gives 1; 14 gives 7 again.
            val index = (it.continuous_number % 7).let { if (it == 0) 7 else it }
            setText2(R.id.tv_sign_in_integral, "获得${it.integral}积分")
            val content = SpannableString("连续打卡 ${it.continuous_number} 天")
            // The span runs from just after the first character before the number up to the
            // closing character. For a streak of 12 it covers " 12 ", spaces included.
            content.setSpan(ForegroundColorSpan(this@HomeFragment.context!!.resources.getColor(R.color.sign_in_days_highlight)), content.indexOf("卡") + 1, content.indexOf("天"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setText2(R.id.tv_sign_in_days, content)
            // A negative streak gives a negative remainder, which falls to the else branch and the
            // day-1 image.
            setImageRes(R.id.iv_sign_in_day, when (index) {
                1 -> R.drawable.ic_sign_in_day_1
                2 -> R.drawable.ic_sign_in_day_2
                3 -> R.drawable.ic_sign_in_day_3
                4 -> R.drawable.ic_sign_in_day_4
                5 -> R.drawable.ic_sign_in_day_5
                6 -> R.drawable.ic_sign_in_day_6
                7 -> R.drawable.ic_sign_in_day_7
                else -> R.drawable.ic_sign_in_day_1
            })

            show()
        }
    }

    override fun initView() {
        // EventBus throws when a subscriber registers twice. The check lets initView run again for
        // a new view while the fragment is still attached, since unregistering only happens in
        // onDetach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ll_header.run {
            layoutParams.also {
                // The header is 44dp plus the status bar height, so it also covers the status bar
                // area.
                it.height = DensityUtil.dp2px(44) + BarUtils.getStatusBarHeight()
            }.apply {
                layoutParams = this
            }
        }

        // Baseline for checkLoginStateChanged.
        wasLoggedIn = UserSession.isLoggedIn()

        refreshLayout = mRefreshLayout

        goToLoginFromMenu()

        // Header items are added before the adapter is bound, so the first layout already contains
        // both.
        addHeaderItems()

        bindClickListeners()

        // Pull-to-refresh calls refreshHomeData. Load-more starts disabled and, once enabled,
        // forwards to the first product fragment.
        mRefreshLayout.run {
            setRefreshHeader(RefreshHeaderView(this@HomeFragment.context))
            setEnableRefresh(true)
            setRefreshFooter(RefreshFooterView(this@HomeFragment.context))
            setEnableLoadMore(false)
            setOnRefreshListener { refreshHomeData() }
            setOnLoadMoreListener { onRefreshProducts() }
        }

        val manager = LinearLayoutManager(context)
        recyclerView.run {
            layoutManager = manager
        }
        homeAdapter.bindToRecyclerView(recyclerView)
        homeAdapter.setPageListener(object : HomeAdapter.PageChangeListener {
            // Page 2 needs a login. When logged out, this opens the login screen and refuses the
            // page change.
            override fun canSelectPage(position: Int): Boolean {
                if (position == 2) {
                    if (!UserSession.isLoggedIn()) {
                        goToLogin()
                        return false
                    }
                }
                return true
            }

            override fun onPageSelected(position: Int) {
                // applyScroll reads the pager's position on screen, so it is posted 50 ms later
                // instead of running during the page change.
                Handler().postDelayed({ applyScroll() }, 50)
                currentTab = position
                // Other tabs turn off load-more, hide the back-top button and swap the time row
                // for the ready label. Tab 0 tells its first fragment it was selected, but
                // load-more is not switched back on here.
                if (position != 0) {
                    mRefreshLayout.setEnableLoadMore(false)
                    iv_back_top.visibility = View.GONE
                    ll_top_time.visibility = View.GONE
                    tv_top_ready.visibility = View.VISIBLE
                } else {
                    (homeAdapter.fragments!![0] as HomeProductFragment).onSelected()
                    ll_top_time.visibility = View.VISIBLE
                    tv_top_ready.visibility = View.GONE
                }
            }

            override fun onSetupComplete() {
                // The indicator needs the ViewPager, which exists only once the adapter reports
                // its setup is complete.
                initMagicIndicator()
            }
        })

        iv_get_gif.setOnClickListener { openLevelUp() }

        cl_expire_coupon.setOnClickListener { this.onExpireCouponClick() }
        updateGiftIcon()

        // View.animate() returns the same ViewPropertyAnimator every time for a view. This
        // listener therefore also covers the show and hide animations started later by the scroll
        // listener.
        ll_right_menu.animate().setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                isMenuVisible = false
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                isMenuVisible = true
            }

            override fun onAnimationCancel(animation: Animator) {
                isMenuVisible = true
            }
        })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops, the menu fades back to full opacity and slides back after
                // 1000 ms. When scrolling starts, it fades to 0.3 and slides out at once.
                // setStartDelay(0) is needed because the shared animator would otherwise keep the
                // 1000 ms delay.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ll_right_menu.animate().alpha(1f).translationX(0f).setDuration(300).setStartDelay(1000).start()
                } else {
                    if (isMenuVisible) {
                        ll_right_menu.animate().alpha(0.3f).translationX(menuTranslationX.toFloat()).setStartDelay(0).setDuration(300).start()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Every scroll delta feeds the sticky-header state.
                updateScrollOffset(dy)
            }
        })

        homeAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            this.onItemChildClick(adapter, view, position)
        })

        homeAdapter.setCountdownListener(object : HomeAdapter.CountdownListener {
            // When the adapter's countdown ends, the first product fragment refreshes. A missing
            // fragment list or a wrong fragment type is swallowed.
            override fun onCountdownFinished() {
                try {
                    (homeAdapter.fragments!![0] as HomeProductFragment).requestRefresh()
                } catch (th: Throwable) {
                    // a failed refresh is ignored
                }
            }
        })

        registerLayoutListener()

        // The coupon count is requested only until the coupon list has been clicked once. The flag
        // is read a single time, here.
        val isClickCouponList by Preference("is_click_coupon_list", false)
        if (!isClickCouponList) {
            homePresenter.requestCouponCount()
        }

        // Needs iv_get_gif's drawable to be a frame animation. Any other drawable type makes this
        // cast throw.
        val frameAnimation = iv_get_gif.drawable as AnimationDrawable
        frameAnimation.start()

        adjustRightMenuMargin()

        // The activity is told the home view is ready on a later main-thread pass, after initView
        // has returned.
        postShoppingCarInit()
    }

    // Moves the sticky position so the pager's tab row lands below the header
    private fun applyScroll() {
        val location = IntArray(2)
        homeAdapter.viewPager?.getLocationOnScreen(location)
        val top = location[1]
        // This sets scrollY so that it meets listHeight when the pager sits under the header. With
        // holder 100, listHeight 600, header 132, 14dp = 42px, BarUtils.getStatusBarHeight() = 72 and pager top 400,
        // scrollY = 100+600+132+42-72-400 = 402.
        scrollY = lly_bottom_holder.height + listHeight + ll_header.height + DensityUtil.dp2px(14) - BarUtils.getStatusBarHeight() - top
        // An offset of 0 re-evaluates the sticky state against the new scrollY without moving it.
        updateScrollOffset(0)
    }

    /**
     * Adds the scroll delta, remeasures listHeight while item 0 is laid out, and then switches the
     * sticky holder and back-top button.
     */
    private fun updateScrollOffset(offset: Int) {
        scrollY += offset
        // Calculate listHeight from the measured items in the RecyclerView
        if (recyclerView.layoutManager?.findViewByPosition(0) != null) {
            var totalHeight = 0
            // The range holds only index 0, so listHeight is the measured height of item 0 alone.
            for (i in 0 until 1) {
                val lm = recyclerView.layoutManager
                val view = lm?.findViewByPosition(i)
                if (view != null) {
                    totalHeight += view.measuredHeight
                }
            }
            listHeight = totalHeight
        }
        // With listHeight 600, a scrollY of 650 shows the holder and, on tab 0, the back-top
        // button; a scrollY of 300 hides both.
        if (scrollY >= listHeight) {
            //其它模块粘顶
            v_top_holder.visibility = View.VISIBLE
            setBackTopVisibility(View.VISIBLE)
        } else {
            v_top_holder.visibility = View.INVISIBLE
            setBackTopVisibility(View.GONE)
        }
    }

    fun bindClickListeners() {
        ll_header.setOnClickListener { this.onHeaderClick() }
        iv_clock_in.setOnClickListener { this.onClockInClick() }
        ll_to_search.setOnClickListener { this.onSearchClick() }
        iv_back_top.setOnClickListener { this.onBackTopClick() }
        rl_msg.setOnClickListener { this.onMessageClick() }
        shopping_car.setOnClickListener { this.onShoppingCartClick() }
    }

    private fun initMagicIndicator() {
        // ViewPagerHelper.bind forwards the pager's scroll and selection callbacks to the hover
        // indicator, so it follows swipes. Nothing happens while the adapter has no pager.
        val viewPager = homeAdapter.viewPager
        if (viewPager != null) {
            commonNavigator = CommonNavigator(viewPager.context)
            commonNavigator?.setSmoothScroll(true)
            commonNavigator?.setAdjustMode(false)
            commonNavigator?.setAdapter(HomeIndicatorAdapter(viewPager))
            mi_home_hover.setNavigator(commonNavigator)
            ViewPagerHelper.bind(mi_home_hover, viewPager)
        }
    }

    /**
     * Supplies one title per tabTitles entry and a rounded line indicator to the hover navigator.
     */
    inner class HomeIndicatorAdapter(private val viewPager: ViewPager?) : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.setMode(2)
            // The line is 12dp wide and 4dp tall, with 2dp corners.
            indicator.setLineWidth(ScreenInfo.dpToPx(12f)!!.toFloat())
            indicator.setLineHeight(ScreenInfo.dpToPx(4f)!!.toFloat())
            indicator.setRoundRadius(ScreenInfo.dpToPx(2f)!!.toFloat())
            indicator.setColors(resources.getColor(R.color.color_ff4758))
            return indicator
        }

        override fun getTitleView(context: Context, i: Int): IPagerTitleView {
            val titleView: CommonPagerTitleView
            // Title 0 uses StatusPopup and does not read tabTitles[0]. Later titles get their text
            // and two colours from TitleLinePopup.
            if (i == 0) {
                titleView = StatusPopup(context)
            } else {
                val title = tabTitles[i]
                titleView = TitleLinePopup(context, title, resources.getColor(R.color.color_4d4d4d), resources.getColor(R.color.color_ff4758))
            }
            // Tapping a title switches the pager, and the indicator follows through the
            // ViewPagerHelper binding.
            titleView.setOnClickListener {
                if (viewPager != null) {
                    viewPager.setCurrentItem(i)
                }
            }
            return titleView
        }
    }

    fun registerLayoutListener() {
        // Runs on every global layout until the pager exists, then measures once and removes
        // itself. With a screen height of 2000 and a pager top at 700, miniHeight becomes 1300.
        activity?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val linearLayout = homeAdapter.viewPager
                if (linearLayout != null) {
                    val rect = IntArray(2)
                    linearLayout.getLocationOnScreen(rect)
                    miniHeight = ScreenInfo.screenHeight!! - rect[1]
                    linearLayout.setMiniHeight(miniHeight)
                    linearLayout.requestLayout()
                    activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    fun adjustRightMenuMargin() {
        ((activity as? HomePageActivity)?.isRenewTipVisible ?: false).let {
            if (it) {
                val params = ll_right_menu.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin += DisplayUtils.dip2px(context, 30)
                ll_right_menu.layoutParams = params
            }
        }
    }

    fun postShoppingCarInit() {
        shopping_car.post { openHomeTab() }
    }

    fun onHeaderClick() {
        if (!UserSession.isLoggedIn()) {
            goToLogin()
        }
    }

    fun onClockInClick() {
        // sign_in 1 means the user has already signed in today, so the web page opens. Any other
        // value, or no sign-in info, asks the presenter to sign in, and the answer arrives in
        // showSignInToday.
        if (signInInfo?.sign_in == 1) {
            openH5Sign()
        } else {
            homePresenter.requestSignInToday()
        }
    }

    fun onSearchClick() {
        // Opens the common search screen hosting AllProductFragment with empty arguments, a hint
        // and a history tag.
        val bundle = AllProductFragment.newArguments("")
        val searchHint = getString(R.string.input_product_keyword)
        val historyTag = getString(R.string.search_all)
        startActivity(WkSearchCommonActivity.buildIntentWithHistory(context, bundle, "SEARCH_KEY", AllProductFragment::class.java, searchHint, historyTag))
    }

    fun onBackTopClick() {
        // Jumping with scrollToPosition does not report the distance as a scroll delta, so scrollY
        // is reset by hand.
        recyclerView.scrollToPosition(0)
        scrollToTop()
    }

    fun onMessageClick() {
        startActivity(Intent(requireActivity(), ConversationActivity::class.java))
    }

    fun onShoppingCartClick() {
        // The cart entry is reported before the login check, so anonymous taps are counted as
        // well.
        ReportTracker.reportCartEntry("index")
        if (UserSession.isLoggedIn()) {
            RNPageActivity.start(requireActivity(), "ShoppingCartPage")
        } else {
            goToLogin()
        }
    }

    fun onExpireCouponClick() {
        // Hides the badge and stores today's stamp in expireDate, so updateGiftIcon skips the
        // count request for the rest of the day, then opens the coupon list.
        cl_expire_coupon.visibility = View.GONE
        val c = Calendar.getInstance()
        expireDate = "${c.get(Calendar.YEAR)}${c.get(Calendar.MONTH) + 1}${c.get(Calendar.DAY_OF_MONTH)}"
        activity?.let { a ->
            val intent = Intent(a, MineCouponActivity::class.java)
            a.startActivity(intent)
        }
    }

    fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only the exchange title among the adapter's child views is handled.
        if (view.id == R.id.ll_exchange_title) {
            SuperMarketHomeActivity.launch(requireActivity())
        }
    }

    /**
     * Requires homeAdapter.fragments to be set, with a HomeProductFragment first.
     */
    fun onRefreshProducts() {
        (homeAdapter.fragments!![0] as HomeProductFragment).loadNextPage()
    }

    fun resetAdapter() {
        // Drops the adapter's presenter references and reassigns the adapter so every item is
        // rebound. The stored miniHeight is reapplied 150 ms later, once the new pager exists,
        // then the scroll state is reset and top info is requested again.
        homeAdapter.clearMvpReference()
        recyclerView.adapter = homeAdapter
        homeAdapter.notifyDataSetChanged()
        Handler().postDelayed({
            if (miniHeight != -1) {
                homeAdapter.viewPager?.setMiniHeight(miniHeight)
                homeAdapter.viewPager?.requestLayout()
            }
        }, 150)
        scrollToTop()
        requestHomeTopInfo()
    }

    @SuppressLint("RestrictedApi")
    fun finishRefresh() {
        val refreshLayout = mRefreshLayout
        // The header's finish is called directly, and only while a refresh is running.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.refreshHeader!!.onFinish(refreshLayout, false)
        }
        // needsRefreshAnim is cleared only inside this block, so while the fragment is hidden it
        // stays set for a later call.
        if (needsRefreshAnim && !isHidden) {
            val touchedView = homeAdapter.touchView
            if (touchedView != null) {
                EventBus.getDefault().post(ProductPoolEvent(touchedView))
            }
            needsRefreshAnim = false
        }
    }

    fun checkLoginStateChanged(): Boolean {
        // Returns true when the login state is unchanged. On a change it rebuilds the adapter,
        // records the new state and returns false, so callers skip their own refresh.
        if (wasLoggedIn == UserSession.isLoggedIn()) {
            return true
        }
        resetAdapter()
        wasLoggedIn = UserSession.isLoggedIn()
        return false
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(HomeFragment::class.java.name)
        // Top info is requested again only if it had loaded before. Counts and ads refresh only
        // while the activity's tab 0 is shown, and order statistics need a login.
        if (homeTopInfo != null) {
            requestHomeTopInfo()
        }
        if ((activity as HomePageActivity).getCurrentTab() == 0) {
            homePresenter.requestMessageCount()
            homePresenter.requestCartCount()
            loadTopInfo()
        }
        loadGiftIfNeeded()
        if (UserSession.isLoggedIn()) {
            homePresenter.requestOrderStatistics()
        }
    }

    fun scrollToTop() {
        scrollY = 0
        updateScrollOffset(0)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(HomeFragment::class.java.name)
    }

    override fun onDestroyView() {
        // Stops the team countdown along with the view it writes to.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoRefresh(event: UserInfoRefreshEvent) {
        updateGiftIcon()
    }

    override fun onDetach() {
        // Undoes the attachments from init and the EventBus registration from initView.
        homePresenter.detachView()
        miniProgramSharePresenter.detachView()
        webMemberUrlPresenter.detachView()
        giftPresenter.detachView()
        EventBus.getDefault().unregister(this)
        homeAdapter.clearMvpReference()
        super.onDetach()
    }

    override fun onGiftClaimed() {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    fun openWebUrl(url: String) {
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    fun addHeaderItems() {
        // The advertise entry sits at position 0, which is why showAdvertise and showBanners
        // notify item 0. The team entry is added as type 3 with teamBean, which is null here.
        items.add(HomeMultipleItem(HomeMultipleItem.HOME_ADVERTISE, advertise))
        items.add(HomeMultipleItem(3, teamBean))
    }

    fun updateGiftIcon() {
        // The gift icon shows only while authorization is pending. The expiring-coupon count is
        // fetched only when logged in, with the icon hidden and the coupon badge not dismissed
        // today.
        iv_get_gif.visibility = if (WKSSOUtil.isAuthorizationPending()) View.VISIBLE else View.GONE
        if (UserSession.isLoggedIn() && iv_get_gif.visibility != View.VISIBLE) {
            try {
                val c = Calendar.getInstance()
                // Uses the same stamp format as onExpireCouponClick, so an equal string means the
                // badge was already opened today.
                val currentDate = "${c.get(Calendar.YEAR)}${c.get(Calendar.MONTH) + 1}${c.get(Calendar.DAY_OF_MONTH)}"
                if (currentDate != expireDate) {
                    homePresenter.requestExpiringCouponCount()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun showGift(b: GiftBean?) {
        // With gift data, queues a first gift popup. Its use action cancels the queue controller
        // for this context, then queues a list popup holding the gift data. Using a VIP item from
        // that list dismisses it and submits the gift application.
        if (b != null && !b.data.isNullOrEmpty()) {
            giftDialog = GiftPackDialog(activity as Context, AppHelper.levelThree)
            giftDialog?.setOnUseListener(object : GiftPackDialog.OnUseListener {
                override fun onUse() {
                    DownloadController.of(context).cancel()
                    giftListDialog = GiftPackDialog(activity as Context, AppHelper.levelThree, b.data.toMutableList())
                    giftListDialog?.listener = object : GiftPackDialog.UseVipClickListener {
                        override fun onUseVip() {
                            giftListDialog?.dismiss()
                            giftListDialog = null
                            loadGiftData()
                        }
                    }
                    DownloadBuilder.builder().setPriority(1).setType(1).setView(giftListDialog!!).build().show()
                    giftDialog = null
                }
            })

            DownloadBuilder.builder().setPriority(5).setType(5).setView(giftDialog!!).build().show()
        }
    }

    override fun showOrderStatistics(statics: List<OrderStatisticsBean>) {
        // Looks for the first entry with the wait-pay status. A positive count, with no popup
        // already open, builds the popup with the count highlighted and queues it.
        if (UserSession.isLoggedIn() && statics.isNotEmpty()) {
            statics.firstOrNull { it.status == OrderListTabFragment.getStatusWaitPay() }?.let {
                if (it.number > 0) {
                    if (pendingOrderDialog == null) {
                        pendingOrderDialog = CommonDialog(activity as Context, R.layout.dialog_pending_order, false)
                        val tvContent = pendingOrderDialog?.findView(R.id.tv_content) as TextView?
                        val text = "<p>你有<font color=#FF9502>${it.number}</font>笔顾客订单需要支付，赶快去处理吧！~</p>"
                        if (tvContent != null) {

                            // Html.fromHtml leaves trailing line breaks after a paragraph, and
                            // trim removes them.
                            tvContent.text = Html.fromHtml(text).trim()
                        }
                        pendingOrderDialog?.setOnClick(R.id.tv_go_view) {
                            onOrderListClick()
                        }
                        pendingOrderDialog?.setOnClick(R.id.iv_close) {
                            onCancelOrderDialog()
                        }
                        DownloadBuilder.builder().setPriority(4).setType(4).setView(pendingOrderDialog!!).build().show()
                    }
                }
            }
        }
    }

    fun onOrderListClick() {
        // Both buttons dismiss the popup and clear the field, so a later statistics answer can
        // show it again.
        RetailOrderListActivity.start(requireActivity(), 1, 1)
        pendingOrderDialog?.dismiss()
        pendingOrderDialog = null
    }

    fun onCancelOrderDialog() {
        pendingOrderDialog?.dismiss()
        pendingOrderDialog = null
    }

    override fun showMessageCount(count: Int) {
        // The count goes to the shopping_car view.
        shopping_car.setCount(count)
    }

    override fun showToggleState(isOpen: Boolean, requestCode: Int) {
        // Any toggle result opens the level-up page, whatever isOpen and requestCode are.
        openLevelUp()
    }

    override fun showError(str: String, requestCode: Int) {
        ToastUtil.showToast(str)
    }

    override fun showTopInfo(data: HomeTopInfoBean) {
        // The known sign-in state, or -1 when unknown, is copied into the new top info before
        // drawing. Fresh sign-in info is then requested, and showSignInInfo finds homeTopInfo
        // already set by this call.
        homeTopInfo = data
        homeTopInfo!!.info.sign_in = signInInfo?.sign_in ?: -1
        updateSignInView()
        homePresenter.requestSignInInfo()
    }

    /**
     * 签到信息
     */
    override fun showSignInInfo(data: SignInInfoBean) {
        signInInfo = data
        // Keeps the top info's copy of the sign-in state in step with signInInfo.
        homeTopInfo!!.info.sign_in = data.sign_in
        updateSignInView()
    }

    fun updateSignInView() {
        // When logged in: a sign_in of null or -1 hides the whole row; a pending authorization
        // hides the row and the button; 1 shows the done icon; any other value shows the clock-in
        // icon with its marker. When logged out, both caches are cleared.
        if (UserSession.isLoggedIn()) {
            goToLoginFromMenu()
            homeTopInfo?.info?.let { info ->
                if (info.sign_in == null || info.sign_in == -1) {
                    rl_other.visibility = View.GONE
                    iv_clock_in.visibility = View.GONE
                    ic_already_clock_in.visibility = View.GONE
                } else {
                    if (WKSSOUtil.isAuthorizationPending()) {
                        rl_other.visibility = View.GONE
                        iv_clock_in.visibility = View.GONE
                    } else {
                        rl_other.visibility = View.VISIBLE
                        iv_clock_in.visibility = View.VISIBLE
                        if (info.sign_in == 1) {
                            ic_already_clock_in.visibility = View.GONE
                            iv_clock_in.setImageResource(R.drawable.ic_clock_in_done)
                        } else {
                            ic_already_clock_in.visibility = View.VISIBLE
                            iv_clock_in.setImageResource(R.drawable.ic_clock_in)
                        }
                    }
                }
            }
        } else {
            homeTopInfo = null
            signInInfo = null
            rl_other.visibility = View.GONE
        }
    }

    override fun showError3(str: String, requestCode: Int) {
        ToastUtil.showToast(str)
        // A failed request also ends the pull-to-refresh, so the header does not stay in its
        // refreshing state.
        finishRefresh()
    }

    override fun showSignInToday(data: SignInTodayBean) {
        // Marks both caches as signed in before redrawing, so the button switches to its done icon
        // behind the dialog.
        signInInfo?.sign_in = 1
        // The top info may not have come yet (a sign-in asked for as the home opens); it then
        // takes the state from the sign-in info that it requests.
        homeTopInfo?.info?.sign_in = 1
        updateSignInView()
        showSignInDialog(data)

    }

    fun openH5Sign() {
        // Adds the member token and the URL-encoded device info to the sign-in page URL. Nothing
        // opens while signInInfo is null.
        signInInfo?.let { openWebUrl("${it.h5_url}?member_token=${UserSession.getToken()}&AntDevice=${URLEncoder.encode(RetrofitManager.getDeviceInfo(), "utf-8")}") }
    }

    override fun showAdvertise(data: AdvertiseBean) {
        // When the first ad is an activity banner, it keeps the previous product list until
        // requestBanners answers.
        if (data.index_ad.isNotEmpty() && data.index_ad[0].is_activity == 1) {
            if (advertise.index_ad.isNotEmpty()) {
                data.index_ad[0].productList = advertise.index_ad[0].productList
            }
            homePresenter.requestBanners()
        }
        // The lists are copied into the same advertise object, so the adapter item sees them
        // without receiving a new object.
        advertise.index_banner.clear()
        advertise.index_banner.addAll(data.index_banner)
        advertise.index_ad.clear()
        advertise.index_ad.addAll(data.index_ad)
        homeAdapter.notifyItemChanged(0)
    }

    override fun showBanners(productList: List<BannerProduct>) {
        // An empty answer keeps the previous product list.
        if (productList.isNotEmpty() && advertise.index_ad.isNotEmpty()) {
            advertise.index_ad[0].productList = productList
            homeAdapter.notifyItemChanged(0)
        }
    }

    override fun showActivities(data: HomeActivityBean) {}

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding posts HomeHiddenEvent. Showing repeats onResume's tab-0 refresh, plus order
        // statistics when logged in.
        if (hidden) {
            EventBus.getDefault().post(HomeHiddenEvent())
        } else {
            homePresenter.requestCartCount()
            homePresenter.requestMessageCount()
            loadTopInfo()
            if (UserSession.isLoggedIn()) {
                homePresenter.requestOrderStatistics()
            }
        }
    }

    override fun loadData() {
        requestHomeTopInfo()
    }

    override fun showUnreadMessageCount(count: Int) = setUnreadCount(count)

    fun setUnreadCount(size: Int) {
        // The badge hides at 0 or below, but its text is set either way.
        tv_msg_unread?.visibility = if (size > 0) View.VISIBLE else View.GONE
        tv_msg_unread?.text = size.toString()
    }

    fun requestHomeTopInfo() {
        if (UserSession.isLoggedIn()) {
            homePresenter.requestTopInfo()
        }
    }

    fun startTeamCountdown(bean: WukongTeamBean?) {
        // Times are measured against the server's clock, not the device's: a server time of
        // 10:00:00 and an end of 10:05:00 give 300000 ms.
        bean?.let {
            if (TextUtils.isEmpty(it.serverTime)
                || TextUtils.isEmpty(it.endAt)
            ) {
                // A return inside the inline let leaves startTeamCountdown entirely, so the
                // adapter countdown is skipped too. A null bean still reaches the adapter.
                return
            }
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val serverDate = sdf.parse(bean.serverTime)
            val serverTime = serverDate.time

            val calendar = Calendar.getInstance()
            val endAt = DateUtils.dateTimeFormat.parse(bean.endAt)
            calendar.time = endAt
            val aimTime = calendar.timeInMillis

            var milliSecond = aimTime - serverTime
            cv_top_team_time?.start(milliSecond)
            countDownTimer?.cancel()
            countDownTimer = null
            countDownTimer = object : CountDownTimer(milliSecond, 100) {
                override fun onTick(millisUntilFinished: Long) {
                    // Shows the tenths digit: 123456 ms left gives 456, then 4.
                    tv_top_ms?.text = "${millisUntilFinished % 1000 / 100}"
                }

                override fun onFinish() {
                    tv_top_ms?.text = "0"
                }
            }

            countDownTimer?.start()
        }
        homeAdapter.startCountdown(bean)
    }

    override fun showMemberCard(data: HomeMemberCardBean) {
        // Requests a mini-program code for the index page and passes data along, which comes back
        // as the any argument of showMiniProgramCode with code -1.
        val params = mapOf("page" to "pages/index/index")
        miniProgramSharePresenter.loadSharePic(params, -1, data)
    }

    override fun showMiniProgramCode(miniProgramCodeBean: MiniProgramCodeBean, code: Int, any: Any?) {
        activity?.let {
            // The share title carries the member's nickname and the path carries the member id
            // from the code result. any is cast back to the card passed in by showMemberCard.
            val user = UserSession.getMember()!!
            val title = "我是${user.nickname}，欢迎进我的蓝鲸小店看看！"
            val desc = ""
            val path = "pages/index/index?member_id=${miniProgramCodeBean.mid}"
            val thumbUrl by Preference(AppConfig.shopCoverKey, "")
            val shareInfoBean = ShareInfoBean(title, desc, path, thumbUrl, R.drawable.pic_wu_kong_share)
            MemberCardDialog(it, any as HomeMemberCardBean, shareInfoBean, miniProgramCodeBean.codeBitmap).show()
        }
    }

    override fun showCouponList(homeCouponBean: HomeCouponBean) {
        // The coupon popup is queued only when the list has coupons.
        if (homeCouponBean.couponList.isNotEmpty()) {
            DownloadBuilder.builder().setPriority(7).setType(7).setView(HomeCouponPopupDialog(activity as Context, homeCouponBean)).build().show()
        }
    }

    override fun showCouponCount(couponCountBean: CouponCountBean) {
        // A positive count turns on the red point on the mine tab; a null or zero count turns it
        // off.
        if (couponCountBean.coupon_count != null && couponCountBean.coupon_count!! > 0) {
            EventBus.getDefault().post(MineTabRedPointEvent(true))
        } else {
            EventBus.getDefault().post(MineTabRedPointEvent(false))
        }
    }

    override fun showUnreadCount(integer: Int?) {
        integer?.let {
            val count = it
            // The badge is shown only for a positive count, and a count of 0 does not hide it.
            if (it > 0) {
                cl_expire_coupon.visibility = View.VISIBLE
                tv_expire_coupon.text = count.toString()
            }
        }
    }

    fun clickSignIn() {
        // Goes through onClockInClick, so an already signed-in user gets the web page instead of a
        // new sign-in.
        iv_clock_in?.performClick()
    }

    /** The team's share card, as the product page's team share opens it. */
    fun clickShareGroupProduct() {
        (homeAdapter.fragments?.get(0) as? HomeProductFragment)?.openHomePage()
    }

    fun refreshHomeData() {
        // Refreshes only the current pager page, and only when the login state has not changed,
        // because a change already rebuilds the adapter. When logged in, it also reloads order
        // statistics and members.
        updateSignInView()
        updateGiftIcon()
        loadTopInfo()
        //头部是否变化
        if (checkLoginStateChanged()) {
            requestHomeTopInfo()
            //刷新首页Fragment
            homeAdapter.getCurrentItemIndex()?.let { homeAdapter.fragments?.get(it)?.requestRefresh() }
        }
        if (UserSession.isLoggedIn()) {
            homePresenter.requestOrderStatistics()
            WKSSOUtil.refreshMembers()
        }
    }

    fun refreshAllData() {
        // Same as refreshHomeData but refreshes every pager fragment, and does not reload order
        // statistics.
        updateSignInView()
        updateGiftIcon()
        loadTopInfo()
        //头部是否变化
        if (checkLoginStateChanged()) {
            requestHomeTopInfo()
            //刷新首页Fragment
            homeAdapter.fragments?.forEach { it.requestRefresh() }
        }
    }

    fun setBackTopVisibility(visibility: Int) {
        // Other tabs keep the button as onPageSelected left it.
        if (currentTab == 0) {
            iv_back_top.visibility = visibility
        }
    }

    fun loadTopInfo() {
        // Requests the advertise data, which arrives in showAdvertise.
        homePresenter.requestAdvertise()
    }

    private fun loadGiftData() {
        val params = mapOf("type" to AppHelper.levelThree)
        giftPresenter.submitApply(params, false)
    }

    private fun scrollToCurrentTab() {
        val viewPager = homeAdapter.viewPager
        viewPager?.setCurrentItem(currentTab)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEndEvent(refresh: RefreshEndEvent) {
        finishRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(refresh: DualFlagEvent) {
        if (refresh.primaryFlag) {
            needsRefreshAnim = true
        }
        if (refresh.secondaryFlag) {
            refreshAllData()
        } else {
            refreshHomeData()
        }
        if (activity is HomePageActivity) {
            (activity as HomePageActivity).refreshShoppingCar()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetAdapterEvent(event: ResetAdapterEvent) {
        resetAdapter()
        // Returns to the page selected before the reset, using the same 150 ms delay that
        // resetAdapter uses to reapply miniHeight.
        Handler().postDelayed({ scrollToCurrentTab() }, 150)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun productPoolEvent(productPoolEvent: ProductPoolEvent) {
        // The explode transition starts from the tapped view's visible rectangle. The view is
        // hidden and the adapter detached, so the list content animates out. The pool screen opens
        // after 300 ms, matching the transition's length. Below API 21 it opens at once.
        val view: View = productPoolEvent.view
        val tmpRect = Rect()
        view.getGlobalVisibleRect(tmpRect)
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            val explode = Explode()
            explode.setEpicenterCallback(object : Transition.EpicenterCallback() {
                override fun onGetEpicenter(transition: Transition): Rect {
                    return tmpRect
                }
            })
            explode.setDuration(300)
            TransitionManager.beginDelayedTransition(recyclerView, explode)
            view.visibility = View.INVISIBLE
            recyclerView.adapter = null
        }
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            if (activity != null) {
                val intent = Intent(requireActivity(), ProductPoolActivity::class.java)
                // open the pool once the explode transition has run
                Handler().postDelayed({ startActivity(intent) }, 300)
            }
        } else {
            startActivity(Intent(context, ProductPoolActivity::class.java))
        }
    }

    fun loadGiftIfNeeded() {
        // A gift is requested only while authorization is pending and no gift popup is open.
        if (WKSSOUtil.isAuthorizationPending() && giftDialog == null && giftListDialog == null) {
            val params = mapOf("type" to AppHelper.levelThree)
            giftPresenter.loadGift(params, false)
        }
    }

    fun goToLoginFromMenu() {
    }

    fun openHomeTab() {
        if (activity is HomePageActivity) {
            (activity as HomePageActivity).onHomeViewReady()
        }
    }

    private fun goToLogin() {
        val intent = Intent()
        intent.setClass(context, LoginOptionActivity::class.java)
        startActivity(intent)
    }

    @SuppressLint("CheckResult")
    fun openLevelUp() {
        // Builds the level-up URL from the fetched base string and opens it on the current
        // activity. The request is bound to this fragment's lifecycle, and errors are ignored.
        RxLifecycleHelper.bindToLifecycle(ApiRequests.fetchDefaultString(), this).subscribe({ str ->
            val sb = StringBuffer(str).append("/#/levelUp").append("?need_app_token=1")
            val it = ApiRequests.getCurrentActivity()
            WebActivity.start(it!!, sb.toString())
        }, { })
    }

    companion object

}
