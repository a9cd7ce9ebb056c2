package com.renvarex.wukong.ui.activity

import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.BuyInfoBean
import com.renvarex.wukong.mvp.bean.BuyProductBean
import com.renvarex.wukong.mvp.bean.CouponBean
import com.renvarex.wukong.mvp.bean.GuildProductBean
import com.renvarex.wukong.mvp.bean.Product
import com.renvarex.wukong.mvp.bean.ProductDailyBean
import com.renvarex.wukong.mvp.bean.ProductNowStatus
import com.renvarex.wukong.mvp.bean.ProductParamsBean
import com.renvarex.wukong.mvp.bean.ShoppingCartItemVo
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import com.renvarex.wukong.mvp.model.GuideProductMultipleItem
import com.renvarex.wukong.mvp.presenter.EvaluateVideoPresenter
import com.renvarex.wukong.mvp.presenter.GuildProductPresenter
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.mvp.presenter.MiniProgramSharePresenter
import com.renvarex.wukong.mvp.presenter.ReceiveCouponPresenter
import com.renvarex.wukong.mvp.presenter.WebMemberUrlPresenter
import com.renvarex.wukong.mvp.presenter.WuKongGroupDetailPresenter
import com.renvarex.wukong.ui.fragment.EvaluateVideoFragment
import com.renvarex.wukong.util.ImageUtil
import com.renvarex.wukong.util.LinkRouter
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.JzvdStdProductDetail
import com.renvarex.wukong.widget.NoScrollWebView
import com.renvarex.wukong.widget.TeamButtonLayout
import com.renvarex.wukong.widget.TipRecyclerView
import com.renvarex.wukong.widget.dialog.CouponDialog
import com.renvarex.wukong.widget.dialog.GroupActivityShareDialog
import com.renvarex.wukong.widget.dialog.ProductParamsDialog
import app.view2.BuyInfoView
import app.view2.CouponView
import app.view2.EvaluateListView
import app.view2.GuildProductView
import app.view2.MembersDetailView
import app.view2.MiniProgramCodeView
import app.view2.ToggleStateView
import app.report.ReportTracker
import app.session.UserSession
import java.text.SimpleDateFormat

