package com.renvarex.wukong.ui.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.image.ImageLoader
import app.media.AppHelper
import app.report.ReportTracker
import app.session.UserSession
import app.view2.BuyInfoView
import app.view2.CouponView
import app.view2.EvaluateListView
import app.view2.GuildProductView
import app.view2.MembersDetailView
import app.view2.MiniProgramCodeView
import app.view2.ToggleStateView
import cn.iwgang.countdownview.CountdownView
import cn.jzvd.a_2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralrevan.lib.view.WkSplitLineView
import com.google.android.material.appbar.AppBarLayout
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.CouponBean
import com.renvarex.wukong.mvp.bean.ProductDailyBean
import com.renvarex.wukong.mvp.bean.ProductNowStatus
import com.renvarex.wukong.mvp.bean.ProductParamsBean
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import com.renvarex.wukong.mvp.model.GuideProductMultipleItem
import com.renvarex.wukong.mvp.presenter.EvaluateVideoPresenter
import com.renvarex.wukong.mvp.presenter.GuildProductPresenter
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.mvp.presenter.MiniProgramSharePresenter
import com.renvarex.wukong.mvp.presenter.ReceiveCouponPresenter
import com.renvarex.wukong.mvp.presenter.WebMemberUrlPresenter
import com.renvarex.wukong.mvp.presenter.WuKongGroupDetailPresenter
import com.renvarex.wukong.ui.ProductDetailPreviewActivity
import com.renvarex.wukong.ui.adapter.GuideProductAdapter
import com.renvarex.wukong.ui.fragment.EvaluateVideoFragment
import com.renvarex.wukong.util.ApiRequests
import com.renvarex.wukong.util.ClipboardUtil
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.ImageUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.GuideProductPanel
import com.renvarex.wukong.widget.JzvdStdProductBottomDetail
import com.renvarex.wukong.widget.JzvdStdProductDetail
import com.renvarex.wukong.widget.dialog.CouponDialog
import com.renvarex.wukong.widget.dialog.GoodsBuyDialog
import io.reactivex.disposables.CompositeDisposable
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref
import utils.DisplayUtils
import v0.Disposable

