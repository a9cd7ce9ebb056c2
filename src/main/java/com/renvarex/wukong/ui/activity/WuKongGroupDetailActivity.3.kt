package com.renvarex.wukong.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.CouponBean
import com.renvarex.wukong.mvp.bean.DailySaleMsgBean
import com.renvarex.wukong.mvp.bean.GuildProductBean
import com.renvarex.wukong.mvp.bean.HomeCouponBean
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import com.renvarex.wukong.util.ApiRequests
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.ServiceUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.ContactCustomerServiceView
import com.renvarex.wukong.widget.dialog.CouponDialog
import com.renvarex.wukong.widget.dialog.CouponDialog2
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import app.image.ImageLoader
import app.view2.BuyInfoView
import app.view2.CouponView
import app.view2.EvaluateListView
import app.view2.GuildProductView
import app.view2.MembersDetailView
import app.view2.MiniProgramCodeView
import app.view2.ToggleStateView
import kotlinx.android.synthetic.main.activity_wu_kong_goods_detail.*
import utils.DisplayUtils
import rx.MiniProgramCodeLoader

class WuKongGroupDetailActivity : BaseActivity(), BuyInfoView, EvaluateListView, MiniProgramCodeView, ToggleStateView, GuildProductView,MembersDetailView, CouponView {

    private var isLoaded = false //   是否自营供货

    private var buyCount = 0


    /**
     * Checks run in this order and the first match wins, so launchBy == 1 overrides every flag
     * read in initData. The isRecommend branch needs detailBean and its now_status to be set, so
     * call it only after the detail has loaded.
     */
    fun getStatusType(): Int {
        return if (groupType == 1) {
            1
        } else if (isGroupBuy == true) {
            7
        } else if (isDirect == true) {
            5
        } else if (isMarketMode == true) {
            4
        } else if ((isChooseBySelf == true)) {
            2
        } else if ((isRecommend == true)) {
            detailBean!!.now_status!!.status
        } else if ((isLoaded)) {
            6
        } else {
            3
        }

    }