class WuKongGroupDetailActivity : BaseActivity(),
    BuyInfoView,
    EvaluateListView,
    MiniProgramCodeView,
    ToggleStateView,
    GuildProductView,
    MembersDetailView,
    CouponView {

    private var isLoaded = false
    private var buyCount: Int = 0
    private var isDirect: Boolean = false
    private var isChooseBySelf: Boolean = false
    private var productDaily: ProductDailyBean? = null

    //视频播放控件
    private var productVideo: JzvdStdProductDetail? = null
    private var isRecommend = false
    private var fromSearch: Int = 0
    private var groupType: Int = 0
    private var scrollState = 0
    private var couponDialog: CouponDialog? = null  //优惠券对话框
    private var currentPage = 0
    private var hasPendingSku = false
    private var activityId: Int = 0
    private var isCollected = false
    private var imagesMissing = false
    private var detailBean: WuKongGroupDetailBean? = null
    private var videoFragment: EvaluateVideoFragment? = null
    private var videoId = 0
    private var isMarketMode = false
    private var isGroupBuy = false

    private val viewCache = mutableMapOf<Int, View>()
    private lateinit var dateFormat: SimpleDateFormat
    private var extraText: String = ""
    private var attrValueId: Int = 0
    /**
     * -1 is the default. buySku treats both -1 and 0 as no coupon.
     */
    private var couponId: Int = -1
    private var productId: String = ""
    private var coupons: ArrayList<CouponBean> = ArrayList()
    private var guideItems: ArrayList<GuideProductMultipleItem> = ArrayList()
    private var groupId: String = ""
    private var productParams: ProductParamsBean? = null

    companion object STARTER {

        fun showAttributesDialog(activity: WuKongGroupDetailActivity, view: View) {
            ProductParamsDialog(activity, activity.detailBean?.attributes).show()
        }

        fun setAttrSelected(activity: WuKongGroupDetailActivity, attrSelected: Boolean) {
            activity.imagesMissing = attrSelected
        }

        fun setPurchaseNotesEmpty(activity: WuKongGroupDetailActivity, notesEmpty: Boolean) {
            // This is the same flag bindDetailWeb sets when purchase_notes is empty.
            activity.isCollected = notesEmpty
        }

        @JvmStatic
        fun getAttrValueId(activity: WuKongGroupDetailActivity): Int {
            return activity.attrValueId
        }

        fun setDetailsEmpty(activity: WuKongGroupDetailActivity, detailsEmpty: Boolean) {
            // This is the same flag bindDetailWeb sets when details is empty.
            activity.hasPendingSku = detailsEmpty
        }

        fun isSelectedFlag(activity: WuKongGroupDetailActivity): Boolean {
            return activity.isRecommend
        }

        fun setEvaluateFragment(
            activity: WuKongGroupDetailActivity,
            fragment: EvaluateVideoFragment?
        ) {
            activity.videoFragment = fragment
        }

        @JvmStatic
        fun onRefreshClick2(activity: WuKongGroupDetailActivity, view: View) {
            activity.loadDetail()
        }

        fun updateActivityIds(activity: WuKongGroupDetailActivity, activityId: Int, couponTypeId: Int) {
            activity.takeCoupon(activityId, couponTypeId)
        }

        @JvmStatic
        fun setTabIndex(activity: WuKongGroupDetailActivity, index: Int) {
            activity.scrollState = index
        }

        fun setProductParams(activity: WuKongGroupDetailActivity, params: ProductParamsBean?) {
            activity.productParams = params
        }

        @JvmStatic
        fun setSelectedSpec(activity: WuKongGroupDetailActivity, spec: String) {
            activity.productId = spec
        }

        @JvmStatic
        fun onSkuSelected(
            activity: WuKongGroupDetailActivity,
            sku: WuKongGroupDetailBean.Buy.Sku,
            skuImage: WuKongGroupDetailBean.AttrImagesItem?,
            count: Int,
            attrValue: String,
        ) {
            activity.buySku(sku, skuImage, count, attrValue)
        }

        @JvmStatic
        fun showCouponDialog(host: WuKongGroupDetailActivity, view: View) {
            // The dialog is built on the first click only and then reused with the same coupon
            // list. Its listener is replaced on every show.
            if (host.couponDialog == null) {
                host.couponDialog = CouponDialog(host, host.coupons)
            }
            host.couponDialog?.setListener(object : CouponDialog.CouponSelectListener {
                override fun onUseTips() {}

                override fun onCouponSelected(position: Int) {}

                // The activity id and coupon type id are both read from the same entry of
                // getCouponList at the tapped position.
                override fun onCouponDetailClick(position: Int) {
                    host.setCurrentPosition(position)
                    updateActivityIds(
                        host,
                        getCouponList(host)[position].activity_id,
                        getCouponList(host)[position].coupon_type_id
                    )
                }
            })
            host.couponDialog?.show()
        }

        fun onShareClick(activity: WuKongGroupDetailActivity, view: View) {
            if (UserSession.isLoggedIn()) {
                GroupActivityShareDialog.show(activity)
            } else {
                LoginOptionActivity.start(activity)
            }
        }

        @JvmStatic
        fun refreshAttrList(activity: WuKongGroupDetailActivity) {
            activity.findViewById<RecyclerView>(R.id.rv_attr_list)
                .adapter
                ?.notifyDataSetChanged()
        }

        @JvmStatic
        fun setVideoPlayer(activity: WuKongGroupDetailActivity, player: JzvdStdProductDetail) {
            activity.productVideo = player
        }

        fun onGuildChildClick(
            activity: WuKongGroupDetailActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            when (view.id) {
                R.id.btn_buy -> {
                    startFromGuild(
                        activity,
                        activity.guideItems[position].data as GuildProductBean
                    )
                }
                R.id.iv_share -> {
                    activity.shareGuildProduct(activity.guideItems[position].data as GuildProductBean)
                }
            }
        }

        @JvmStatic
        fun onWebViewLongClick(webView: WebView, view: View): Boolean {
            val result = webView.hitTestResult
            // Only image hits are consumed; returning false lets the WebView handle other long
            // presses. extra must be non-null for image hits, or this throws.
            if (result.type == WebView.HitTestResult.IMAGE_TYPE) {
                val imageUrl = result.extra!!
                ImageUtil.showShareDialog(imageUrl)
                return true
            }
            return false
        }

        fun onProductDetailClick(
            product: Product,
            view: View
        ) {
            LinkRouter
                .startGroupDetail(
                    ProductNowStatus(
                        type = 7,
                        product_id = product.product_id
                    )
                )
        }
    }

    private fun requestReceiveCoupon() {
        if (UserSession.isLoggedIn().not()) return
        // Needs detailBean loaded or this throws. Without a login nothing is sent.
        val params = hashMapOf(
            "type" to 4,
            "place_id" to detailBean!!.product_id
        )
        receiveCouponPresenter.receiveCoupon(params)
    }

    private fun requestPriceInfo() {
        if (UserSession.isLoggedIn().not()) return
        // groupType 2 never requests the coupon list, and logged-out users never do either.
        if (groupType == 2) return
        val params = hashMapOf(
            "price" to 0,
            "product_id" to detailBean!!.product_id
        )
            .apply {
                // Market mode sends place 2 with place_id = buyCount. Otherwise place is 1 for
                // direct and 4 for everything else.
                if (isMarketMode) {
                    this["place_id"] = buyCount
                    this["place"] = 2
                } else {
                    if (isDirect) this["place"] = 1
                    else this["place"] = 4
                }
            }
        wuKongGroupDetailPresenter.loadCouponList(params)
    }

    private fun requestProductStatus() {
        val params = mapOf("product_id" to detailBean!!.product_id)
        wuKongGroupDetailPresenter.loadProductDetail(params)
    }

    private fun requestProductTeam() {
        val params = mapOf("product_id" to detailBean!!.product_id)
        wuKongGroupDetailPresenter.loadDailySale(params)
    }

    private fun loadEvaluateVideos(detail: WuKongGroupDetailBean,
                                   hasPrePageImpression: Boolean) {
        // In SSO mode no evaluation videos are loaded.
        if (WKSSOUtil.isSsoMode()) {
            return
        }
        val params = mapOf(
            "product_id" to (if (detail.id != 0) detail.id else detail.product_id),
            "page" to 1,
            "limit" to 15
        )
        evaluateVideoPresenter.loadVideos(params, hasPrePageImpression, true)
    }

    override fun showBuyInfos(data: MutableList<BuyInfoBean>?) {
        // The tip list is shown only with five or more entries. Null, empty or fewer entries hide
        // it.
        if (data.isNullOrEmpty().not() && data!!.size >= 5) {
            findViewById<TipRecyclerView>(R.id.rl_buy).visibility = View.VISIBLE
            findViewById<TipRecyclerView>(R.id.rl_buy).setDataAndStartAnimation(data)
        } else {
            findViewById<TipRecyclerView>(R.id.rl_buy).visibility = View.GONE
        }
    }

    private fun loadGuideProducts() {
        val params = mutableMapOf(
            "limit" to 18,
            "type" to 1
        )
        guidePresenter.getGuideList(params, true)
    }

    private fun loadGuildList() {
        val params = mutableMapOf("limit" to 20)
        // The first match wins: direct gives 2, market gives 3 (and also sends market_id =
        // buyCount), choose-by-self gives 4, loaded or group buy gives 0, otherwise 1. Any
        // non-zero groupType always requests type 4.
        val type = if (groupType == 0) {
            if (isDirect) 2
            else if (isMarketMode) {
                params["market_id"] = buyCount
                3
            } else if (isChooseBySelf) 4
            else if (isLoaded || isGroupBuy) 0
            else 1
        } else {
            4
        }
        params["type"] = type
        guidePresenter.getGuideList(params)
    }

    fun requestHometownProducts() {
        val params = mapOf(
            "limit" to 3,
            "page" to 1,
            "hometown_id" to detailBean?.now_status?.hometown_id!!,
            "product_id" to detailBean?.product_id!!
        )
        wuKongGroupDetailPresenter.loadHomeTownPage(params)
    }

    /**
     * Presenters are built on first use, so a request path that never runs creates none.
     */
    private val receiveCouponPresenter by lazy {
        ReceiveCouponPresenter(this)
    }
    private val guidePresenter by lazy { GuildProductPresenter(this) }
    private val memberPresenter by lazy { MembersPresenter(this) }
    private val miniProgramSharePresenter by lazy { MiniProgramSharePresenter(this) }
    private val wuKongGroupDetailPresenter by lazy {
        WuKongGroupDetailPresenter(this)
    }
    private val evaluateVideoPresenter by lazy {
        EvaluateVideoPresenter(this)
    }
    private val webMemberUrlPresenter by lazy {
        WebMemberUrlPresenter(this)
    }

    override fun showDailyProduct(data: ProductDailyBean) {
        productDaily = data
        findViewById<TeamButtonLayout>(R.id.tbl_team).bind(
            data.today_products_count,
            data.current_daily_product_number,
            data.product_has_today_daily == 1,
            data.tomorrow_products_count,
            data.next_daily_product_number,
            data.product_has_tomorrow_daily == 1
        )

        findViewById<RelativeLayout>(R.id.lly_add_holder).visibility = View.VISIBLE

        dismissLoading()
        requestProductTeam()
    }

    override fun showError(
        errorMsg: String,
        errorCode: Int
    ) {
        ToastHelper.showToast(errorMsg)
    }

    override fun trackPageEnd() {
        // Sends the same fields as the enter report in trackPageStart.
        ReportTracker
            .reportLeaveProductDetail(
                this,
                getActivityId().toString(),
                getTypeCode(),
                getSourceName(),
                groupId,
                couponId,
                fromSearch
            )
    }

    /**
     * Order decides the code when several flags are set. isGroupBuy wins over isDirect, which wins
     * over isMarketMode, so isDirect and isMarketMode both true gives "6".
     */
    private fun getTypeCode() = when {
        isGroupBuy -> "9"
        isDirect -> "6"
        isMarketMode -> "5"
        videoId != 0 -> "4"
        isChooseBySelf -> "1"
        groupType == 1 -> "3"
        else -> "2"
    }

    fun bindDetailWeb(bean: WuKongGroupDetailBean) {
        // Both flags are reset first so an empty field from an earlier bean does not carry over.
        // They are set before tryFinishLoading so it sees this bean's state.
        hasPendingSku = false
        isCollected = false
        if (bean.details.isNullOrEmpty()) {
            hasPendingSku = true
        } else {
            findViewById<NoScrollWebView>(R.id.web_view_detail)
                .loadUrl(bean.details)
        }
        if (bean.purchase_notes.isNullOrEmpty()) {
            isCollected = true
        } else {
            findViewById<NoScrollWebView>(R.id.web_commison)
                .loadUrl(bean.purchase_notes)
        }
        tryFinishLoading()
    }

    override fun trackPageStart() {
        ReportTracker
            .reportEnterProductDetail(
                this,
                getActivityId().toString(),
                getTypeCode(),
                getSourceName(),
                groupId,
                couponId,
                fromSearch
            )
    }

    private fun getActivityId(): Int {
        // activityId 0 means none was given, so currentPage is reported instead.
        return if (activityId == 0) {
            currentPage
        } else {
            activityId
        }
    }

    private fun buySku(
        sku: WuKongGroupDetailBean.Buy.Sku,
        skuImage: WuKongGroupDetailBean.AttrImagesItem?,
        count: Int,
        attrValue: String
    ) {
        // The image falls back from the SKU image to the first album picture, then to "". album
        // must be non-null or this throws.
        val image = if (skuImage != null) skuImage.image else detailBean!!.album!!.let { album ->
            if (album.size > 0) album[0] else ""
        }
        // The local attrValueId shadows the field. cart_id gets the chosen image's attribute id (0
        // when there is no image), while hometown_point_attr_id below reads the field
        // this.attrValueId.
        val attrValueId = skuImage?.product_attr_val_id ?: 0
        val status = getStatusType()
        var place = 0
        var attrId = 0
        // Place depends on status: 3 uses currentPage, 4 uses buyCount, and 7 uses couponId or
        // hometown_id. Any other status leaves place and attrId at 0.
        when (status) {
            3 -> {
                place = currentPage
                attrId = this.attrValueId
            }
            4 -> place = buyCount
            7 -> {
                // couponId 为 -1 或 0 时改用 hometown_id
                place = if (couponId != -1 && couponId != 0) {
                    couponId
                } else {
                    detailBean!!.now_status!!.hometown_id
                }
            }
        }
        // Keeps the text after "选择", drops double quotes and trims, so 选择 "红色" becomes 红色. If "选择"
        // is absent, the whole string is kept.
        val result = attrValue.substringAfter("选择")
            .replace("\"", "")
            .trim()
        val product = ShoppingCartItemVo(
            image,
            detailBean!!.name,
            count,
            sku.sku_id,
            result,
            status,
            place,
            cart_id = attrValueId,
            hometown_point_attr_id = attrId,
            is_buy = if (isRecommend) 1 else 0
        )
        // The order carries one shop holding only this item, tagged with the product's
        // supplier_id.
        val shop = BuyProductBean(
            arrayListOf(product),
            detailBean!!.supplier_id
        )
        ConfirmOrderActivity.start(
            this,
            arrayListOf(shop),
            false,
            fromSearch,
            couponId,
            detailBean!!.other_tags.can_use_consumption
        )
    }
}
