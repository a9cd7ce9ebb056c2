/*
 * Runs the supermarket home screen: a collapsing header with the market cover and a horizontal
 * recommend strip, an optional coupon strip, a tabbed product list, a floating cart button and a
 * poster-sharing entry. It implements four presenter view interfaces, and each result arrives
 * through one of the show* callbacks. Loading runs as a chain: batchOperationAll requests market
 * info and products; showMarketProduct fills the recommend strip and requests categories and the
 * received-coupon list; showCouponList stores those coupons and requests special coupons;
 * showSpecialCoupon lays them out. marketTabs, selectedTabIndex and productLayoutManager are
 * shared by the product list's scroll listener and the tab navigator, which keeps the two in step.
 */
package com.renvarex.wukong.ui.activity

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.CouponBean
import com.renvarex.wukong.mvp.bean.HomeCouponBean
import com.renvarex.wukong.mvp.bean.MarketInfoBean
import com.renvarex.wukong.mvp.bean.MarketProductBean
import com.renvarex.wukong.mvp.bean.MarketProductListBean
import com.renvarex.wukong.mvp.bean.MarketTabBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.MiniProgramCodeBean
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.mvp.bean.SpecialMarketCouponBean
import com.renvarex.wukong.mvp.model.MarketProductEntity
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.mvp.presenter.MiniProgramSharePresenter
import com.renvarex.wukong.mvp.presenter.ReceiveCouponPresenter
import com.renvarex.wukong.mvp.presenter.SuperMarketHomePresenter
import com.renvarex.wukong.ui.adapter.MarketProductAdapter
import com.renvarex.wukong.ui.adapter.MarketRecommendProductAdapter
import com.renvarex.wukong.ui.adapter.SpecialCouponAdapter
import com.renvarex.wukong.util.ColorUtil
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.Preference
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.CommonDialog
import com.renvarex.wukong.widget.RecyclerViewScrollBar
import com.renvarex.wukong.widget.ShoppingCarView
import com.renvarex.wukong.widget.dialog.HomeCouponPopupDialog
import com.renvarex.wukong.widget.dialog.SuperMarketShareDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import app.event.MembersUpdatedEvent
import com.bumptech.glide.Glide
import app.report.ReportTracker
import app.session.UserSession
import com.renvarex.wukong.util.StatusBarUtil
import app.view2.CouponView
import app.view2.MarketView
import app.view2.MembersDetailView
import app.view2.MiniProgramCodeView

import com.renvarex.wukong.widget.refresh.RefreshHeaderView

import kotlinx.android.synthetic.main.activity_super_market_home.*

import org.greenrobot.eventbus.EventBus

import kotlin.math.abs
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Every presenter result comes back through the overridden show*, setEmptyState and error methods
 * below, not through return values.
 */
class SuperMarketHomeActivity : BaseActivity(), MarketView, CouponView, MembersDetailView, MiniProgramCodeView {

    /**
     * Holds the most recent bottom-bar animation, so animateBottomBar can cancel it before
     * starting the opposite one.
     */
    private var animator: Animator? = null
    private var marketInfo: MarketInfoBean? = null
    private var navigator: CommonNavigator? = null
    private var selectedTabIndex: Int = 0
    /**
     * Index into coupons of the last receive tap; showAvailable uses it to update that coupon's
     * counters, so it must be set before receiveCoupon is called.
     */
    private var clickedCouponPosition: Int = 0
    private var couponDialog: CommonDialog? = null
    private var couponAdapter: SpecialCouponAdapter? = null
    /**
     * Persisted flag: once the story entry has been tapped, the unread dot stays hidden on later
     * visits as well.
     */
    private var isClickMarketStory by Preference("is_click_market_story", false)
    private val mRecommendAdapter = MarketRecommendProductAdapter()
    private val productAdapter = MarketProductAdapter(arrayListOf())
    /**
     * Last requested state of the bottom bar, used to skip animation calls that would not change
     * anything while the list is scrolling.
     */
    private var bottomBarVisible = true
    /**
     * One entry per product section, storing the adapter index of that section's first product;
     * rebuilt on each showProductList.
     */
    private var marketTabs = arrayListOf<MarketTabBean>()
    /**
     * Shared by the list, the scroll listener that reads the first visible row, and the tab clicks
     * that jump to a section.
     */
    private val productLayoutManager = LinearLayoutManager(this)
    /**
     * Coupons shown in the special coupon strip; replaced by showCouponList and then extended with
     * the special coupons in showSpecialCoupon.
     */
    private var coupons = arrayListOf<CouponBean>()


    private val mCouponPresenter: ReceiveCouponPresenter by lazy { ReceiveCouponPresenter() }
    private val mMemberPresenter: MembersPresenter by lazy { MembersPresenter() }
    private val mMiniProgramSharePresenter: MiniProgramSharePresenter by lazy { MiniProgramSharePresenter() }
    private val mPresenter by lazy { SuperMarketHomePresenter() }