    /**
     * Only the day of month is compared. Today 15 and sale on the 15th gives "今日 10:00", and the
     * 16th gives "明日 10:00". Anything else, including a month rollover such as 31 to 1 (difference
     * -30), shows the raw tomorrow_daily_sale_time string.
     */
    fun buildSaleTimeText(bean: WuKongGroupDetailBean): SpannableStringBuilder {
        val c = Calendar.getInstance()
        c.time = Date()
        val startM = c.get(Calendar.DAY_OF_MONTH)
        // parse throws if tomorrow_daily_sale_time does not match dateFormat's pattern.
        c.time = dateFormat.parse(bean.tomorrow_daily_sale_time)
        val endM = c.get(Calendar.DAY_OF_MONTH)
        var startDate = ""
        startDate = if (startM == endM) {
            "今日 10:00"
        } else if (endM - startM == 1) {
            "明日 10:00"
        } else {
            bean.tomorrow_daily_sale_time
        }
        // The date line is 10 dp and the purchase label 15 dp; the true flag makes the sizes dip,
        // not pixels.
        val sp = SpannableStringBuilder()
                .append(startDate, AbsoluteSizeSpan(10, true), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("\n")
                .append(getString(R.string.purchase_request), AbsoluteSizeSpan(15, true), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sp
    }
    private var groupType = 0

    fun getSourceName(): String {
        return if (isRecommend == true) "Alibaba" else "selfhold"
    }

    fun openLogin() {
        startActivity(Intent(this, LoginOptionActivity::class.java))
    }

    private var couponDialog: CouponDialog? = null

    override fun getLayoutId(): Int {
        // Runs before the layout is inflated, so the status bar is already transparent when
        // initView pads for it.
        setTransparentStatusBar()
        return R.layout.activity_wu_kong_goods_detail
    }

    private var couponPosition: Int = 0

    fun getCouponPosition(): Int {
        return couponPosition
    }

    private var currentPage = 0

    private lateinit var coupons: ArrayList<CouponBean>

    override fun initData() {
        // Extra keys do not match the field names. group_goods_id becomes currentPage, which is
        // sent as "id" and as the share scene id.
        currentPage = intent.getIntExtra("group_goods_id", 0)
        activityId = intent.getIntExtra("product_id", 0)
        attrText = intent.getStringExtra("cover_image")
        price = intent.getDoubleExtra("orderPrice", -1.0)
        hasProductId = intent.getBooleanExtra("productId", false)
        groupType = intent.getIntExtra("launchBy", 0)
        videoId = intent.getIntExtra("videoId", 0)
        // Defaults to 1 when the extra is absent, and is sent as "is_platform".
        attrValueId = intent.getIntExtra("is_platform", 1)
        memberId = intent.getStringExtra("member_id")
        isMarketMode = intent.getBooleanExtra("is_special_market", false) //是否从专场页进来的
        // buyCount holds sale_market_id, not a quantity; it is sent as "sale_market_id" and as
        // scene "s".
        buyCount = intent.getIntExtra("sale_market_id", 0)
        isDirect = intent.getBooleanExtra("is_market_product", false) //是否从超市页面进来
        dailySaleId = intent.getIntExtra("daily_sale_id", 0)
        intent.getBooleanExtra("is_special_market_activity", false)
        intent.getBooleanExtra("is_super_market_activity", false)
        isFirstShow = intent.getBooleanExtra("is_use_daily_sale_api", true)
        isChooseBySelf = intent.getBooleanExtra("IS_CHOOSE_BY_SELF", false)  //是否是精选页面过来的
        isGroupBuy = intent.getBooleanExtra("is_hometown_product", false)//是否故乡优急购页面过来的
        couponId = intent.getIntExtra("hometown_id", -1)
        isLoaded = intent.getBooleanExtra("is_source_type_all", false)
        fromSearch = intent.getIntExtra("is_from_search", 0)
        // This must run after is_special_market and daily_sale_id are read. A market-mode entry
        // without its own id falls back to the application-wide activityCount.
        if (isMarketMode) {//判断是否从专场页面过来 如果从专场页面过来赋值专场期号
            if (dailySaleId == 0) {
                dailySaleId = WuKongApplication.instance.activityCount
            }
        }
        isRecommend = intent.getBooleanExtra("is_recommend", false)
        groupId = intent.getStringExtra("trace_info") ?: ""
    }

    /**
     * At most two decimals and no trailing zeros: 10.0 gives "10", 3.456 gives "3.46".
     */
    private val priceFormat = DecimalFormat("###.##")
    private val dateFormat: SimpleDateFormat
    private var price = 0.0

    private var dailySaleId = 0
    private var activityId = 0
    private var isChooseBySelf = false
    private var isRecommend = false
    private var detailBean: WuKongGroupDetailBean? = null
    private var isGuildShare = false
    private var hasProductId = false
    private var videoId = 0
    private var attrValueId = 0

    private var memberId: String? = null

    private var fromSearch = 0
    private var isDirect = false
    private var isMarketMode = false // 用来区分专场模式还是普通商品模式
    private var isGroupBuy = false
    private var couponId = -1

    private var isFirstShow = false

    private var groupId: String = ""

    @SuppressLint("CheckResult")
    fun loadDetail() {
        MiniProgramCodeLoader.bind(ApiRequests.fetchDefaultString(), this).subscribe({ it ->
            openLevelUpPage(it)
        }, {
            logError(it)
        })
    }


    override fun initView() {

        // With a transparent status bar the toolbar and back holder would sit under it. Their
        // height grows by the status bar height and the same amount is used as top padding, so the
        // visible area keeps its size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            val tb = toolbar.layoutParams
            val backLayout = findViewById<RelativeLayout>(R.id.rly_back_holder)
            val back_lp = backLayout.layoutParams
            back_lp.height += DisplayUtils.getStatusBarHeight(this)
            tb.height += DisplayUtils.getStatusBarHeight(this)
            toolbar.layoutParams = tb
            backLayout.layoutParams = back_lp
            toolbar.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0)
            backLayout.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0)
        }

        tv_group_title.setOnClickListener {
            onCopyTitleClick(this, it)
        }
        setupWebView(web_view_detail)
        setupWebView(web_commison, true)