class WuKongGroupDetailActivity : BaseActivity(), BuyInfoView, EvaluateListView, MiniProgramCodeView, ToggleStateView,
    GuildProductView, MembersDetailView, CouponView {


    private var productVideo: JzvdStdProductDetail? = null
    private var videoFragment: EvaluateVideoFragment? = null

    private var currentVideoPosition: Long = 0

    private var fromSearch = 0
    private var groupType = 0
    /**
     * At most two decimals with no trailing zeros: 3.10 becomes "3.1" and 5.0 becomes "5".
     */
    val price_format = DecimalFormat("###.##")
    internal val digitArray = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")

    private var detailBean: WuKongGroupDetailBean? = null
    private var productDaily: ProductDailyBean? = null
    /**
     * Compared by text equality against tv_show_share in onShareButtonClick.
     */
    private val addCartLabel = "加入购物车"
    private var couponId: Int = -1
    private var buyCount = 0
    private var videoId: Int = 0
    private var coupons = arrayListOf<CouponBean>()
    private var isRecommend = false
    private var isDirect = false
    private var isChooseBySelf = false
    private var isMarketMode = false
    private var isGuildShare = false
    private var hasPendingSku: Boolean = false
    private var isCollected: Boolean = false
    private var productId: String = ""
    private var memberId: String? = null
    private var groupId: String = ""
    private var activityId = 0
    private var dailySaleId = 0
    private var hasProductId: Boolean = false
    private var attrValueId = 1
    private var attrText = ""
    private var isGroupBuy = false
    private var productParams: ProductParamsBean = ProductParamsBean()
    private var guideItems = arrayListOf<GuideProductMultipleItem>()
    private var guideAdapter: GuideProductAdapter? = null
    private var loadingDialog4: GoodsBuyDialog? = null
    private var currentPage = 0
    private var price = 0.00
    private var couponPosition = 0
    private var isFirstShow = true
    private var isAddToday = false
    private var isAddNext = false

    /**
     * SimpleDateFormat instances are not thread-safe, so use these only from one thread.
     */
    private val dateTimeFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    private var isDataLoaded: Boolean = false
    private var imagesMissing: Boolean = false

    private var isLoaded: Boolean = false

    private var couponDialog: CouponDialog? = null

    private var countDownTimer: Disposable? = null

    //拖动状态
    private var scrollState = 0
    private var guideView: GuideProductPanel? = null

    /**
     * Every adapter item must be a String or the cast throws ClassCastException. Returning true
     * consumes the long press.
     */
    fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val shareTextId = adapter.data[position]
        val picUrl = shareTextId as String
        ImageUtil.showShareDialog(picUrl)
        return true
    }

    private val compositeDisposable = CompositeDisposable()
    private val presenter by lazy { WuKongGroupDetailPresenter() }
    private val couponPresenter by lazy { ReceiveCouponPresenter() }
    private val evaluateVideoPresenter: EvaluateVideoPresenter by lazy { EvaluateVideoPresenter() }
    private val miniProgramSharePresenter: MiniProgramSharePresenter by lazy { MiniProgramSharePresenter() }
    private val webMemberUrlPresenter: WebMemberUrlPresenter by lazy { WebMemberUrlPresenter() }
    private val guidePresenter: GuildProductPresenter by lazy { GuildProductPresenter() }
    private val memberPresenter: MembersPresenter by lazy { MembersPresenter() }

    /**
     * Attaching here forces every lazy presenter to be created in the constructor, before
     * onCreate, so none of them is actually deferred.
     */
    init {
        couponPresenter.attachView(this)
        presenter.attachView(this)
        evaluateVideoPresenter.attachView(this)
        miniProgramSharePresenter.attachView(this)
        webMemberUrlPresenter.attachView(this)
        guidePresenter.attachView(this)
        memberPresenter.attachView(this)
    }

    companion object {


        fun onShareButtonClick(activity: WuKongGroupDetailActivity, view: View) {
            if (UserSession.isLoggedIn()) {
                // The share button doubles as add-to-cart. The choice rests on its displayed text
                // matching addCartLabel exactly, so both must change together.
                if (activity.findViewById<TextView>(R.id.tv_show_share).text == activity.addCartLabel) {
                    activity.findViewById<TextView>(R.id.tv_shopping_car).performClick()
                } else {
                    activity.sharePage()
                }

            } else {
                LoginOptionActivity.start(activity)
            }
        }

        fun onBackClick(activity: WuKongGroupDetailActivity, view: View) {
            activity.finish()
        }

        fun onOffsetChanged(activity: WuKongGroupDetailActivity, appBarLayout: AppBarLayout, verticalOffset: Int) {
            // Ranges from 0 when fully expanded to 1 when fully collapsed. Example: offset -150
            // with a 300 px scroll range gives 0.5.
            val percent: Float = Math.abs((verticalOffset * 1.0f)) / activity.findViewById<AppBarLayout>(R.id.app_bar).totalScrollRange
            activity.findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(activity.withAlpha(Color.WHITE, percent))
            activity.findViewById<WkSplitLineView>(R.id.toolBarLine).alpha = percent
            // Visibility and status bar flags change only at the two end positions. Offsets in
            // between adjust alpha only and keep the last end state.
            if (verticalOffset == 0) {
                activity.findViewById<RelativeLayout>(R.id.rl_toolbar).visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.rly_back_holder).visibility = View.VISIBLE
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so both branches are
                // guarded. The expanded branch leaves it out.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
            } else if (verticalOffset * -1 == activity.findViewById<AppBarLayout>(R.id.app_bar).totalScrollRange) {
                activity.findViewById<RelativeLayout>(R.id.rl_toolbar).visibility = View.VISIBLE
                activity.findViewById<RelativeLayout>(R.id.rly_back_holder).visibility = View.GONE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
            }
        }

        fun onSupplierClick(activity: WuKongGroupDetailActivity, data: WuKongGroupDetailBean.ShopInfo, view: View) {
            SupplierHomeActivity.start(activity, data.id.toString())
        }

        fun onCartClick(activity: WuKongGroupDetailActivity, view: View) {
            ReportTracker.instance.reportCartEntry("product_detail")
            if (UserSession.isLoggedIn()) {
                RNPageActivity.start(activity, "ShoppingCartPage")
            } else {
                LoginOptionActivity.start(activity)
            }
        }

        fun onCopyTitleClick(activity: WuKongGroupDetailActivity, view: View) {
            ClipboardUtil.copyToClipboard("商品标题", activity.findViewById<TextView>(R.id.tv_group_title).text)
            ToastHelper.instance.show("商品标题已复制到粘贴板")
        }

        fun onAddCartClick(activity: WuKongGroupDetailActivity, view: View) {
            if (!UserSession.isLoggedIn()) {
                activity.openLoginOption()
                return
            }
            // The callback ignores all four of its arguments. The add-cart, buy-now and group
            // buttons all open the same SKU dialog with it.
            activity.showSkuDialog { _, _, _, _ -> }
        }

        fun onBuyNowClick(activity: WuKongGroupDetailActivity, view: View) {
            if (!UserSession.isLoggedIn()) {
                activity.openLoginOption()
                return
            }
            activity.showSkuDialog { _, _, _, _ -> }
        }

        fun onGroupClick(activity: WuKongGroupDetailActivity, view: View) {
            if (UserSession.isLoggedIn()) {
                activity.showSkuDialog { _, _, _, _ -> }
            } else {
                LoginOptionActivity.start(activity)
            }
        }

        fun onCountdownEnd(activity: WuKongGroupDetailActivity, cv: CountdownView, endTime: Long) {
            activity.setTeamCountdown(endTime)
        }

        /**
         * The Ref holders are shared with the caller, so each scroll event sees the video
         * instances and header height as they are set later.
         */
        fun onScrollChanged(video1: Ref.ObjectRef<JzvdStdProductBottomDetail?>, video2: Ref.ObjectRef<JzvdStdProductBottomDetail?>, activity: WuKongGroupDetailActivity, heightVideo: Ref.IntRef, v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            val videoNow1 = video1.element

            // 5: playing state of the player
            if (videoNow1 != null) {
                // heightVideo is the value written by measureHeaderHeight, and stays whatever the
                // caller put there until that runs.
                if (scrollY > heightVideo.element) {
                    if (videoNow1.a == 5) {
                        a_2.l()
                    }
                }
            }

            val videoNow2 = video2.element

            if (videoNow2 != null) {
                // The second video's threshold stacks the first video's height on the header
                // height. video1.element!! throws if a second video exists without a first.
                if (scrollY > heightVideo.element + video1.element!!.height) {
                    if (videoNow2.a == 5) {
                        a_2.l()
                    }
                }
            }

            val jzvdStdProductDetail = activity.productVideo
            if (jzvdStdProductDetail != null) {
                // Tiny mode starts only past 10 px of scroll and ends only at 5 px or less. The 6
                // to 10 px band in between keeps small scroll jitter from switching it on and off.
                if (scrollY > 10 && jzvdStdProductDetail.b != 2 && activity.scrollState == 0 && jzvdStdProductDetail.a == 5) {
                    jzvdStdProductDetail.enterTiny(300, 300)
                } else {
                    if (scrollY <= 5) {
                        if (jzvdStdProductDetail.isTiny) {
                            // Posts exitTiny to the current thread's looper, so it runs on a later
                            // pass after this scroll callback has returned.
                            Handler().post { stopVideoPlayback(jzvdStdProductDetail) }
                        }
                    }
                }
            }
        }

        private fun stopVideoPlayback(jzvdStdProductDetail: JzvdStdProductDetail) {
            jzvdStdProductDetail.exitTiny()
        }

        fun measureHeaderHeight(heightVideo: Ref.IntRef, activity: WuKongGroupDetailActivity, video1: Ref.ObjectRef<JzvdStdProductBottomDetail?>) {
            val clHeader = activity.findViewById<ConstraintLayout>(R.id.cl_header)
            val llText = activity.findViewById<LinearLayout>(R.id.ll_text)
            val viewBg1 = activity.findViewById<View>(R.id.view_bg1)
            val viewBg = activity.findViewById<View>(R.id.view_bg)
            val llChoose = activity.findViewById<LinearLayout>(R.id.ll_choose)
            // View heights read as 0 before layout, so this sum is only meaningful after the views
            // have been measured.
            val headerHeight = clHeader.height +
                    llText.height +
                    viewBg1.height +
                    viewBg.height +
                    llChoose.height +
                    DensityUtil.dp2px(48)
            // Example: header parts summing to 900 px, plus 48 dp (144 px at density 3), a 600 px
            // video and a 72 px status bar gives 1716 px.
            val heightLocal =
                headerHeight + video1.element!!.height + DisplayUtils.instance.getStatusBarHeight(activity)
            heightVideo.element = heightLocal
        }

        fun onVideoTinyCheck(activity: WuKongGroupDetailActivity) {
            val jzvdStdProductDetail = activity.productVideo
            if (jzvdStdProductDetail != null) {
                Log.e("isTiny", jzvdStdProductDetail.isTiny.toString())
                if (jzvdStdProductDetail.isTiny) {
                    jzvdStdProductDetail.exitTiny()
                }
            }
        }

        /**
         * 展示大图
         */
        fun onBannerClick(activity: WuKongGroupDetailActivity, bannerList: ArrayList<*>, view: Any?, position: Int) {
            activity.productVideo?.let {
                // j!! throws when the player has no value for it. Without a productVideo, the last
                // stored position (initially 0) is passed to the preview.
                activity.currentVideoPosition = it.j!!
            }
            ProductDetailPreviewActivity.start(activity, position, bannerList, activity.currentVideoPosition)
        }

        fun onVideoItemClick(activity: WuKongGroupDetailActivity, bean: WuKongGroupDetailBean, position: Int, view: View) {
            AppHelper.checkNetworkAndDownload(activity, bean.detail_videos[position])
        }

        fun onChooseSkuClick(activity: WuKongGroupDetailActivity, view: View) {
            activity.loadEvaluateVideos(activity.detailBean!!, true)
        }

        fun onRefreshClick(activity: WuKongGroupDetailActivity, view: View) {
            activity.loadHometownRecommend()
        }

        fun getVideoDetail(activity: WuKongGroupDetailActivity): JzvdStdProductDetail? {
            return activity.productVideo
        }

        fun getEvaluateFragment(activity: WuKongGroupDetailActivity): EvaluateVideoFragment? {
            return activity.videoFragment
        }

        fun getSelectedIndex(activity: WuKongGroupDetailActivity): Int {
            return activity.couponId
        }

        fun getCouponList(activity: WuKongGroupDetailActivity): ArrayList<CouponBean> {
            return activity.coupons
        }

        fun getDetailBean(activity: WuKongGroupDetailActivity): WuKongGroupDetailBean? {
            return activity.detailBean
        }

        fun getQuantity(activity: WuKongGroupDetailActivity): Int {
            return activity.currentPage
        }

        fun getGuideItems(activity: WuKongGroupDetailActivity): ArrayList<GuideProductMultipleItem> {
            return activity.guideItems
        }

        fun loadVipBanner(activity: WuKongGroupDetailActivity) {
            val layoutParams = activity.findViewById<ImageView>(R.id.iv_vip).layoutParams
            // Height is 11% of the width. Example: 1080 px wide gives 118 px (118.8 truncated).
            // Before layout the width is 0, giving height 0.
            layoutParams.height = (activity.findViewById<ImageView>(R.id.iv_vip).width * 0.11).toInt()
            activity.findViewById<ImageView>(R.id.iv_vip).layoutParams = layoutParams
            ImageLoader.requestManager(activity)
                .load(WuKongApplication.instance.globalConfig!!.upgrade_shop_bg)
                .placeholder(2131231103)
                .error(2131231103)
                .into(activity.findViewById<ImageView>(R.id.iv_vip))
        }

        fun onHomeTownClick(data: ProductNowStatus, view: View) {
            val bundle = Bundle()
            bundle.putInt("hometown_id", data.hometown_id)
            // Starts the page from whichever activity ApiRequests reports as current, not from
            // this one, and throws if there is none.
            RNPageActivity.start(ApiRequests.getCurrentActivity()!!, "WKPageHomeTownDetailPage", "", bundle)
        }

        fun onMaterialClick(activity: WuKongGroupDetailActivity, view: View) {
            if (UserSession.isLoggedIn()) {
                // Market mode (3) wins over direct (2), which wins over choose-by-self (4). With
                // none of these set, the type stays 1.
                var type = 1
                if (activity.isMarketMode) {
                    type = 3
                } else if (activity.isDirect) {
                    type = 2
                } else if (activity.isChooseBySelf) {
                    type = 4
                }
                ProductMaterialActivity.start(
                    activity,
                    activity.detailBean!!,
                    type,
                    activity.currentPage,
                    activity.buyCount,
                    activity.attrValueId,
                    activity.groupType == 2
                )
            } else {
                LoginOptionActivity.start(activity)
            }
        }

        fun onQualificationClick(activity: WuKongGroupDetailActivity, view: View) {
            QualificationActivity.start(activity, activity.detailBean!!)
        }

        fun openLevelUpPage(host: String) {
            // Appends the path straight onto host, so a host ending in "/" yields a double slash
            // before "#".
            val levelUpUrlBuffer = StringBuffer(host)
                .append("/#/levelUp")
                .append("?need_app_token=1")
            WebActivity.start(ApiRequests.getCurrentActivity()!!, levelUpUrlBuffer.toString())
        }

        fun getProductId(activity: WuKongGroupDetailActivity): String {
            return activity.productId
        }

        fun getShareTitleText(activity: WuKongGroupDetailActivity): String {
            return activity.typeCode
        }

        fun getShareContent(activity: WuKongGroupDetailActivity): String {
            return activity.groupId
        }

        fun forwardToggleState(activity: WuKongGroupDetailActivity, state: Boolean) {
            activity.submitVideoForType(state)
        }

        fun getStockLevel(activity: WuKongGroupDetailActivity): Int {
            return activity.statusType
        }

        fun getBuyCount(activity: WuKongGroupDetailActivity): Int {
            return activity.buyCount
        }

        fun forwardRefresh(activity: WuKongGroupDetailActivity) {
            activity.tryFinishLoading()
        }

        fun getDigitArray(activity: WuKongGroupDetailActivity): Array<out String> {
            return activity.digitArray
        }

        fun getProductTitle(activity: WuKongGroupDetailActivity): String {
            return activity.sourceName
        }

        fun getLayoutHeight(activity: WuKongGroupDetailActivity): Int {
            return activity.fromSearch
        }

    }


}