    /**
     * Attaching in the constructor forces the lazy presenters to be created at once, so they are
     * bound before any view setup starts a request; onDestroy detaches all four.
     */
    init {
        mCouponPresenter.attachView(this)
        mPresenter.attachView(this)
        mMiniProgramSharePresenter.attachView(this)
        mMemberPresenter.attachView(this)
    }

    /**
     * Also prepares the window's status bar, so that setup runs whenever the layout id is
     * requested.
     */
    override fun getLayoutId(): Int {
        initStatusBar()
        return R.layout.activity_super_market_home
    }

    /**
     * Wires the refresh, cart, back, story and poster controls and the header and both lists, then
     * starts the first load; the lists must be set up before batchOperationAll so their adapters
     * already exist when results come back.
     */
    override fun initView() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setRefreshHeader(RefreshHeaderView(this))
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        // Pull-to-refresh reruns the whole load chain; showProductList and showError3 stop the
        // refresh animation again.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { batchOperationAll() }
        // The cart click is reported first, then opens the cart page when logged in or the login
        // screen otherwise.
        findViewById<ShoppingCarView>(R.id.sc_shopping_car)
            .setOnClickListener {
                ReportTracker.reportCartEntry("super_market")
                if (UserSession.isLoggedIn()) {
                    RNPageActivity.start(this@SuperMarketHomeActivity, "ShoppingCartPage")
                } else {
                    LoginOptionActivity.start(this@SuperMarketHomeActivity)
                }
            }
        initAppBar()
        initRecommendList()
        initProductList()
        // The unread dot shows only until the story entry has been tapped once, as recorded in
        // isClickMarketStory.
        if (isClickMarketStory) {
            findViewById<ImageView>(R.id.iv_market_unread).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_market_unread).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Marks the story as read even when market info is still missing; the web page opens only
        // when marketInfo is loaded and its story link is non-empty.
        findViewById<ConstraintLayout>(R.id.ll_super_market_story).setOnClickListener {
            isClickMarketStory = true
            findViewById<ImageView>(R.id.iv_market_unread).visibility = View.GONE
            marketInfo?.apply {
                if (supermarket_story.isNotEmpty()) {
                    WebActivity.start(this@SuperMarketHomeActivity, supermarket_story)
                }
            }
        }

        // The poster is requested only for a logged-in user with a non-empty recommend list;
        // showMiniProgramCode then builds the share dialog from that list.
        findViewById<TextView>(R.id.tv_market_poster).setOnClickListener {
            if (ensureLoggedIn()) {
                if (mRecommendAdapter.data.isNotEmpty()) {
                    mMiniProgramSharePresenter.loadSharePic(mapOf("page" to "pages/supermarket/supermarket"))
                }
            }
        }
        // Starts the load chain described for the class; the later requests are issued from the
        // result callbacks.
        batchOperationAll()