        web_view_detail.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress == 100) {
                    // Progress 100 marks the page as loaded; both web views trigger the same
                    // forwardRefresh.
                    setDetailsEmpty(true)
                    forwardRefresh(this@WuKongGroupDetailActivity)
                }
            }
        }
        web_commison.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress == 100) {
                    setPurchaseNotesEmpty(true)
                    forwardRefresh(this@WuKongGroupDetailActivity)
                }
            }
        }
        // The banner and app bar are made square at full screen width, e.g. 1080 px wide gives
        // 1080 px high.
        val width = DisplayHelper.screenWidth!!
        val lp = banner_product.layoutParams as CollapsingToolbarLayout.LayoutParams
        lp.width = width
        lp.height = width
        banner_product.layoutParams = lp

        val appBarLayoutParams = app_bar.layoutParams as CoordinatorLayout.LayoutParams
        appBarLayoutParams.height = width
        appBarLayoutParams.width = width

        app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onOffsetChanged(this, appBarLayout, verticalOffset)
        })

        iv_float_back.setOnClickListener {
            onBackClick(this, it)
        }
        tv_show_share.setOnClickListener {
            onShareButtonClick(this, it)
        }
        iv_video.setOnClickListener {
            onChooseSkuClick(this, it)
        }
        tv_to_material.setOnClickListener {
            onMaterialClick(this, it)
        }
        tv_qualification.setOnClickListener {
            onQualificationClick(this, it)
        }
        ll_parameter.setOnClickListener {
            showAttrDialog(this, it)
        }
        cl_activity.setOnClickListener {
            onShareClick(this, it)
        }

        ccsv_service.setOpenServiceListener(object : ContactCustomerServiceView.OpenServiceListener {
            override fun onOpenService() {
                if (detailBean != null) {
                    // Ignored until the detail has loaded.
                    ServiceUtil.openCustomerService(this@WuKongGroupDetailActivity, "商品详情页面")
                }
            }
        })
        // launchBy == 2 hides attribute choice, coupons and the cart entry.
        if (groupType == 2) {
            ll_choose_attr.visibility = View.GONE
            ll_choose_coupon.visibility = View.GONE
            tv_shopping_car.visibility = View.GONE
        }
        if (WKSSOUtil.isAuthorizationPending()) {
            iv_vip.visibility = View.VISIBLE
            iv_vip.setOnClickListener {
                onRefreshClick2(this, it)
            }
            // Posted so loadVipBanner runs after iv_vip has been laid out.
            iv_vip.post {
                loadVipBanner(this)
            }
        }
        sc_shopping_car.visibility = View.GONE
        requestGroupDetail()
    }

    fun setupWebView(view: WebView, z: Boolean = false) {
        val settings = view.settings
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(false)
        settings.builtInZoomControls = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // The flag goes to DetailWebViewClient; only web_commison passes true.
        view.webViewClient = DetailWebViewClient(z, this)
        view.setOnLongClickListener {
            onWebViewLongClick(view, it)
        }
    }

    fun requestGroupDetail() {
        val map = mutableMapOf<String, Any>()
        map["id"] = currentPage
        map["is_platform"] = attrValueId
        // member_id is sent only when non-empty; null and "" are both left out.
        if (!TextUtils.isEmpty(memberId)) {
            map["member_id"] = memberId!!
        }
        when {
            (isMarketMode) -> {
                map["daily_sale_id"] = dailySaleId
                map["sale_market_id"] = buyCount
                wuKongGroupDetailPresenter.requestGroupDetail(map)
            }
            (isDirect || isGroupBuy || isLoaded) -> {
                wuKongGroupDetailPresenter.requestGroupDetail(map)
            }
            (groupType == 0 && isFirstShow && isChooseBySelf != true) -> {
                wuKongGroupDetailPresenter.requestDailySaleGroupDetail(map)
            }
            else -> {
                wuKongGroupDetailPresenter.requestGroupDetail(map)
            }
        }

    }

    private var attrText: String = ""

    fun sharePage() {
        // Cleared even when returning early, so a later share result is not taken as a guild
        // share.
        isGuildShare = false
        if (detailBean == null) return
        val params = mutableMapOf<String, Any>()
        val sceneMap = mutableMapOf<String, Any>()
        var flag = 1
        // isDirect is checked before isMarketMode here, which is the reverse of getStatusType. The
        // flag values also differ from getStatusType's codes: 3 for direct, 2 for market, 5 for
        // curated.
        when {
            (isDirect) -> {
                params["page"] = "pages/supermarket/superProduct"
                sceneMap["p"] = currentPage
                flag = 3
            }
            (isMarketMode) -> {
                params["page"] = "pages/product/specialDetail"
                sceneMap["p"] = currentPage
                sceneMap["s"] = buyCount
                sceneMap["d"] = dailySaleId
                flag = 2
            }

            (isChooseBySelf) -> {
                params["page"] = "pages/product/recommendProduct"
                sceneMap["p"] = currentPage
                flag = 5
            }
            (isLoaded) -> {
                params["page"] = "pages/product/selfProduct"
                sceneMap["p"] = currentPage
                flag = 6
            }
            (isGroupBuy) -> {
                params["page"] = "pages/product/hometown"
                sceneMap["p"] = currentPage
                flag = 7
            
            }
            else -> {
                // The default page uses scene keys "t" and "f" where the others use "p".
                params["page"] = "pages/product/product"
                sceneMap["t"] = currentPage
                sceneMap["f"] = attrValueId
                flag = 1
            }
        }


        params["scene"] = sceneMap
        miniProgramSharePresenter.requestShareCode(params, -1, flag)
    }

    fun shareGuildProduct(product: GuildProductBean) {
        // Set before the request so the share result can be told apart from a page share.
        isGuildShare = true
        val params = mutableMapOf<String, Any>()
        val sceneMap = mutableMapOf<String, Any>()
        // order_type 2, 3 and 4 map to the supermarket, special and recommend pages. Any other
        // value uses the default product page with "f" fixed at 1.
        when (product.order_type) {
            2 -> { // 超市商品
                params["page"] = "pages/supermarket/superProduct"
                sceneMap["p"] = product.product_id
            }
            3 -> { // 专场商品
                params["page"] = "pages/product/specialDetail"
                sceneMap["p"] = product.product_id
                sceneMap["s"] = product.sale_market_id
            }
            4 -> {
                params["page"] = "pages/product/recommendProduct"
                sceneMap["p"] = product.product_id
            }
            else -> {
                params["page"] = "pages/product/product"
                sceneMap["t"] = product.product_id
                sceneMap["f"] = 1
            }
        }
        params["scene"] = sceneMap
        miniProgramSharePresenter.requestShareCode(params, -1, product)
    }

    override fun showError(errorMsg: String, code: Int) {
        ToastHelper.showToast(errorMsg)
    }

    /**
     * Null or false leaves the list unchanged. On true, both counters of the coupon at
     * couponPosition go up by 1 and only that row is redrawn. coupons must already be initialised.
     */
    override fun showAvailable(obj: Boolean?) {
        if (obj != null && obj) {
            val coupon = coupons[getCouponPosition()]
            coupon.all_receive_total = coupon.all_receive_total + 1
            val coupon1 = coupons[getCouponPosition()]
            coupon1.no_use_total = coupon1.no_use_total + 1
            couponDialog?.adapter?.notifyItemChanged(getCouponPosition())
        }
    }

    override fun showToggleState(isAttention: Boolean, position: Int) {
        // The detail is reloaded whatever the new attention state or position.
        loadDetail()
    }

    override fun showCouponCode(errorMsg: String) {
        ToastHelper.showToast(errorMsg)
    }

    override fun showAddShoppingCartSuccess() {
        wuKongGroupDetailPresenter.refreshShoppingCarCount()
        // Requires detailBean to be loaded, since cover is read from it.
        sc_shopping_car.showAddAnimation(rl_product_detail, detailBean!!.cover) { }
    }


    override fun showProductCount(count: Int) {
        sc_shopping_car.setCount(count)
    }

    override fun showCoupon(homeCouponBean: HomeCouponBean) {
        if (!homeCouponBean.couponList.isEmpty()) {
            CouponDialog2(this, homeCouponBean, true).apply {
                show()
            }
        }
    }

    override fun finish() {
        super.finish()
        // The presenter is detached after super.finish, so late responses no longer reach this
        // view.
        wuKongGroupDetailPresenter.detachView()
    }


    override fun showDailySaleMsg(data: DailySaleMsgBean) {
        // An empty message returns early and leaves rv_info in its current visibility.
        if (TextUtils.isEmpty(data.msg_text)) {
            return
        }
        rv_info?.visibility = View.VISIBLE
        ImageLoader.with(WuKongApplication.context)
                .load(data.msg_avatar)
                .placeholder(BitmapDrawable(resources, WuKongApplication.instance.avatarBitmap))
                .into(iv_add_icon)
        tv_add_name.text = data.msg_text
    }
}
