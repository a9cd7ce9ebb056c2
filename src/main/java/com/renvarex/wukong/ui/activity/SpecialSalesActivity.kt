/*
 * Shows a special-sale market screen: a header with banner, countdown, purchase limit and coupons
 * sits above a two-column, paged product grid, with poster and per-product sharing, a cart badge
 * and a rules dialog. Loading starts in loadSaleMarketDetail. showSaleMarketInfo then either hands
 * the screen to an RNPageFragment when is_consumption_activity is 1, or calls
 * showNormalSaleMarket, which styles the header, starts the countdown and requests coupons and the
 * first product page. Presenters answer through the view callbacks. The fields page, position and
 * shareProductMode carry state from a request to its callback, so each is set before its request
 * is sent.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.iwgang.countdownview.DynamicConfig

import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.base.RNPageFragment
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CouponBean
import com.renvarex.wukong.mvp.bean.GuildProductBean
import com.renvarex.wukong.mvp.bean.HomeCouponBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.MiniProgramCodeBean
import com.renvarex.wukong.mvp.bean.SaleMarketInfoBean
import com.renvarex.wukong.mvp.bean.SaleMarketProductBean
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.mvp.bean.SpecialMarketCouponBean
import com.renvarex.wukong.mvp.presenter.GuildProductPresenter
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.mvp.presenter.MiniProgramSharePresenter
import com.renvarex.wukong.mvp.presenter.ReceiveCouponPresenter
import com.renvarex.wukong.mvp.presenter.SpecialSalesPresenter
import com.renvarex.wukong.ui.adapter.SpecialCouponAdapter
import com.renvarex.wukong.ui.adapter.SpecialSalesAdapter
import com.renvarex.wukong.util.DateFormatter
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.CommonDialog
import com.renvarex.wukong.widget.GuideProductPanel
import com.renvarex.wukong.widget.NoStopCountDownView
import com.renvarex.wukong.widget.dialog.HomeCouponPopupDialog
import com.renvarex.wukong.widget.dialog.SharePosterDialog

import app.view2.CouponView
import app.view2.GuildProductView
import app.view2.MembersDetailView
import app.view2.MiniProgramCodeView
import app.view2.SaleMarketView
import app.event.MembersUpdatedEvent
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.widget.refresh.RefreshHeaderView
import com.renvarex.wukong.widget.refresh.RefreshFooterView
import app.report.ReportTracker
import app.session.UserSession
import app.media.GuildProductHelper

import kotlinx.android.synthetic.main.activity_special_sales.*

import org.greenrobot.eventbus.EventBus

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class SpecialSalesActivity : BaseActivity(), SaleMarketView,
    MembersDetailView, MiniProgramCodeView, CouponView, GuildProductView,
    com.scwang.smart.refresh.layout.listener.OnRefreshListener, com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
    /**
     * The layout id returned here is handed to BaseActivity, which inflates it.
     */
    override fun getLayoutId(): Int =
        R.layout.activity_special_sales

    /**
     * Read from the SALE_MARKET_ID extra in initData. It is non-null from then on, and every
     * request builder dereferences it with !!.
     */
    private var saleMarketId: Int? = null
    /**
     * Read from the daily_sale_id extra. The value is -1 when the extra is absent; when started
     * through start without the argument it is 0.
     */
    private var dailySaleId: Int? = null
    /**
     * Created the first time the rules menu item is tapped and reused on every later tap.
     */
    private var helpDialog: CommonDialog? = null
    /**
     * The phone-number dialog from showMobileDialog. showMarketFlag dismisses it when it is given
     * true.
     */
    private var mobileDialog: CommonDialog? = null

    /**
     * The rules menu item. It is hidden when the menu is built and shown only for
     * consumption-activity markets. Calls go through ?. because the menu may not exist yet when
     * market info arrives.
     */
    private var optionsMenuItem: MenuItem? = null

    /**
     * The 1-based page number of the last product request. Refresh resets it to DEFAULT_PAGE, and
     * load-more increments it before the request is sent.
     */
    private var page: Int = DEFAULT_PAGE
    /**
     * The server's page_count from the latest product response. updateLoadMoreFooter compares page
     * against it.
     */
    private var pageCount: Int = 1
    private val pageLimit: Int = 10
    /**
     * Rebuilt in showSpecialCoupon each time coupons are shown. showAvailable notifies it after a
     * coupon has been received.
     */
    private var couponAdapter: SpecialCouponAdapter? = null
    /**
     * Items are SaleMarketProductBean. Adapter position 0 is the header view, so the data index
     * and the adapter position differ by one.
     */
    private val mAdapter = SpecialSalesAdapter(R.layout.item_special_sales, mutableListOf())
    /**
     * 商品分享
     */
    private var shareProductMode = false
    /**
     * 滚动高度
     */
    var scrollOffset = 0

    /**
     * 倒计时区域距离顶部的边距
     */
    private var topMargin = DensityUtil.dp2px(150)

    /**
     * 超过一定高度就显示顶部悬浮
     */
    private var scrollThreshold = topMargin

    /**
     * Set by showSaleMarketInfo. The product, footer, coupon, guide and share callbacks read it
     * without a check, so they rely on market info having arrived first.
     */
    private lateinit var mSaleMarketInfoBean: SaleMarketInfoBean

    /**
     * The coupon list shown in the header. showCouponList replaces it and showSpecialCoupon
     * appends to it, and the header adapter shows the combined list.
     */
    private var coupons = arrayListOf<CouponBean>()

    /**
     * Lazy presenters. Each is attached in initView and detached in onDestroy.
     */
    private val mCouponPresenter by lazy { ReceiveCouponPresenter() }
    private val mSpecialSalesPresenter by lazy { SpecialSalesPresenter() }
    private val mMiniProgramSharePresenter by lazy { MiniProgramSharePresenter() }
    private val mMemberPresenter by lazy { MembersPresenter() }
    private val mGuidePresenter by lazy { GuildProductPresenter() }

    /**
     * The inflated header layout. The views below are looked up from it once in initView.
     */
    private lateinit var mHeaderView: View
    private lateinit var ivBannerCover: ImageView
    private lateinit var cvCountDown: NoStopCountDownView
    private lateinit var ivLoadingCover: ImageView
    private lateinit var llCountDown: LinearLayout
    private lateinit var tvCountdownTop: TextView
    private lateinit var llCountdownContainer: LinearLayout
    private lateinit var llLimit: LinearLayout

    companion object {
        private const val DEFAULT_PAGE: Int = 1
        /**
         * The default dailySaleId of 0 means that callers who omit it still send an explicit
         * value. The extra keys must match the ones read in initData.
         */
        fun start(activity: Activity, saleMarketId: Int, dailySaleId: Int = 0) {
            val intent = Intent(activity, SpecialSalesActivity::class.java)
            intent.putExtra("SALE_MARKET_ID", saleMarketId)
            intent.putExtra("daily_sale_id", dailySaleId)
            activity.startActivity(intent)
        }
    }


    /**
     * Pull-to-refresh reloads the market info from the start rather than just the products. The
     * product list is requested again only after the new info arrives, in showNormalSaleMarket.
     */
    override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        page = DEFAULT_PAGE
        loadSaleMarketDetail()
    }

    /**
     * The page is incremented before the request, so showSaleProducts sees page > DEFAULT_PAGE and
     * appends to the list instead of replacing it.
     */
    override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        page++
        loadProductPage()
    }

    /**
     * Spaces the two-column grid, leaving the header at adapter position 0 untouched.
     */
    private class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // With spacing 16: position 1 (odd) gets left 16 and right 8, and position 2 (even)
            // gets left 8 and right 16. The outer edges get a full gap and the middle gets two
            // half gaps.
            val position = parent.getChildAdapterPosition(view)
            if (position > 0) {
                if (position % 2 == 0) {
                    outRect.left = spacing / 2
                    outRect.right = spacing
                } else {
                    outRect.left = spacing
                    outRect.right = spacing / 2
                }

                // Only the first product row (positions 1 and 2) gets a top gap. Every other row
                // is separated by the bottom gap of the row above.
                if (position == 1 || position == 2) {
                    outRect.top = spacing
                } else {
                    outRect.top = 0
                }

                outRect.bottom = spacing
            }
        }
    }

    /**
     * Needs saleMarketId and dailySaleId from initData already set, because loadSaleMarketDetail
     * dereferences both with !!.
     */
    override fun loadData() {
        loadSaleMarketDetail()
    }

    /**
     * The default of -1 applies when an extra is missing.
     */
    override fun initData() {
        saleMarketId = intent.getIntExtra("SALE_MARKET_ID", -1)
        dailySaleId = intent.getIntExtra("daily_sale_id", -1)
    }

    /**
     * Attaches all five presenters first, so callbacks from requests made later can reach this
     * view.
     */
    override fun initView() {
        mCouponPresenter.attachView(this)
        mSpecialSalesPresenter.attachView(this)
        mMiniProgramSharePresenter.attachView(this)
        mGuidePresenter.attachView(this)
        mMemberPresenter.attachView(this)

        refreshLayoutSmartLayout.setRefreshHeader(RefreshHeaderView(applicationContext))
        refreshLayoutSmartLayout.setRefreshFooter(RefreshFooterView(applicationContext))
        refreshLayoutSmartLayout.setOnRefreshListener(this)
        refreshLayoutSmartLayout.setOnLoadMoreListener(this)
        // Load-more stays off until updateLoadMoreFooter learns that further pages exist.
        refreshLayoutSmartLayout.setEnableLoadMore(false)

        refreshLayoutRecyclerView.adapter = mAdapter


        //add头部布局
        mHeaderView = layoutInflater.inflate(R.layout.layout_special_sales_top, null)
        ivBannerCover =
            mHeaderView.findViewById<View>(R.id.iv_banner_cover) as ImageView
        cvCountDown =
            mHeaderView.findViewById<View>(R.id.cv_count_down) as NoStopCountDownView
        ivLoadingCover =
            mHeaderView.findViewById<View>(R.id.iv_loading_cover) as ImageView
        llCountDown = mHeaderView.findViewById<View>(R.id.ll_count) as LinearLayout
        llCountdownContainer =
            mHeaderView.findViewById<View>(R.id.ll_count_down) as LinearLayout
        llLimit = mHeaderView.findViewById<View>(R.id.ll_limit) as LinearLayout
        tvCountdownTop = mHeaderView.findViewById<View>(R.id.tv_countdown_top) as TextView
        // The header is added before the layout manager and item decoration are set, so it
        // occupies adapter position 0, which the decoration and the insert offset in
        // showSaleProducts both assume.
        mAdapter.setHeaderView(mHeaderView)

        refreshLayoutRecyclerView.layoutManager = GridLayoutManager(this, 2)
        mAdapter.bindToRecyclerView(refreshLayoutRecyclerView)


        // The result is in pixels and is passed to SpacingItemDecoration as its spacing value.
        val spacingInPixels = DisplayHelper.dpToPx(8f)!!
        refreshLayoutRecyclerView.addItemDecoration(SpacingItemDecoration(spacingInPixels))

        // Tracks how far the list has scrolled so the floating countdown bar ll_count_hover can be
        // shown once the header countdown has scrolled past.
        refreshLayoutRecyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy is only accumulated while the header countdown is visible. With no countdown,
                // the hover bar never appears.
                if (llCountDown.visibility == View.VISIBLE) {
                    scrollOffset += dy
                    // Example: when scrollThreshold is the 150dp margin plus 96dp for two or more
                    // coupons, the hover bar shows once scrollOffset passes 246dp in pixels. It
                    // hides again when the list scrolls back below that.
                    if (scrollOffset > scrollThreshold) {
                        ll_count_hover.visibility = View.VISIBLE
                    } else {
                        ll_count_hover.visibility = View.GONE
                    }
                }
            }
        })


        // Opens the product detail with this market's ids and flags, so the detail screen treats
        // the product as part of the special market.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as SaleMarketProductBean
            val intent = Intent()
            intent.setClass(this, WuKongGroupDetailActivity::class.java)
            intent.putExtra("group_goods_id", bean.product_id)
            intent.putExtra("cover_image", bean.cover)
            intent.putExtra("sale_market_id", saleMarketId)
            intent.putExtra("daily_sale_id", dailySaleId)
            intent.putExtra("is_special_market", true)
            intent.putExtra("is_special_market_activity", true)
            startActivity(intent)
        }

        // Poster sharing for the whole market. shareProductMode is cleared so that
        // showMiniProgramCode takes the market-dialog branch. Guests go to login instead.
        tv_poster.setOnClickListener {
            if (UserSession.isLoggedIn()) {
                shareProductMode = false
                // The scene carries the market id under s and the daily sale id under d for the
                // mini-program page.
                val scene = mapOf(
                    "s" to saleMarketId,
                    "d" to dailySaleId
                )
                val params = mapOf(
                    "page" to "pages/specialSales/specialSales",
                    "scene" to scene
                )
                mMiniProgramSharePresenter.loadSharePic(params)
            } else {
                LoginOptionActivity.start(this)
            }

        }


        // Per-product share button. shareProductMode is set before the request so that
        // showMiniProgramCode treats the returned code as a product share.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cv_share -> {
                    shareProductMode = true
                    val bean = adapter.data[position] as SaleMarketProductBean
                    shareProduct(bean)
                }
                else -> {

                }
            }
        }

        // The cart entry is reported for every tap, including taps by guests who are sent to
        // login.
        sc_shopping_car.setOnClickListener {
            ReportTracker.reportCartEntry("sale_market")
            if (UserSession.isLoggedIn()) {
                RNPageActivity.start(this, "ShoppingCartPage")
            } else {
                LoginOptionActivity.start(this)
            }
        }

    }

    /**
     * On true, closes the phone-number dialog and reloads the member. showMembersDetail then
     * refreshes the coupons.
     */
    override fun showMarketFlag(showFlag: Boolean) {
        if (showFlag) {
            mobileDialog?.dismiss()
            mMemberPresenter.loadMembers(true)
        }
    }

    /**
     * An empty guide list shows the blocking expired dialog. Otherwise a guide-product panel is
     * added whose button closes the screen. Only status 0 and status 2 add a panel, each with its
     * own message; other statuses add nothing.
     */
    override fun showGuildProducts(guideList: List<GuildProductBean>, isAll: Boolean) {
        if (guideList.isEmpty()) {
            showExpiredDialog()
        } else {
            val panel = GuideProductPanel(this)
            when (mSaleMarketInfoBean.status) {
                0 -> {
                    panel.bind(guideList, "亲，该特卖场已失效", true, object :
                        GuideProductPanel.OperateListener {
                        override fun onOperate() {
                            finish()
                        }
                    })
                    rl_special_content.addView(panel)
                }
                2 -> {
                    panel.bind(guideList, "亲，该特卖场已结束", true, object :
                        GuideProductPanel.OperateListener {
                        override fun onOperate() {
                            finish()
                        }

                    })
                    rl_special_content.addView(panel)
                }
            }

        }
    }

    /**
     * Builds the share request for one product: the page path, plus a scene holding the product id
     * under p and its market id under s. The bean is passed along and comes back as the data
     * argument of showMiniProgramCode.
     */
    private fun shareProduct(bean: SaleMarketProductBean) {
        val scene = linkedMapOf<String, Any>()
        val scene2 = linkedMapOf<String, Any>()
        scene["page"] = "pages/product/specialDetail"
        scene2["p"] = bean.product_id
        scene2["s"] = bean.sale_market_id
        scene["scene"] = scene2
        mMiniProgramSharePresenter.loadSharePic(scene, -1, bean)
    }


    override fun showEmpty() {
    }

    /**
     * Uses the position stored by the coupon click before receiveCoupon was called. On success,
     * the received and unused totals of that coupon each go up by one and only that item is
     * redrawn.
     */
    override fun showAvailable(success: Boolean?) {
        if (success == true) {
            coupons[position].all_receive_total += 1
            coupons[position].no_use_total += 1
            couponAdapter?.notifyItemChanged(position)
        }
    }

    /**
     * All presenter errors end here as a toast. Refresh and load-more indicators are not stopped
     * on this path.
     */
    override fun showError(errorMsg: String, code: Int) {
        ToastHelper.showToast(errorMsg)
    }



    /**
     * Handles both the first page and later pages. The branch is chosen by the current page, which
     * was set before the request.
     */
    override fun showSaleProducts(commonPageResponse: CommonPageResponse<SaleMarketProductBean>) {
        // finishRefreshing also decides by page, so page must not change between the request and
        // this callback.
        finishRefreshing()
        // Example: with page_count 3, page 1 or 2 keeps load-more on, and page 3 adds the no-more
        // footer. updateLoadMoreFooter reads mSaleMarketInfoBean for the footer colour.
        pageCount = commonPageResponse.page_count
        updateLoadMoreFooter()
        commonPageResponse.data!!.let {
            // An empty page keeps the header visible with setHeaderAndEmpty and shows an empty
            // view. It returns early, so the existing data is left as it is.
            if (it.isEmpty()) {
                //空数据也要显示 header
                mAdapter.setHeaderAndEmpty(true)
                val emptyView = layoutInflater.inflate(R.layout.layout_special_empty, null)
                val ivEmptyIcon: ImageView = emptyView.findViewById(R.id.iv_empty)
                val tvEmptyStr: TextView = emptyView.findViewById(R.id.tv_empty)
                tvEmptyStr.text = "暂时没有特卖商品"
                tvEmptyStr.setTextColor(resources.getColor(R.color.colorTitle))
                val drawable = resources.getDrawable(R.drawable.ic_no_special_goods)
                ivEmptyIcon.setImageDrawable(drawable)
                mAdapter.setEmptyView(emptyView)
                // Deferred with post so the empty view is attached and has layout params before
                // its height is set to half the screen height.
                mAdapter.emptyView.post {
                    mAdapter.emptyView.layoutParams.height = DisplayUtils.getScreenHeight(this) / 2
                    mAdapter.notifyDataSetChanged()
                }
                return
            } else {
                // Copies the market's colour and end time onto each product so the adapter can
                // draw buttons and per-item timers without the market bean.
                it.forEach { bean ->
                    bean.button_color = mSaleMarketInfoBean.hex_number
                    bean.end_at = mSaleMarketInfoBean.end_at
                }
                refreshLayoutMultipleStatusView.showContent()
                // Page 1 replaces the whole list. This also clears stale items after a refresh.
                if (page == DEFAULT_PAGE) {
                    mAdapter.setNewData(it)
                } else {
                    // Example: with 10 items already loaded and 10 new ones, the new items are at
                    // data indexes 10 to 19. The + 1 skips the header, so the insert is reported
                    // at adapter positions 11 to 20.
                    val positionStart = mAdapter.data.size
                    mAdapter.data.addAll(it)
                    mAdapter.notifyItemRangeInserted(positionStart + 1, it.size)
                }
            }

        }
    }

    /**
     * Posts MembersUpdatedEvent so other listeners can react to the member change, then reloads
     * the coupon list for this member.
     */
    override fun showMembersDetail(data: MembersBean) {
        EventBus.getDefault().post(MembersUpdatedEvent())
        mSpecialSalesPresenter.loadCouponList()
    }


    /**
     * Consumption-activity markets get the menu item, have every content child except the toolbar
     * hidden, and are rendered by an RN page in fl_container. All other markets go through
     * showNormalSaleMarket.
     */
    override fun showSaleMarketInfo(saleMarketInfoBean: SaleMarketInfoBean) {
        mSaleMarketInfoBean = saleMarketInfoBean
        if (mSaleMarketInfoBean.is_consumption_activity == 1) {
            optionsMenuItem?.let {
                it.isVisible = true
            }

            // Uses the child count at the moment of the call, so children added to
            // rl_special_content later are not hidden here.
            for (index in 0..rl_special_content.childCount - 1) {
                val childView = rl_special_content.getChildAt(index)
                if (childView.id != R.id.wkToolbar)
                    childView.visibility = View.GONE
            }



            wkToolbar.setTitle(mSaleMarketInfoBean.name)

            // 创建一个Bundle用于存放要传递的数据
            val activityBgBundle = Bundle()
            // The market info fields are copied one by one into a Bundle, nested under
            // sale_market_info, which the RN page receives as its arguments.
            activityBgBundle.putString("cover", mSaleMarketInfoBean.cover)
            activityBgBundle.putString("detail_image", mSaleMarketInfoBean.detail_image)
            activityBgBundle.putString("share_image", mSaleMarketInfoBean.share_image)
            activityBgBundle.putString("applet_share_image", mSaleMarketInfoBean.applet_share_image)
            activityBgBundle.putString("hex_number", mSaleMarketInfoBean.hex_number)
            activityBgBundle.putInt("id", mSaleMarketInfoBean.id)
            activityBgBundle.putString("name", mSaleMarketInfoBean.name)
            activityBgBundle.putString("serverTime", mSaleMarketInfoBean.serverTime)
            activityBgBundle.putString("end_at", mSaleMarketInfoBean.end_at)
            activityBgBundle.putString("shareUrl", mSaleMarketInfoBean.shareUrl)
            activityBgBundle.putString("start_at", mSaleMarketInfoBean.start_at)
            activityBgBundle.putInt("status", mSaleMarketInfoBean.status)
            activityBgBundle.putInt("is_limit", mSaleMarketInfoBean.is_limit)
            activityBgBundle.putInt(
                "product_num_limit",
                mSaleMarketInfoBean.product_num_limit
            )
            activityBgBundle.putInt("has_category", mSaleMarketInfoBean.has_category)
            activityBgBundle.putInt(
                "is_consumption_activity",
                mSaleMarketInfoBean.is_consumption_activity
            )

            // 将Bundle作为Fragment的参数
            val newFragmentBundle = Bundle()
            newFragmentBundle.putBundle("sale_market_info", activityBgBundle)
            // Replacing the fragment in fl_container means a refresh swaps in a new page rather
            // than stacking a second one.
            val christmasFragment = RNPageFragment.newInstance("WKNewYearPage", newFragmentBundle)
            fl_container.visibility = View.VISIBLE
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fl_container, christmasFragment)
            transaction.commit()


        } else {
            showNormalSaleMarket()
        }

    }

    /**
     * Parsing serverTime or end_at with the pattern below throws ParseException when either field
     * does not match the pattern.
     */
    @Throws(ParseException::class)
    private fun showNormalSaleMarket() {
        wkToolbar.setTitle(mSaleMarketInfoBean.name)

        // Missing detail or share images fall back to the cover. The bean itself is changed, so
        // showShareDialog later sees the filled-in share_image.
        if (mSaleMarketInfoBean.detail_image.isNullOrEmpty()) {
            mSaleMarketInfoBean.detail_image = mSaleMarketInfoBean.cover
        }
        if (mSaleMarketInfoBean.share_image.isNullOrEmpty()) {
            mSaleMarketInfoBean.share_image = mSaleMarketInfoBean.cover
        }

        println("特卖场图片：" + mSaleMarketInfoBean.detail_image)
        val glideRequest = GlideApp.with(this)
            .load(mSaleMarketInfoBean.detail_image)
        glideRequest
            .into(ivBannerCover)
        ivLoadingCover.visibility = View.GONE

        // The limit badge needs both the limit flag and a positive count. A count of 0 hides it
        // even when is_limit is 1.
        if (mSaleMarketInfoBean.is_limit == 1 && mSaleMarketInfoBean.product_num_limit > 0) {
            llLimit.visibility = View.VISIBLE
            val tvLimit: TextView = llLimit.findViewById(R.id.tv_limit)
            tvLimit.text = " " + mSaleMarketInfoBean.product_num_limit
        } else {
            llLimit.visibility = View.GONE
        }

        // 非强制授权模式下显示底部购物车区域
        if (!WKSSOUtil.isForcedOrUnset()) {
            // The bottom cart area and divider appear only when WKSSOUtil.isForcedOrUnset is
            // false, as the comment above says. They are never hidden here once shown.
            ll_bottom_area.visibility = View.VISIBLE
            v_b_line.visibility = View.VISIBLE
        }

        // Only status 1 gets a countdown. Every other status hides it and loads guide products,
        // whose callback shows either an expired panel or an expired dialog.
        if (mSaleMarketInfoBean.status == 1) {
            val backgroundInfo = DynamicConfig.BackgroundInfo()
            val countdownTextColor: Int
            val countdownTimeColor: Int
            // Two colour themes follow. The first applies when is_consumption_activity is 1, the
            // second otherwise. Each also sets topMargin (163dp or 150dp) and the countdown, limit
            // and poster colours used below.
            mAdapter.selected = mSaleMarketInfoBean.is_consumption_activity == 1
            if (mSaleMarketInfoBean.is_consumption_activity == 1) {
                tv_poster.background = resources.getDrawable(R.drawable.shape_btn_special_red)
                tv_poster.setTextColor(resources.getColor(R.color.white))
                (llCountdownContainer.layoutParams as ConstraintLayout.LayoutParams).also {
                    topMargin = DensityUtil.dp2px(163)
                    it.topMargin = topMargin
                    llCountdownContainer.layoutParams = it
                }
                optionsMenuItem?.isVisible = true
                ll_special_market_countdown.background =
                    resources.getDrawable(R.drawable.shape_special_countdown_container)
                llCountDown.background =
                    resources.getDrawable(R.drawable.shape_special_countdown_container)
                llCountdownContainer.background = ColorDrawable(
                    resources.getColor(R.color.color_special_primary)
                )
                rl_special_content.setBackgroundColor(
                    resources.getColor(R.color.color_special_primary)
                )
                ll_time_container.setBackgroundColor(
                    resources.getColor(R.color.color_special_primary)
                )
                tv_countdown.setTextColor(
                    resources.getColor(R.color.color_special_title_text)
                )
                tvCountdownTop.setTextColor(
                    resources.getColor(R.color.color_special_title_text)
                )

                backgroundInfo.setColor(resources.getColor(R.color.color_special_title_text))
                countdownTextColor = resources.getColor(R.color.color_special_title_text)
                countdownTimeColor = resources.getColor(R.color.color_special_bg_time)

                llLimit.setBackgroundResource(R.drawable.ic_fes_limit)
                llLimit.findViewById<TextView>(R.id.tv_permit).setTextColor(
                    resources.getColor(R.color.red_primary_f2)
                )
                llLimit.findViewById<TextView>(R.id.tv_limit_hover).setTextColor(
                    resources.getColor(R.color.red_primary_f2)
                )
                llLimit.findViewById<TextView>(R.id.tv_limit).setTextColor(
                    resources.getColor(R.color.white)
                )
            } else {
                tv_poster.background = resources.getDrawable(R.drawable.ic_red_primary_btn_round)
                tv_poster.setTextColor(resources.getColor(R.color.red_primary))
                (llCountdownContainer.layoutParams as ConstraintLayout.LayoutParams).also {
                    topMargin = DensityUtil.dp2px(150)
                    it.topMargin = topMargin
                    llCountdownContainer.layoutParams = it
                }
                optionsMenuItem?.isVisible = false
                ll_special_market_countdown.background = ColorDrawable(
                    resources.getColor(R.color.white)
                )
                llCountDown.background =
                    resources.getDrawable(R.drawable.shape_special_countdown_container_normal)
                rl_special_content.setBackgroundColor(
                    resources.getColor(R.color.white)
                )
                ll_time_container.setBackgroundColor(
                    resources.getColor(R.color.white)
                )
                tv_countdown.setTextColor(
                    resources.getColor(R.color.common_text)
                )
                llCountdownContainer.background =
                    resources.getDrawable(R.drawable.shape_special_countdown_container_normal)
                tvCountdownTop.setTextColor(
                    resources.getColor(R.color.common_text)
                )

                backgroundInfo.setColor(resources.getColor(R.color.red_primary_f3))
                countdownTextColor = resources.getColor(R.color.color_special_random_gray)
                countdownTimeColor = resources.getColor(R.color.red_primary)

                llLimit.setBackgroundResource(R.drawable.ic_limit_home)
                llLimit.findViewById<TextView>(R.id.tv_permit).setTextColor(
                    resources.getColor(R.color.color_special_random_gray)
                )
                llLimit.findViewById<TextView>(R.id.tv_limit_hover).setTextColor(
                    resources.getColor(R.color.color_special_random_gray)
                )
                llLimit.findViewById<TextView>(R.id.tv_limit).setTextColor(
                    resources.getColor(R.color.red_primary_f7)
                )
            }

            // scrollThreshold starts from the margin chosen above. showSpecialCoupon may later
            // raise it by the height of the coupon row.
            scrollThreshold = topMargin

            // The countdown length comes from server time, not device time. Example: serverTime
            // 2023-01-01 10:00:00 and end_at 2023-01-02 12:00:00 give 26 hours, which is
            // 93,600,000 ms.
            var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val nowDate = sdf.parse(mSaleMarketInfoBean.serverTime)
                .time
            val nextDate = sdf.parse(mSaleMarketInfoBean.end_at)
                .time
            // If the end time has already passed, or equals server time, no countdown is shown.
            if (nextDate > nowDate) {
                val diffTime: Long = nextDate - nowDate

                llCountDown.visibility = View.VISIBLE
                startCountdown(
                    diffTime,
                    backgroundInfo,
                    countdownTextColor,
                    countdownTimeColor
                )
                // The header countdown and the floating copy are started with the same length so
                // they show the same time.
                cvCountDown.start(diffTime)
                cv_count_down_hover.start(diffTime)

                // At zero, the page is reset and the whole market is reloaded, so the new status
                // can switch the screen to the ended state.
                cvCountDown.setOnCountdownEndListener {
                    // 倒计时结束，重新请求刷新数据
                    page = DEFAULT_PAGE
                    loadSaleMarketDetail()
                }
                // Every 1000 ms the display format is applied again from the remaining time. This
                // moves from the day-and-hour format to the hour-minute-second format once the
                // remaining time drops below the one-day check.
                cvCountDown.setOnCountdownIntervalListener(1000) { _, remainTime ->
                    startCountdown(
                        remainTime,
                        backgroundInfo,
                        countdownTextColor,
                        countdownTimeColor
                    )
                }
            } else {
                llCountDown.visibility = View.GONE
            }

        } else {
            // Guide products are requested only for markets whose status is not 1.
            llCountDown.visibility = View.GONE
            loadGuideProducts()
        }

        // Without a countdown, the limit row gets a 20dp top margin. With one, its top margin is
        // 0. The bottom margin is 10dp in both cases.
        val layoutParams = ll_limit.layoutParams as LinearLayout.LayoutParams
        if (llCountDown.visibility == View.GONE) {
            layoutParams.setMargins(0, DensityUtil.dp2px(20), 0, DensityUtil.dp2px(10))
        } else {
            layoutParams.setMargins(0, DensityUtil.dp2px(0), 0, DensityUtil.dp2px(10))
        }

        // Coupons and the first product page are requested only after the header is set up, and
        // only on this path. A consumption-activity market requests neither here.
        loadFloatingCoupons()
        loadProductPage()
    }

    fun showError2(errorMsg: String, code: Int) {
        ToastHelper.showToast(errorMsg)
    }

    /**
     * A null list is ignored. Otherwise the stored coupons are replaced, each is marked
     * receivable, and the market's own coupons are then requested, which showSpecialCoupon
     * appends.
     */
    override fun showCouponList(coupon: ArrayList<CouponBean>?) {
        coupon?.let {
            coupons = it
            for (bean in it) {
                bean.isCanReceiveCoupon = true
            }
            loadUserLockStatus()
        }
    }

    /**
     * Guests get no market coupon request. member_id is added only when WKSSOUtil.isForcedOrUnset
     * is true and the member has a non-empty encrypt_lock_member_id.
     */
    private fun loadUserLockStatus() {
        if (UserSession.isLoggedIn()) {
            val params = hashMapOf<String, Any>("sale_market_id" to saleMarketId!!)
            // 强制授权模式下带上锁定会员 id
            if (WKSSOUtil.isForcedOrUnset() && !UserSession.getMember()?.encrypt_lock_member_id.isNullOrEmpty()) {
                params["member_id"] = UserSession.getMember()!!.encrypt_lock_member_id
            }
            mSpecialSalesPresenter.loadCoupon(params)
        }
    }


    override fun showCouponCode(errorMsg: String) {
        ToastHelper.showToast(errorMsg)
    }

    /**
     * Sets the cart badge to the count from loadCartCount, which onResume requests.
     */
    override fun showMarketState(count: Int) {
        sc_shopping_car.setCount(count)
    }

    /**
     * The popup opens only when the returned couponList has at least one coupon.
     */
    override fun showHomeCoupon(homeCouponBean: HomeCouponBean) {
        if (homeCouponBean.couponList.isNotEmpty()) HomeCouponPopupDialog(this, homeCouponBean, true).show()
    }

    /**
     * A null coupon field leaves the header untouched. Otherwise the new coupons are appended to
     * those from showCouponList, and the header row, adapter and scroll threshold are rebuilt from
     * the combined list.
     */
    override fun showSpecialCoupon(couponBean: SpecialMarketCouponBean) {
        couponBean.coupon?.let {
            coupons.addAll(it)
            val coupons = coupons
            val mRecyclerView = mHeaderView.findViewById<View>(R.id.rv_special_coupon) as RecyclerView
            mRecyclerView.visibility = View.GONE
            // The threshold is reset first, so an empty list leaves it at the bare countdown
            // margin.
            scrollThreshold = topMargin
            if (coupons.isEmpty()) {
                mRecyclerView.visibility = View.GONE
                scrollThreshold = topMargin
            } else {
                mRecyclerView.visibility = View.VISIBLE
                val layParams = mRecyclerView.layoutParams as LinearLayout.LayoutParams
                when {
                    //当优惠券 >= 2 时
                    coupons.size >= 2 -> {
                        layParams.gravity = Gravity.START
                        couponAdapter = SpecialCouponAdapter(
                            coupons, R.layout.item_special_coupon,
                            mSaleMarketInfoBean.is_consumption_activity == 1
                        )
                        // Two or more coupons use the start-aligned horizontal row. The threshold
                        // grows by 96dp, so the hover bar appears only after the coupon row has
                        // also scrolled away.
                        scrollThreshold = topMargin + DensityUtil.dp2px(96)
                    }
                    else -> {
                        //当优惠券只有一张时
                        layParams.gravity = Gravity.CENTER_HORIZONTAL
                        couponAdapter = SpecialCouponAdapter(
                            coupons, R.layout.item_special_coupon_center,
                            mSaleMarketInfoBean.is_consumption_activity == 1
                        )
                        // A single coupon uses the centred layout and adds 85dp to the threshold
                        // instead.
                        scrollThreshold = topMargin + DensityUtil.dp2px(85)
                    }
                }
                mRecyclerView.layoutParams = layParams
                mRecyclerView.layoutManager =
                    LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                couponAdapter?.setOnItemChildClickListener { _, view, position ->
                    if (view.id == R.id.useOrShareTv) {
                        // In forced or unset SSO mode, a member who is not locked must first enter
                        // a phone number, and no coupon is received yet. getMember() is
                        // dereferenced with !! here.
                        if (WKSSOUtil.isForcedOrUnset() && !UserSession.getMember()!!.is_lock_member) {
                            showMobileDialog()
                            return@setOnItemChildClickListener
                        }
                        //coupon_type_id 优惠券类型id
                        this.position = position
                        // position is stored before the request because showAvailable uses it to
                        // update the tapped coupon.
                        receiveCoupon(coupons[position].activity_id, coupons[position].coupon_type_id)
                    }
                }
                mRecyclerView.adapter = couponAdapter
            }
        }
    }

    /**
     * A new dialog is built on each call and replaces the reference in mobileDialog. The
     * underlined text only closes the dialog.
     */
    private fun showMobileDialog() {
        mobileDialog = CommonDialog(this, R.layout.widget_dialog_mobile)
        val etMobile = mobileDialog!!.findViewById<EditText>(R.id.dialog_edit_mobile)
        val tvLogin = mobileDialog!!.findViewById<TextView>(R.id.dialog_text_login)
        tvLogin.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvLogin.paint.isAntiAlias = true
        tvLogin.setOnClickListener {
            mobileDialog!!.dismiss()
        }

        mobileDialog!!.findViewById<View>(R.id.dialog_text_get).setOnClickListener {

            val mobile = etMobile.text.toString()

            // Input shorter than 11 characters is rejected with a toast and nothing is sent.
            // Longer input is passed through unchanged.
            if (mobile.isEmpty() || mobile.length < 11) {
                ToastHelper.showToast("请输入正确的手机号码")
                return@setOnClickListener
            }

            val params = mapOf(
                "mobile" to mobile
            )
            // showMarketFlag(true) closes this dialog and reloads the member.
            mSpecialSalesPresenter.setLockMember(params)
        }

        mobileDialog!!.show()
    }

    /**
     * The single entry point for (re)loading the market. The reply arrives in showSaleMarketInfo,
     * which then drives every other request.
     */
    private fun loadSaleMarketDetail() {
        val info = linkedMapOf<String, Any>(
            "sale_market_id" to saleMarketId!!,
            "daily_sale_id" to dailySaleId!!
        )

        // member_id is added only in forced or unset SSO mode when the member has an
        // encrypt_lock_member_id. This is the same rule as in loadUserLockStatus.
        if (WKSSOUtil.isForcedOrUnset() && !UserSession.getMember()?.encrypt_lock_member_id.isNullOrEmpty()) {
            info["member_id"] = UserSession.getMember()!!.encrypt_lock_member_id
        }
        mSpecialSalesPresenter.loadMarketInfo(info)

    }

    /**
     * Requests the current page with a page size of 10. The reply arrives in showSaleProducts.
     */
    private fun loadProductPage() {
        val info = mapOf("sale_market_id" to saleMarketId!!, "page" to page, "limit" to pageLimit)
        mSpecialSalesPresenter.loadPage(info)
    }

    private fun loadGuideProducts() {
        val params = mutableMapOf("type" to 1, "limit" to 18)
        mGuidePresenter.getGuideList(params, true)
    }

    /**
     * Floating coupons are requested only for logged-in users, using place_id set to the market
     * id.
     */
    private fun loadFloatingCoupons() {
        if (UserSession.isLoggedIn()) {
            val params = hashMapOf("type" to 2, "place_id" to saleMarketId!!)
            mCouponPresenter.fetchCouponList(params)
        }
    }

    //领取coupon
    private var position = 0
    /**
     * Guests are ignored here, so tapping a coupon as a guest does nothing.
     */
    private fun receiveCoupon(activity_id: Int, coupon_type_id: Int) {
        if (UserSession.isLoggedIn()) {
            //如果用户已登录则请求网络，领取优惠券
            val couponInfo = hashMapOf("activity_id" to activity_id, "coupon_type_id" to coupon_type_id)
            mCouponPresenter.receiveCoupon(couponInfo)
        }
    }


    /**
     * While more pages remain, any no-more footer is removed and load-more is turned on. On the
     * last page, the footer is added and load-more is turned off.
     */
    private fun updateLoadMoreFooter() {
        if (page < pageCount) {
            mAdapter.removeAllFooterView()
            refreshLayoutSmartLayout.setEnableLoadMore(true)
        } else {
            // The footer is inflated against the refresh layout without attaching it, so it gets
            // layout params. Consumption-activity markets give its text a different colour.
            val footerView = layoutInflater
                .inflate(
                    R.layout.layout_no_more,
                    refreshLayoutSmartLayout,
                    false
                )
            footerView.findViewById<TextView>(R.id.tv_no_more_data).text = getString(R.string.no_more)
            if (mSaleMarketInfoBean.is_consumption_activity == 1) {
                footerView.findViewById<TextView>(R.id.tv_no_more_data).setTextColor(
                    resources.getColor(R.color.color_special_no_more)
                )
            }
            mAdapter.setFooterView(footerView)
            refreshLayoutSmartLayout.setEnableLoadMore(false)
        }
    }

    /**
     * Closes whichever indicator matches the request: refresh for page 1, load-more for any later
     * page.
     */
    private fun finishRefreshing() {
        if (page == DEFAULT_PAGE) {
            refreshLayoutSmartLayout.finishRefresh()//结束刷新
        } else {
            refreshLayoutSmartLayout.finishLoadMore()//结束加载分页
        }
    }

    /**
     * Applies the same format and colours to both the header countdown and the floating countdown,
     * so they stay identical.
     */
    private fun startCountdown(
        time: Long,
        backgroundInfo: DynamicConfig.BackgroundInfo,
        countdownTextColor: Int,
        countdownTimeColor: Int
    ) {
        // When isOverOneDay reports true, only days and hours are shown. Otherwise days are hidden
        // and hours, minutes and seconds are shown.
        if (DateFormatter.isOverOneDay(time)) {
            //大于一天 按正常
            cvCountDown.dynamicShow(
                DynamicConfig.Builder()
                    .setShowDay(true).setShowHour(true)
                    .setShowMinute(false).setShowSecond(false)
                    .setBackgroundInfo(backgroundInfo)
                    .setSuffixTextColor(countdownTextColor)
                    .setTimeTextColor(countdownTimeColor)
                    .build()
            )
            cv_count_down_hover.dynamicShow(
                DynamicConfig.Builder()
                    .setShowDay(true).setShowHour(true)
                    .setShowMinute(false).setShowSecond(false)
                    .setBackgroundInfo(backgroundInfo)
                    .setSuffixTextColor(countdownTextColor)
                    .setTimeTextColor(countdownTimeColor)
                    .build()
            )
        } else {
            //小于一天 天数隐藏
            cvCountDown.dynamicShow(
                DynamicConfig.Builder()
                    .setShowDay(false).setShowHour(true)
                    .setShowMinute(true).setShowSecond(true)
                    .setBackgroundInfo(backgroundInfo)
                    .setSuffixTextColor(countdownTextColor)
                    .setTimeTextColor(countdownTimeColor)
                    .build()
            )
            cv_count_down_hover.dynamicShow(
                DynamicConfig.Builder()
                    .setShowDay(false).setShowHour(true)
                    .setShowMinute(true).setShowSecond(true)
                    .setBackgroundInfo(backgroundInfo)
                    .setSuffixTextColor(countdownTextColor)
                    .setTimeTextColor(countdownTimeColor)
                    .build()
            )
        }
    }


    /**
     * Branches on shareProductMode, which the button that made the request set. In product mode,
     * data must be the SaleMarketProductBean passed by shareProduct, or the cast fails.
     */
    override fun showMiniProgramCode(miniProgramCodeBean: MiniProgramCodeBean, pageType: Int, data: Any?) {
        // The product share path includes the member id from the code response together with the
        // product and market ids.
        if (shareProductMode) {
            val shareBean = data as SaleMarketProductBean
            val shareData =
                "pages/product/specialDetail?member_id=${miniProgramCodeBean.mid}&id=${shareBean.product_id}&sale_market_id=${shareBean.sale_market_id}"
            ProductShareActivity.startForSaleMarket(
                this,
                shareBean,
                ShareInfoBean(
                    shareBean.name,
                    "",
                    shareData,
                    shareBean.cover
                ),
                miniProgramCodeBean.codeBitmap,
                miniProgramCodeBean.baseMapConfigBean, GuildProductHelper.mapItemType(3), 2, shareBean.has_coupon
            )

        } else {
            showShareDialog(miniProgramCodeBean)
        }
    }

    /**
     * Does nothing when no products are loaded. Otherwise it shows the poster dialog with the
     * loaded products, the share image, and the market colour (or a fixed fallback colour when
     * hex_number is empty).
     */
    private fun showShareDialog(bean: MiniProgramCodeBean) {
        if (mAdapter.data.isNotEmpty()) {
            val color =
                if (mSaleMarketInfoBean.hex_number.isNullOrEmpty()) "#FFD91A" else mSaleMarketInfoBean.hex_number

            val shareUrl =
                "pages/specialSales/specialSales?member_id=${bean.mid}&sale_market_id=${saleMarketId}&daily_sale_id=${dailySaleId}"
            val dialog = SharePosterDialog(
                this, saleMarketId!!,
                mAdapter.data, mSaleMarketInfoBean.share_image, ShareInfoBean(
                    "这里有一个超值的【${mSaleMarketInfoBean.name}】品牌会场，来瞧瞧看",
                    "",
                    shareUrl,
                    mSaleMarketInfoBean.applet_share_image,
                    R.drawable.share_h5_d
                ), bean.codeBitmap, color, mSaleMarketInfoBean.is_consumption_activity == 1
            )
            dialog.show()
        }
    }

    /**
     * The menu item is always hidden here. showSaleMarketInfo and showNormalSaleMarket show it
     * when is_consumption_activity is 1.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_special_market_agreement, menu)
        optionsMenuItem = menu?.findItem(R.id.agreemnetItem)
        optionsMenuItem?.let {
            it.isVisible = false
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Presenters are detached before super.onDestroy, so later replies are not delivered to this
     * view.
     */
    override fun onDestroy() {
        mCouponPresenter.detachView()
        mSpecialSalesPresenter.detachView()
        mMiniProgramSharePresenter.detachView()
        mGuidePresenter.detachView()
        mMemberPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Builds the rules dialog once, with a WebView at 90% text zoom. Every tap reports the rules
     * view and shows the dialog.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.agreemnetItem) {
            if (helpDialog == null) {
                helpDialog = CommonDialog(this, R.layout.dialog_webview)
                helpDialog!!.getView<TextView>(R.id.tv_ok)
                    .setOnClickListener {
                        helpDialog!!.dismiss()
                    }
                val webView: WebView = helpDialog!!.getView(R.id.wv_content)
                webView.settings.textZoom = 90
                webView.loadUrl("https://api.shop.example/help/info/113")
            }

            ReportTracker.reportConsumptionRules()
            helpDialog?.show()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The cart count is reloaded on each resume for logged-in users, so changes made on other
     * screens appear in the badge.
     */
    override fun onResume() {
        super.onResume()
        if (UserSession.isLoggedIn()) {
            mSpecialSalesPresenter.loadCartCount()
        }
    }


    /**
     * The dialog is built with false as its third argument and offers only a back action that
     * closes the screen. A status other than 0 or 2 returns before show, so no dialog appears.
     */
    private fun showExpiredDialog() {
        val dialog = CommonDialog(this, R.layout.dialog_special_sales_expired, false)
        dialog.setOnClick(R.id.tv_back) {
            finish()
        }
        when (mSaleMarketInfoBean.status) {
            0 -> {
                dialog.getView<TextView>(R.id.tv_prompt_info).text =
                    getString(R.string.market_expired_info)
            }
            2 -> {
                dialog.getView<TextView>(R.id.tv_prompt_info).text = getString(R.string.market_over_info)
            }
            else -> return
        }
        dialog.show()
    }
}