        // Under this SSO mode the bottom bar is hidden for the whole visit; animateBottomBar still
        // moves it but it stays invisible.
        if (WKSSOUtil.isForcedOrUnset()) {
            findViewById<LinearLayout>(R.id.ll_bottom_holder).visibility = View.GONE
        }
    }

    override fun initData() {

    }
    override fun loadData() {
    }
    override fun setStatusBarColor() {
    }

    /**
     * Returns true when logged in; otherwise opens the login screen and returns false, so callers
     * just stop.
     */
    private fun ensureLoggedIn(): Boolean {
        if (UserSession.isLoggedIn()) {
            return true
        }
        goToLogin()
        return false
    }

    /**
     * Requests market info and the type 1 product list together; their results come back
     * separately through showMarketInfo and the product callbacks.
     */
    private fun batchOperationAll() {
        mPresenter.loadMarketInfo()
        mPresenter.loadProductList(hashMapOf("type" to 1))
    }

    /**
     * Skipped for guests, which also skips the special coupon request that showCouponList would
     * trigger.
     */
    private fun loadReceivedCoupons() {
        if (UserSession.isLoggedIn()) {
            val param = hashMapOf("type" to 1, "place_id" to 0)
            mCouponPresenter.fetchCouponList(param)
        }
    }

    /**
     * Builds the special coupon request for sale market 0, adding the member id only in the
     * forced-or-unset SSO mode and only when the session member has a non-empty encrypted id.
     */
    private fun loadSaleMarketData() {
        val user = UserSession
        if (user.isLoggedIn()) {
            val param = hashMapOf<String, Any?>(
                "sale_market_id" to 0
            )
            if (WKSSOUtil.isForcedOrUnset()) {
                if (!user.member?.encrypt_lock_member_id.isNullOrEmpty()) {
                    param["member_id"] = user.member!!.encrypt_lock_member_id
                }
            }
            // Every value put in param is non-null (0, or a checked non-empty id), which is what
            // the cast to a non-null value map relies on.
            mPresenter.loadSpecialCoupon(param as Map<String, Any>)
        }
    }

    /**
     * Slides the bottom bar in or out; it is called on every scroll step, so the early return
     * keeps repeat calls with the same state from restarting the animation.
     */
    private fun animateBottomBar(visible: Boolean) {
        if (visible == bottomBarVisible) {
            return
        }
        bottomBarVisible = visible
        // Cancelling the running animation first lets a reverse request start from the current
        // translation instead of waiting for the old one to finish.
        animator?.cancel()
        // Every callback stores the animation it reports, so animator always points to the latest
        // one whatever state it is in.
        val listener = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
                this@SuperMarketHomeActivity.animator = animation
            }

            override fun onAnimationEnd(animation: Animator) {
                this@SuperMarketHomeActivity.animator = animation
            }

            override fun onAnimationCancel(animation: Animator) {
                this@SuperMarketHomeActivity.animator = animation
            }

            override fun onAnimationStart(animation: Animator) {
                this@SuperMarketHomeActivity.animator = animation
            }
        }
        if (visible) {
            ll_bottom_holder.animate()
                .translationY(0f)
                .setListener(listener)
                .start()
        } else {
            // Moves the bar down by its own height, so it slides fully below its resting place;
            // for example a 150 px bar is translated to 150 px.
            val animateY = ll_bottom_holder.height.toFloat()
            ll_bottom_holder.animate()
                .translationY(animateY)
                .setListener(listener)
                .start()
        }
    }

    /**
     * Sizes the title bar for the transparent status bar and switches the title bar's style as the
     * app bar collapses.
     */
    private fun initAppBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置 Homebar 的高度
            back_holder.let {
                val layoutParams = it.layoutParams
                val height = layoutParams.height
                // The layout runs under the status bar, so the title bar grows by the status bar
                // height and pads its content down by the same amount to keep the icons below it.
                layoutParams.height = height + StatusBarUtil.getStatusBarHeight(this)
                it.layoutParams = layoutParams
                it.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
            }
        }

        // Three states: fully expanded (offset 0) shows a gradient, white icons and a light status
        // bar; collapsed past collapseScrollRange shows a white bar, the title, dark icons and
        // dark status bar text; in between, only the background is faded.
        app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            when {
                verticalOffset == 0 -> {
                    back_holder.setBackgroundResource(R.drawable.home_title_gradient_bg)
                    tv_title.visibility = View.INVISIBLE
                    iv_back.setImageResource(R.drawable.ic_back_white)
                    iv_market_video.setImageResource(R.drawable.ic_market_video_white)
                    tv_market_story.setTextColor(resources.getColor(com.luck.picture.lib.R.color.white))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    }
                }
                abs(verticalOffset) >= collapseScrollRange -> {
                    back_holder.setBackgroundColor(resources.getColor(com.luck.picture.lib.R.color.white))
                    tv_title.visibility = View.VISIBLE
                    iv_back.setImageResource(R.drawable.ic_back_black3)
                    iv_market_video.setImageResource(R.drawable.ic_market_video_black)
                    tv_market_story.setTextColor(resources.getColor(R.color.color_609a69))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    }
                }
                else -> {
                    // Fraction of the collapse distance covered, passed as the alpha for white;
                    // for example offset -265 with a range of 530 gives 0.5.
                    val fraction = abs(1F * verticalOffset) / collapseScrollRange
                    back_holder.setBackgroundColor(ColorUtil.withAlpha(Color.WHITE, fraction))
                }
            }
        })
    }

    /**
     * The recommend strip scrolls horizontally and opens product detail on tap.
     */
    private fun initRecommendList() {
        val layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        findViewById<RecyclerView>(R.id.rv_recommend_list).apply {
            this.layoutManager = layoutManager
            adapter = mRecommendAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Adds 4 dp to both sides of every item, so adjacent items end up 8 dp apart.
                    val left: Int = DisplayUtils.dpToPxInt(applicationContext, 4)
                    val right: Int = DisplayUtils.dpToPxInt(applicationContext, 4)
                    outRect[left, 0, right] = 0
                }
            })
        }
        mRecommendAdapter.setOnItemClickListener { _, _, position ->
            val item = mRecommendAdapter.data[position]
            openProductDetail(item)
        }
    }

    /**
     * Sets up the sectioned product list and keeps the tab bar in step with whatever section is at
     * the top of the list.
     */
    private fun initProductList() {
        findViewById<RecyclerView>(R.id.rv_market_product_list).apply {
            layoutManager = productLayoutManager
            adapter = productAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // When scrolling stops the bottom bar is always brought back, even if the last
                    // move was downward.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        animateBottomBar(true)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Scrolling toward later items hides the bottom bar; any other step, including
                    // dy 0, shows it.
                    if (dy > 0) {
                        animateBottomBar(false)
                    } else {
                        animateBottomBar(true)
                    }
                    // The first visible row decides which tab is highlighted.
                    val firstVisiblePosition = productLayoutManager.findFirstVisibleItemPosition()
                    val firstVisibleEntity = productAdapter.data[firstVisiblePosition]
                    // A row of item type 17 is matched against the slot just before a tab's stored
                    // position, which is where showProductList inserts each section header; for
                    // example a tab stored at 4 is selected when index 3 is on top.
                    if (firstVisibleEntity.itemType == 17) {
                        marketTabs.forEachIndexed { index, marketTabBean ->
                            if (marketTabBean.position - 1 == firstVisiblePosition && index != selectedTabIndex) {
                                selectedTabIndex = index
                                navigator?.run {
                                    onPageSelected(selectedTabIndex)
                                }
                                magic_indicator.onPageScrolled(selectedTabIndex, 0F, 0)
                            }
                        }
                    } else {
                        // Any other product row is matched through the tab_index that
                        // showProductList stamped on each product.
                        val marketProductBean =
                            firstVisibleEntity.data as? MarketProductBean
                        if (marketProductBean != null && marketProductBean.tab_index != selectedTabIndex) {
                            selectedTabIndex = marketProductBean.tab_index
                            magic_indicator?.onPageSelected(selectedTabIndex)
                            magic_indicator.onPageScrolled(selectedTabIndex, 0F, 0)
                        }
                    }
                }
            })
        }
        // Only rows whose data is a product open detail; rows of other types ignore taps.
        productAdapter.setOnItemClickListener { _, _, position ->
            val data = (productAdapter.data[position] as MarketProductEntity).data
            if (data is MarketProductBean) {
                openProductDetail(data)
            }
        }
    }

    /**
     * Both the recommend strip and the product list open detail through here, passing id, cover
     * and true.
     */
    private fun openProductDetail(data: MarketProductBean) {
        WuKongGroupDetailActivity.launch(
            this@SuperMarketHomeActivity, data.product_id
            , data.product_cover, true
        )
    }

    /**
     * Offset at which the header counts as collapsed; with recommend items, 235 dp is subtracted
     * so the title bar turns white before the strip scrolls away. For example a 1000 px total
     * range at 2 px per dp gives 1000 - 470 = 530.
     */
    private val collapseScrollRange: Int
        get() {
            return if (mRecommendAdapter.data.isEmpty()) {
                app_bar.totalScrollRange
            } else {
                app_bar.totalScrollRange - DisplayUtils.dpToPxInt(applicationContext, 235)
            }
        }


    /**
     * Built again on each showProductList, so the number of titles always follows the current
     * marketTabs.
     */
    private fun setupTabNavigator() {
        navigator = CommonNavigator(this)
        navigator!!.setSmoothScroll(true)
        navigator?.setEnablePivotScroll(true)
        navigator?.setFollowTouch(true)
        navigator?.setAdapter(TabNavigatorAdapter())
        magic_indicator.setNavigator(navigator)
    }

    /**
     * Reads marketTabs directly, so it has to be rebuilt (setupTabNavigator) after marketTabs
     * changes.
     */
    inner class TabNavigatorAdapter : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return marketTabs.size
        }

        override fun getTitleView(
            context: Context,
            index: Int
        ): IPagerTitleView {
            // load custom layout
            val commonPagerTitleView =
                CommonPagerTitleView(context)
            commonPagerTitleView.setContentView(R.layout.simple_pager_title_layout)
            val title: TextView = commonPagerTitleView.findViewById(R.id.title)
            // The title view uses its own layout; only selection changes its look, switching
            // between grey normal text and black bold text.
            title.text = marketTabs[index].title
            commonPagerTitleView.setOnPagerTitleChangeListener(object :
                CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onDeselected(index: Int, totalCount: Int) {
                    title.setTextColor(context.resources.getColor(R.color.color_999999))
                    title.paint.isFakeBoldText = false
                }

                override fun onSelected(index: Int, totalCount: Int) {
                    title.setTextColor(context.resources.getColor(R.color.black))
                    title.paint.isFakeBoldText = true
                }

                override fun onLeave(
                    index: Int,
                    totalCount: Int,
                    leavePercent: Float,
                    leftToRight: Boolean
                ) {
                }

                override fun onEnter(
                    index: Int,
                    totalCount: Int,
                    enterPercent: Float,
                    leftToRight: Boolean
                ) {
                }
            })
            commonPagerTitleView.setOnClickListener {
                // Tapping the tab that is already selected does nothing.
                if (index == selectedTabIndex) {
                    return@setOnClickListener
                }
                selectedTabIndex = index
                magic_indicator?.onPageSelected(selectedTabIndex)
                // Jumps to the first product of the section, not to its header, and places it at
                // the top.
                productLayoutManager.scrollToPositionWithOffset(marketTabs[index].position, 0)
                // Collapses the header with animation so the chosen section is not pushed down by
                // it.
                app_bar.setExpanded(false, true)
            }
            return commonPagerTitleView
        }

        /**
         * Returning null draws no indicator under the titles; selection is shown only by title
         * colour and weight.
         */
        override fun getIndicator(context: Context?): IPagerIndicator? {
            return null
        }
    }

    /**
     * On the empty signal the lock-member dialog opened by showCouponDialog is closed and members
     * are reloaded; that result arrives in showMembersDetail.
     */
    override fun setEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            couponDialog?.dismiss()
            mMemberPresenter.loadMembers(true)
        }
    }

    /**
     * Flattens the sections into one adapter list: section 0 has no header, every later section
     * gets a header row, and each tab stores the index its first product will take.
     */
    override fun showProductList(marketProductList: MutableList<MarketProductListBean>) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        val entityData = mutableListOf<MarketProductEntity>()
        marketTabs.clear()
        marketProductList.forEachIndexed { tabIndex, list ->
            if (tabIndex != 0) {
                entityData.add(MarketProductEntity(MarketProductEntity.TYPE_MARKET_HEADER, list.name))
            }
            // entityData.size is read after any header is added, so it is the index of this
            // section's first product.
            marketTabs.add(
                MarketTabBean(
                    entityData.size,
                    list.name
                )
            )
            list.products.forEachIndexed { index, marketProductBean ->
                marketProductBean.tab_index = tabIndex
                // Stops at the first match with isRecommend true; with no match the last
                // comparison leaves it false, and with an empty recommend list the flag keeps its
                // previous value. The result depends on what the recommend adapter holds when this
                // runs.
                for (recommend in mRecommendAdapter.data) {
                    marketProductBean.isRecommend = recommend.product_id == marketProductBean.product_id
                    if (marketProductBean.isRecommend) {
                        break
                    }
                }
                entityData.add(MarketProductEntity(MarketProductEntity.TYPE_MARKET_PRODUCT, marketProductBean))
            }
        }
        // The navigator is rebuilt after marketTabs is complete so its count and titles match.
        setupTabNavigator()

        // A final row of item type 19 with empty data goes after all sections.
        entityData.add(MarketProductEntity(19, ""))

        // setNewData replaces the whole list, so a refresh does not stack sections onto the old
        // ones.
        productAdapter.setNewData(entityData)
    }

    /**
     * This error path also stops the pull-to-refresh animation before the toast.
     */
    override fun showError3(errorMsg: String, statusCode: Int) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        ToastHelper.show(errorMsg)
    }

    /**
     * Shows only the message; the refresh state is left as it is.
     */
    override fun showError(errorMsg: String, statusCode: Int) {
        ToastHelper.show(errorMsg)
    }

    /**
     * Detaches all four presenters attached in init before the base teardown.
     */
    override fun onDestroy() {
        mCouponPresenter.detachView()
        mPresenter.detachView()
        mMiniProgramSharePresenter.detachView()
        mMemberPresenter.detachView()
        super.onDestroy()
    }


    /**
     * The cart badge is reloaded on each resume for logged-in users, so it reflects changes made
     * on other screens.
     */
    override fun onResume() {
        super.onResume()
        if (UserSession.isLoggedIn()) {
            mPresenter.loadCartCount()
        }
    }

    private fun goToLogin() {
        val intent = Intent(
            this@SuperMarketHomeActivity,
            LoginOptionActivity::class.java
        )
        startActivity(intent)
    }

    /**
     * Entry point for other screens; no extras are passed.
     */
    companion object {
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, SuperMarketHomeActivity::class.java))
        }
    }

    /**
     * A null or false result leaves the coupons untouched; on success the tapped coupon's received
     * and unused counts each go up by one and only that row is redrawn.
     */
    override fun showAvailable(available: Boolean?) {
        if (available != null) {
            if (available) {
                coupons[clickedCouponPosition].all_receive_total += 1 // 已领数量
                coupons[clickedCouponPosition].no_use_total += 1 // 未使用数量
                couponAdapter?.notifyItemChanged(clickedCouponPosition)
            }
        }
    }

    override fun showCouponCode(errorMsg: String) {
        ToastHelper.show(errorMsg)
    }

    /**
     * Broadcasts that member data changed, then requests the home coupon popup, which showCoupon
     * displays.
     */
    override fun showMembersDetail(data: MembersBean) {
            EventBus.getDefault().post(MembersUpdatedEvent())
            mPresenter.loadHomeCoupon()
    }

    /**领取优惠券**/
    private fun receiveCoupon(activityId: Int, couponTypeId: Int) {
        // Guests send nothing; callers set clickedCouponPosition before calling so showAvailable
        // updates the right row.
        if (UserSession.isLoggedIn()) {
        val param = hashMapOf(
            "activity_id" to activityId,
            "coupon_type_id" to couponTypeId
        )
            mCouponPresenter.receiveCoupon(param)
        }
    }

    /**
     * Makes the status bar transparent and lets content draw behind it from Lollipop on; on KitKat
     * only the translucent flag is available. initAppBar pads the title bar to match.
     */
    private fun initStatusBar() {
        val sdk = Build.VERSION.SDK_INT
        // 5.0及以上修改状态栏
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            // 4.4到5.0修改状态栏
        } else if (sdk >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Writes the count onto the floating cart view.
     */
    override fun showCouponCount(count: Int) {
        findViewById<ShoppingCarView>(R.id.sc_shopping_car)
            .setCount(count)
    }

    /**
     * A popup opens only when the returned list has coupons; an empty list shows nothing.
     */
    override fun showCoupon(homeCouponBean: HomeCouponBean) {
        if (homeCouponBean.couponList.isNotEmpty()) {
            val couponDialog = HomeCouponPopupDialog(this, homeCouponBean, true)
            couponDialog.show()
        }
    }

    /**
     * Receives the recommend list and triggers the next requests (categories and received coupons)
     * before laying out the header around it.
     */
    override fun showMarketProduct(recommendProductList: MarketProductListBean) {
        mPresenter.loadCategories()
        loadReceivedCoupons()
        // No recommend items: the strip is hidden with zero margins, and the collapsing toolbar
        // exits until collapsed with the title bar's height as its minimum, so the title bar stays
        // pinned.
        if (recommendProductList.products.isEmpty()) {
            findViewById<FrameLayout>(R.id.fl_recommend).apply {
                val layoutParams = layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.topMargin = DisplayUtils.dpToPxInt(context, 0)
                    layoutParams.bottomMargin = DisplayUtils.dpToPxInt(context, 0)
                }
                if (layoutParams is AppBarLayout.LayoutParams) {
                    layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL)
                }
                setLayoutParams(layoutParams)
                visibility = View.GONE
            }
            findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).apply {
                val layoutParams = layoutParams
                if (layoutParams is AppBarLayout.LayoutParams) {
                    layoutParams.setScrollFlags(
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                    )
                }
                setLayoutParams(layoutParams)
                minimumHeight = back_holder.height
            }
            findViewById<FrameLayout>(R.id.fl_recommend).apply {
                minimumHeight=0
            }
            mRecommendAdapter.setNewData(recommendProductList.products)
        } else {
            // With items, the scroll bar is decided once after the first layout; the listener
            // removes itself so later layouts do not repeat the check.
            findViewById<RecyclerView>(R.id.rv_recommend_list).apply {
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val listWidth = computeHorizontalScrollExtent().toFloat()
                        // The bar is shown and bound only when the content is wider than the
                        // visible width; for example 900 px of items in a 1080 px strip leaves it
                        // hidden.
                        if (computeHorizontalScrollRange() <= listWidth) {
                            this@SuperMarketHomeActivity.findViewById<RecyclerViewScrollBar>(R.id.scroll_bar)
                                .visibility = View.INVISIBLE
                        } else {
                            this@SuperMarketHomeActivity.findViewById<RecyclerViewScrollBar>(R.id.scroll_bar)
                                .visibility = View.VISIBLE
                            this@SuperMarketHomeActivity.findViewById<RecyclerViewScrollBar>(R.id.scroll_bar)
                                .setRecyclerView(this@apply)
                        }
                    }
                })
            }

            // Without coupons the strip is pulled up 27 dp with a 10 dp bottom margin and exits
            // until collapsed; showSpecialCoupon applies the same values later once it knows the
            // coupon state.
            if (coupons.isEmpty()) {
                findViewById<FrameLayout>(R.id.fl_recommend).apply {
                    val layoutParams = layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.topMargin = DisplayUtils.dpToPxInt(context, -27)
                        layoutParams.bottomMargin = DisplayUtils.dpToPxInt(context, 10)
                    }
                    if (layoutParams is AppBarLayout.LayoutParams) {
                        layoutParams.setScrollFlags(
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                        )
                    }
                    setLayoutParams(layoutParams)
                }
            }

            findViewById<FrameLayout>(R.id.fl_recommend).apply {
                visibility = View.VISIBLE
            }
            // Here the toolbar scrolls away fully, and the recommend container keeps the title
            // bar's height as its minimum instead.
            findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).apply {
                val layoutParams = layoutParams
                if (layoutParams is AppBarLayout.LayoutParams) {
                    layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL)
                }
                setLayoutParams(layoutParams)
                minimumHeight = 0
            }
            findViewById<FrameLayout>(R.id.fl_recommend).apply {
                minimumHeight = back_holder.height
            }
            mRecommendAdapter.setNewData(recommendProductList.products)
        }
    }

    /**
     * Appends the special coupons to the received ones, then sets the recommend container's
     * margins and scroll flags for the four combinations of coupons present and recommend strip
     * shown. A null coupon field changes nothing.
     */
    override fun showSpecialCoupon(couponBean: SpecialMarketCouponBean) {
        couponBean.coupon?.let {
            coupons.addAll(it)
            coupons.apply {
                // The strip starts hidden and is shown again below only when coupons is non-empty.
                findViewById<RecyclerView>(R.id.rl_coupon).visibility = View.GONE
                if (isEmpty()) {
                    findViewById<RecyclerView>(R.id.rl_coupon).visibility = View.GONE
                    // No coupons and a visible recommend strip: pull up 27 dp with 10 dp below and
                    // exit until collapsed; with the strip hidden, zero margins and plain scroll.
                    if (findViewById<FrameLayout>(R.id.fl_recommend).visibility == View.VISIBLE) {
                        findViewById<FrameLayout>(R.id.fl_recommend).apply {
                            val layoutParams = layoutParams
                            if (layoutParams is ViewGroup.MarginLayoutParams) {
                                layoutParams.topMargin = DisplayUtils.dpToPxInt(context, -27)
                                layoutParams.bottomMargin = DisplayUtils.dpToPxInt(context, 10)
                            }
                            if (layoutParams is AppBarLayout.LayoutParams) {
                                layoutParams.setScrollFlags(
                                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                                            AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                                )
                            }
                            setLayoutParams(layoutParams)
                        }
                    } else {
                        findViewById<FrameLayout>(R.id.fl_recommend).apply {
                            val layoutParams = layoutParams
                            if (layoutParams is ViewGroup.MarginLayoutParams) {
                                layoutParams.topMargin = DisplayUtils.dpToPxInt(context, 0)
                                layoutParams.bottomMargin = DisplayUtils.dpToPxInt(context, 0)
                            }
                            if (layoutParams is AppBarLayout.LayoutParams) {
                                layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL)
                            }
                            setLayoutParams(layoutParams)
                        }
                    }
                } else {
                    findViewById<RecyclerView>(R.id.rl_coupon).visibility = View.GONE
                    // With coupons the recommend strip keeps 0 dp top and 10 dp bottom and exits
                    // until collapsed when visible, or gets zero margins and plain scroll when
                    // hidden.
                    if (findViewById<FrameLayout>(R.id.fl_recommend).visibility == View.VISIBLE) {
                        findViewById<FrameLayout>(R.id.fl_recommend).apply {
                            val layoutParams = layoutParams
                            if (layoutParams is ViewGroup.MarginLayoutParams) {
                                layoutParams.topMargin = DisplayUtils.dpToPxInt(context, 0)
                                layoutParams.bottomMargin = DisplayUtils.dpToPxInt(context, 10)
                            }
                            if (layoutParams is AppBarLayout.LayoutParams) {
                                layoutParams.setScrollFlags(
                                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                                            AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                                )
                            }
                            setLayoutParams(layoutParams)
                        }
                    } else {
                        findViewById<FrameLayout>(R.id.fl_recommend).apply {
                            val layoutParams = layoutParams
                            if (layoutParams is ViewGroup.MarginLayoutParams) {
                                layoutParams.topMargin = DisplayUtils.dpToPxInt(context, 0)
                                layoutParams.bottomMargin = DisplayUtils.dpToPxInt(context, 0)
                            }
                            if (layoutParams is AppBarLayout.LayoutParams) {
                                layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL)
                            }
                            setLayoutParams(layoutParams)
                        }
                    }
                    findViewById<RecyclerView>(R.id.rl_coupon).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rl_coupon).layoutParams.apply {
                        // Two or more coupons use the multi-item layout aligned to the start; a
                        // single coupon uses its own layout, centred. The cast requires the strip
                        // to sit in a LinearLayout.
                        if (coupons.size >= 2) {
                            (this as LinearLayout.LayoutParams).gravity = Gravity.START
                            couponAdapter = SpecialCouponAdapter(coupons, R.layout.item_special_coupon)
                        } else {
                            (this as LinearLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
                            couponAdapter = SpecialCouponAdapter(coupons, R.layout.item_special_coupon_single)
                        }
                        findViewById<RecyclerView>(R.id.rl_coupon).layoutParams = this
                    }
                    findViewById<RecyclerView>(R.id.rl_coupon).layoutManager =
                        LinearLayoutManager(this@SuperMarketHomeActivity, LinearLayoutManager.HORIZONTAL, false)
                    // Only the receive button inside an item reacts; other child clicks fall
                    // through the when.
                    couponAdapter?.setOnItemChildClickListener { _, view, position ->
                        val itemId = view.id
                        when (itemId) {
                            R.id.tv_special_coupon_receive -> {
                                // In this SSO mode a member who is not yet locked first gets the
                                // lock dialog; locked members, and all users in the other mode,
                                // receive directly and record the position for showAvailable.
                                if (WKSSOUtil.isForcedOrUnset()) {
                                    if (!UserSession.member!!.is_lock_member) {
                                        showCouponDialog()
                                    } else {
                                        clickedCouponPosition = position
                                        receiveCoupon(
                                            this[position].activity_id,
                                            this[position].coupon_type_id
                                        )
                                    }
                                } else {
                                    clickedCouponPosition = position
                                    receiveCoupon(
                                        this[position].activity_id,
                                        this[position].coupon_type_id
                                    )
                                }
                            }
                        }
                    }
                    findViewById<RecyclerView>(R.id.rl_coupon).adapter = couponAdapter
                }
            }
        }
    }

    /**弹出锁定对话框**/
    private fun showCouponDialog() {
        // Creates a new dialog on each call and stores it, so setEmptyState can dismiss the latest
        // one.
        couponDialog = CommonDialog(this, R.layout.dialog_lock_member)
        val actMobileTv = couponDialog!!.findViewById<EditText>(R.id.et_activity_mobile)
        val activeCloseTv = couponDialog!!.findViewById<TextView>(R.id.tv_activity_close)
        activeCloseTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        activeCloseTv.paint.isAntiAlias = true
        activeCloseTv.setOnClickListener {
            couponDialog!!.dismiss()
        }
        val claimCouponBtn = couponDialog!!.findViewById<View>(R.id.tv_claim_coupon)
        claimCouponBtn.setOnClickListener {
            val mobile = actMobileTv.text.toString()
            // Any input of 11 or more characters is sent to setLockMember; shorter input only
            // shows a toast asking for a correct phone number.
            if (mobile.isNotEmpty() && mobile.length >= 11) {
                //领取优惠券
                val param = mapOf("mobile" to mobile)
                mPresenter.setLockMember(param)
            } else {
                ToastHelper.show("请输入正确的手机号码")
            }
        }
        couponDialog!!.show()
    }

    /**
     * Builds the share content only once market info is loaded; otherwise the code result is
     * dropped.
     */
    override fun showMiniProgramCode(
        miniProgramCodeBean: MiniProgramCodeBean,
        position: Int,
        ext: Any?
    ) {
        marketInfo?.apply {
            // The share path carries the returned mid as member_id so the shared page can link
            // back to this member.
            val path = ("pages/supermarket/supermarket?member_id=${miniProgramCodeBean.mid}")
            val contentDesc = "【${UserSession.member?.nickname}】给你送来好消息啦，星河商城又好又省钱的好物，快来看看呦"
            val shareInfoBean = ShareInfoBean(
                contentDesc,
                "", path, applet_share_image, R.drawable.icon_miniprogram
            )

            // The dialog gets the current recommend items, the market's share background and the
            // code bitmap.
            SuperMarketShareDialog(
                this@SuperMarketHomeActivity, mRecommendAdapter.data,
                super_market_share_bg, shareInfoBean, miniProgramCodeBean.codeBitmap
            ).apply { show() }
        }
    }

    /**
     * Keeps the bean for the story and share handlers, then sets the header title and loads the
     * cover with a placeholder.
     */
    override fun showMarketInfo(marketInfoBean: MarketInfoBean) {
        marketInfo = marketInfoBean
        findViewById<TextView>(R.id.tv_market_title).text = marketInfoBean.recommend_name
        findViewById<ImageView>(R.id.iv_market_cover).apply {
            Glide.with(this@SuperMarketHomeActivity)
                .load(marketInfoBean.super_market_bg)
                .placeholder(R.drawable.img_bg)
                .into(this)
        }
    }

    /**
     * A null list changes nothing and also stops the chain, so no special coupon request is made.
     */
    override fun showCouponList(t: ArrayList<CouponBean>?) {
        t?.let { coupons ->
            this.coupons = coupons
            // Each received coupon is marked as receivable before the list is shown.
            coupons.forEach {
                it.isCanReceiveCoupon = true
            }
            // The next step only starts after coupons is replaced, because showSpecialCoupon
            // appends to this list.
            loadSaleMarketData()
        }
    }
}
