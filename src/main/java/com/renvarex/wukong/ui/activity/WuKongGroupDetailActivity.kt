/*
 * Shows one product's detail page and lets the user buy it, add it to a cart, share it, take
 * coupons or add it to a daily team, depending on how the screen was opened. initData reads the
 * intent flags (special market, supermarket, curated, hometown, launch source and ids), and
 * initView wires the layout. requestGroupDetail then picks a presenter call, and showGroupDetail
 * binds the returned WuKongGroupDetailBean; the follow-up requests (coupons, guide list, hometown
 * products, evaluation videos) read it back through detailBean. The view-interface overrides
 * receive presenter results, while companion functions hold most click, scroll and launch helpers
 * and reach private state through their activity argument. A loading placeholder stays until
 * tryFinishLoading sees the detail page, the purchase notes and the spec images all marked ready,
 * and getStatusType, getTypeCode and sharePage derive their codes from the same flags in different
 * orders.
 */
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
import com.bumptech.glide.Glide
import app.media.AppHelper
import app.report.ReportTracker
import app.session.UserSession
import app.view2.BuyInfoView
import app.view2.CouponView
import app.view2.EvaluateVideoView
import app.view2.GuildProductView
import app.view2.MembersDetailView
import app.view2.MiniProgramCodeView
import app.view2.ToggleStateView
import cn.iwgang.countdownview.CountdownView
import cn.iwgang.countdownview.DynamicConfig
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
import android.os.CountDownTimer
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.renvarex.wukong.mvp.bean.BuyInfoBean
import com.renvarex.wukong.mvp.bean.BuyProductBean
import com.renvarex.wukong.mvp.bean.GuildProductBean
import com.renvarex.wukong.mvp.bean.Product
import com.renvarex.wukong.mvp.bean.ShoppingCartItemVo
import com.renvarex.wukong.util.LinkRouter
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.NoScrollWebView
import com.renvarex.wukong.widget.TeamButtonLayout
import com.renvarex.wukong.widget.TipRecyclerView
import com.renvarex.wukong.widget.dialog.GroupActivityShareDialog
import com.renvarex.wukong.widget.dialog.ProductParamsDialog
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.renvarex.wukong.mvp.bean.DailySaleMsgBean
import com.renvarex.wukong.mvp.bean.HomeCouponBean
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.ServiceUtil
import com.renvarex.wukong.widget.ContactCustomerServiceView
import com.renvarex.wukong.widget.dialog.HomeCouponPopupDialog
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_wu_kong_goods_detail.*
import app.rx.RxLifecycleHelper
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.EvaluateVideoBean
import app.event.DualFlagEvent
import org.greenrobot.eventbus.EventBus
import android.view.LayoutInflater
import com.renvarex.wukong.util.DateFormatter
import com.renvarex.wukong.util.PriceFormatter
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.ProductMediaBannerAdapter
import app.ui.VideoBannerViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.renvarex.wukong.mvp.bean.MutipleBannerBean
import com.renvarex.wukong.ui.adapter.ListImgAdapter
import com.renvarex.wukong.ui.adapter.NotShipAdapter
import com.renvarex.wukong.util.AutoLinearLayoutManager
import com.renvarex.wukong.util.DateUtils
import com.renvarex.wukong.widget.JZMediaIjk
import com.renvarex.wukong.widget.ShoppingCarView
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.zhy.view.flowlayout.FlowLayout
import android.app.Activity
import android.content.Context
import android.view.WindowManager
import com.google.gson.Gson
import com.renvarex.wukong.mvp.bean.AddDailyProductsBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.MiniProgramCodeBean
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.ui.fragment.EvaluateVideoListener
import com.renvarex.wukong.widget.dialog.addteamdialog.AddTeamDetailDialog
import app.team.TeamItemBuilder
import app.event.MembersUpdatedEvent
import app.event.RefreshEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WuKongGroupDetailActivity : BaseActivity(), BuyInfoView, EvaluateVideoView, MiniProgramCodeView, ToggleStateView,
    GuildProductView, MembersDetailView, CouponView {


    /**
     * Banner video player, recorded by setVideoPlayer whenever the banner scrolls over a video
     * page. The scroll, back-press, preview and result logic read it and skip their video steps
     * while it is still null.
     */
    private var productVideo: JzvdStdProductDetail? = null
    /**
     * Evaluation-video overlay hosted in fl_video_content. It is non-null while added, and both
     * removal paths (back press and the fragment's primary action) remove the fragment, hide the
     * container and set this back to null.
     */
    private var videoFragment: EvaluateVideoFragment? = null

    /**
     * Playback position of the banner video, copied from the player just before the preview screen
     * opens so the preview can start from it.
     */
    private var currentVideoPosition: Long = 0

    /**
     * Raw is_from_search extra. It is passed on unchanged to page reports, order confirmation and
     * both share screens.
     */
    private var fromSearch = 0
    /**
     * Value of the launchBy extra, 0 when absent. Any non-zero value hides sharing and the
     * countdown in showGroupDetail. Value 1 forces status 1 and type code 3, and value 2 hides the
     * spec, coupon and cart rows and never requests coupons.
     */
    private var launchSource = 0
    /**
     * Same pattern as priceFormat below ("##0.##": at most two decimals, trailing zeros dropped).
     * The price binding in this class formats through priceFormat.
     */
    val price_format = DecimalFormat("##0.##")
    /**
     * Digit strings "0" to "9", exposed to other code through the companion getDigitArray.
     */
    internal val digitArray = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")

    /**
     * Latest detail payload, set at the start of showGroupDetail. Many requests read product_id or
     * now_status from it with !!, so they may only run after a detail has been delivered.
     */
    private var detailBean: WuKongGroupDetailBean? = null
    /**
     * Daily-team numbers from showDailyProduct. showAddedProducts does nothing while this is still
     * null.
     */
    private var productDaily: ProductDailyBean? = null
    /**
     * The label "加入购物车" (add to cart). WK-shop mode writes it onto tv_show_share, and
     * onShareButtonClick compares the button text against it to decide between adding to the cart
     * and sharing.
     */
    private val addCartLabel = "加入购物车"
    /**
     * -1 when no hometown_id extra was given. buySku treats both -1 and 0 as unset and then uses
     * the detail's now_status.hometown_id instead.
     */
    private var hometownId: Int = -1
    /**
     * Special-market id from the intent, 0 when absent. It is sent with market-mode requests,
     * placed in the share scene and path, and used as buySku's place for status 4.
     */
    private var saleMarketId = 0
    /**
     * A non-zero videoId makes getTypeCode return "4". It is also sent as video_id by
     * submitVideoForType.
     */
    private var videoId: Int = 0
    /**
     * Coupons shown in the coupon row and in CouponDialog. showCouponList replaces the whole list,
     * showCoupons appends to it, and showAvailable updates the entry at couponPosition.
     */
    private var coupons = arrayListOf<CouponBean>()
    private var isRecommend = false
    private var isFromSupermarket = false
    private var isChooseBySelf = false
    private var isMarketMode = false
    private var isGuildShare = false
    /**
     * These two flags and specImagesReady must all be true before tryFinishLoading hides the
     * loading placeholder. bindDetailWeb resets both of these two to false for each new detail.
     */
    private var detailWebReady: Boolean = false
    private var purchaseNotesReady: Boolean = false
    /**
     * Spec text stored through setSelectedSpec. While it is empty, showGroupDetail writes the
     * "请选择" prompt with the attribute names into tv_choose_attr.
     */
    private var selectedSpecText: String = ""
    /**
     * Optional member_id extra. requestGroupDetail sends it only when it is non-empty.
     */
    private var memberId: String? = null
    /**
     * trace_info extra, or "" when absent. It is sent with every page, share and hometown report.
     */
    private var traceInfo: String = ""
    /**
     * product_id extra, 0 when absent. getReportedProductId then reports groupGoodsId instead.
     */
    private var productId = 0
    /**
     * daily_sale_id extra. In market mode a 0 is replaced in initData by the application-wide
     * dailySaleId, and the value then goes into the detail request and the share scene.
     */
    private var dailySaleId = 0
    private var hasProductId: Boolean = false
    /**
     * is_platform extra, 1 when missing. It is sent with the detail request and used in the
     * default share scene "f" and the share path.
     */
    private var isPlatform = 1
    /**
     * cover_image extra. showAddedProducts passes it to TeamItemBuilder.buildItems.
     */
    private var coverImage = ""
    private var isHometownProduct = false
    private var productParams: ProductParamsBean = ProductParamsBean()
    /**
     * Backing list of guideAdapter, shared by reference. showGuildProducts rewrites its title and
     * product entries in place, and the grid span lookup and the item decoration both index into
     * it by adapter position.
     */
    private var guideItems = arrayListOf<GuideProductMultipleItem>()
    private var guideAdapter: GuideProductAdapter? = null
    private var skuDialog: GoodsBuyDialog? = null
    /**
     * Exposes the cached SKU dialog, which showSkuDialog creates and rebuilds.
     */
    fun getSpecDialog() = skuDialog
    var attrStr = ""
    private var groupGoodsId = 0
    /**
     * orderPrice extra, with -1.0 meaning absent. Any other value replaces the shown price when
     * the detail has close == 1, and it is the fallback when the server's price strings cannot be
     * parsed.
     */
    private var price = 0.00
    /**
     * Index into coupons of the coupon last chosen in CouponDialog. showAvailable updates the
     * coupon at this index.
     */
    private var couponPosition = 0
    /**
     * is_use_daily_sale_api extra, true by default. When true, a launchSource-0 entry that matches
     * no other mode and is not curated loads through loadGroupDetailInfo instead of
     * loadGroupDetail.
     */
    private var useDailySaleApi = true
    /**
     * Record which team (today or next) the product was added to in setLoadingMore.
     * finishWithResult returns both values in the result intent.
     */
    private var isAddToday = false
    private var isAddNext = false

    /**
     * Parses service_time, which is the countdown start, in the seconds-precision format.
     */
    private val dateTimeFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * Parses tomorrow_daily_sale_time in buildSaleTimeText, which has minute precision.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    /**
     * Set true at the start of showGroupDetail. The panel branch of showGuildProducts applies its
     * daily-sale availability rules only while this is still false.
     */
    private var isDataLoaded: Boolean = false
    /**
     * Third readiness flag. It becomes true when the detail has no spec images or when the
     * spec-image adapter reports all images loaded.
     */
    private var specImagesReady: Boolean = false

    /**
     * is_source_type_all extra. It selects status 6, share flag 6 and guide-list type 0, and it
     * shares the hometown branch of the button-state binding.
     */
    private var isSourceTypeAll: Boolean = false

    /**
     * Created on first use by showCouponDialog and then reused, so its coupon list is the one
     * passed at creation.
     */
    private var couponDialog: CouponDialog? = null

    /**
     * Timer started by the countdown setup in showGroupDetail. It is kept here so onDestroy can
     * cancel it.
     */
    private var countDownTimer: CountDownTimer? = null

    //轮播图当前页
    private var bannerPosition = 0
    /**
     * Panel that showGuildProducts adds to fl_guide when the product cannot be bought. Once set it
     * is never replaced, so the panel is built at most once per activity.
     */
    private var guideView: GuideProductPanel? = null

    /**
     * Long-press handler for the spec-image list. The pressed item is cast to String (the image
     * URL) and handed to the share dialog, and returning true consumes the press.
     */
    fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val shareTextId = adapter.data[position]
        val picUrl = shareTextId as String
        ImageUtil.showShareDialog(picUrl)
        return true
    }

    /**
     * Disposed in onDestroy together with the presenter detach calls.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * The lazy presenters below are also reached through the receiveCouponPresenter and
     * wuKongGroupDetailPresenter aliases, which return the same instances.
     */
    private val presenter by lazy { WuKongGroupDetailPresenter() }
    private val couponPresenter by lazy { ReceiveCouponPresenter() }
    private val evaluateVideoPresenter: EvaluateVideoPresenter by lazy { EvaluateVideoPresenter() }
    private val miniProgramSharePresenter: MiniProgramSharePresenter by lazy { MiniProgramSharePresenter() }
    private val webMemberUrlPresenter: WebMemberUrlPresenter by lazy { WebMemberUrlPresenter() }
    private val guidePresenter: GuildProductPresenter by lazy { GuildProductPresenter() }
    private val memberPresenter: MembersPresenter by lazy { MembersPresenter() }

    /**
     * Runs during construction, before onCreate, so every lazy presenter is created and attached
     * to this view as soon as the activity object exists. onDestroy detaches each of them.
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


        /**
         * Share button handler for logged-in users. In WK-shop mode the button shows addCartLabel,
         * so the click is forwarded to tv_shopping_car; otherwise the page is shared. Logged-out
         * users are sent to login.
         */
        fun onShareButtonClick(activity: WuKongGroupDetailActivity, view: View) {
            if (UserSession.isLoggedIn()) {
                // This plain text match is the only thing that tells the add-to-cart role apart
                // from sharing, so changing the label text or addCartLabel changes the behaviour.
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

        /**
         * Fades in the toolbar as the app bar collapses. percent = |verticalOffset| /
         * totalScrollRange; for example, an offset of -300 with a range of 600 gives 0.5, so the
         * toolbar becomes white at half alpha and the split line at alpha 0.5.
         */
        fun onOffsetChanged(activity: WuKongGroupDetailActivity, appBarLayout: AppBarLayout, verticalOffset: Int) {
            val percent: Float = Math.abs((verticalOffset * 1.0f)) / activity.findViewById<AppBarLayout>(R.id.app_bar).totalScrollRange
            activity.findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(activity.withAlpha(Color.WHITE, percent))
            activity.findViewById<WkSplitLineView>(R.id.toolBarLine).alpha = percent
            // Offset 0 means fully expanded: the floating back holder is shown, the toolbar row is
            // hidden and the status bar uses light icons. The fully collapsed case below does the
            // reverse and asks for dark status-bar icons. Offsets in between keep the last choice.
            if (verticalOffset == 0) {
                activity.findViewById<RelativeLayout>(R.id.rl_toolbar).visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.rly_back_holder).visibility = View.VISIBLE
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

        /**
         * Opens the supplier home with the shop id as a string.
         */
        fun onSupplierClick(activity: WuKongGroupDetailActivity, data: WuKongGroupDetailBean.ShopInfo, view: View) {
            SupplierHomeActivity.start(activity, data.id.toString())
        }

        /**
         * The cart-entry report is sent on every click, including by logged-out users who are then
         * sent to login.
         */
        fun onCartClick(activity: WuKongGroupDetailActivity, view: View) {
            ReportTracker.instance.reportCartEntry("product_detail")
            if (UserSession.isLoggedIn()) {
                RNPageActivity.start(activity, "ShoppingCartPage")
            } else {
                LoginOptionActivity.start(activity)
            }
        }

        /**
         * Copies the title text, including any image-span character, to the clipboard under the
         * label "商品标题" (product title).
         */
        fun onCopyTitleClick(activity: WuKongGroupDetailActivity, view: View) {
            ClipboardUtil.copyToClipboard("商品标题", activity.findViewById<TextView>(R.id.tv_group_title).text)
            ToastHelper.instance.show("商品标题已复制到粘贴板")
        }

        /**
         * Add-to-cart and buy-now both open the SKU dialog with the same SkuSelectionHandler
         * callback, and logged-out users get the login screen through openLogin.
         */
        fun onAddCartClick(activity: WuKongGroupDetailActivity, view: View) {
            if (!UserSession.isLoggedIn()) {
                activity.openLogin()
                return
            }
            activity.showSkuDialog(SkuSelectionHandler(activity)::invoke)
        }

        fun onBuyNowClick(activity: WuKongGroupDetailActivity, view: View) {
            if (!UserSession.isLoggedIn()) {
                activity.openLogin()
                return
            }
            activity.showSkuDialog(SkuSelectionHandler(activity)::invoke)
        }

        /**
         * Bound to tv_shopping_car. It opens the same SKU dialog with GroupOrderSpecHandler
         * instead of SkuSelectionHandler.
         */
        fun onGroupClick(activity: WuKongGroupDetailActivity, view: View) {
            if (UserSession.isLoggedIn()) {
                activity.showSkuDialog(GroupOrderSpecHandler(activity)::invoke)
            } else {
                LoginOptionActivity.start(activity)
            }
        }

        /**
         * Called once a second by the countdown's interval listener with the remaining time. It
         * reapplies the format so the display switches from days/hours to h:m:s once less than a
         * day remains.
         */
        fun onCountdownEnd(activity: WuKongGroupDetailActivity, cv: CountdownView, endTime: Long) {
            activity.setTeamCountdown(endTime)
        }

        /**
         * Pauses the detail videos once they scroll out of view and shrinks the playing banner
         * video into a tiny window once the page leaves the top. heightVideo is the measured
         * header height, and 0 until measureHeaderHeight has run.
         */
        fun onScrollChanged(video1: Ref.ObjectRef<JzvdStdProductBottomDetail?>, video2: Ref.ObjectRef<JzvdStdProductBottomDetail?>, activity: WuKongGroupDetailActivity, heightVideo: Ref.IntRef, v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            val videoNow1 = video1.element

            // 5: playing state of the player
            if (videoNow1 != null) {
                // The first detail video is paused once scrollY passes the header height, but only
                // while it is in state 5, the playing state.
                if (scrollY > heightVideo.element) {
                    if (videoNow1.state == 5) {
                        cn.jzvd.Jzvd.goOnPlayOnPause()
                    }
                }
            }

            val videoNow2 = video2.element

            if (videoNow2 != null) {
                // The second video's limit also adds the first video's height, so it is paused
                // only after both the header and the first video have scrolled past. video2 is set
                // only when video1 is set, so the !! holds.
                if (scrollY > heightVideo.element + video1.element!!.height) {
                    if (videoNow2.state == 5) {
                        cn.jzvd.Jzvd.goOnPlayOnPause()
                    }
                }
            }

            val jzvdStdProductDetail = activity.productVideo
            if (jzvdStdProductDetail != null) {
                // The banner video enters a 300 by 300 tiny window when scrollY exceeds 10, the
                // player's screen is not 2, the banner is on page 0 and it is playing. It leaves
                // tiny mode only at scrollY 5 or less, so offsets 6 to 10 keep whichever state it
                // is in.
                if (scrollY > 10 && jzvdStdProductDetail.screen != 2 && activity.bannerPosition == 0 && jzvdStdProductDetail.state == 5) {
                    jzvdStdProductDetail.enterTiny(300, 300)
                } else {
                    if (scrollY <= 5) {
                        if (jzvdStdProductDetail.isTiny) {
                            // Exiting tiny mode is posted to the main looper instead of running
                            // inside the scroll callback.
                            Handler().post { stopVideoPlayback(jzvdStdProductDetail) }
                        }
                    }
                }
            }
        }

        /**
         * Exits tiny mode only and does not stop playback.
         */
        private fun stopVideoPlayback(jzvdStdProductDetail: JzvdStdProductDetail) {
            jzvdStdProductDetail.exitTiny()
        }

        /**
         * Writes the total height above the detail videos into heightVideo: the five header views,
         * plus 48 dp, plus the first video's height and the status bar. For example, 600 + 200 +
         * 20 + 20 + 100 + 144 (48 dp at density 3) = 1084, and with a 500 px video and a 72 px
         * status bar the result is 1656.
         */
        fun measureHeaderHeight(heightVideo: Ref.IntRef, activity: WuKongGroupDetailActivity, video1: Ref.ObjectRef<JzvdStdProductBottomDetail?>) {
            val clHeader = activity.findViewById<ConstraintLayout>(R.id.cl_header)
            val llText = activity.findViewById<LinearLayout>(R.id.ll_text)
            val viewBg1 = activity.findViewById<View>(R.id.view_bg1)
            val viewBg = activity.findViewById<View>(R.id.view_bg)
            val llChoose = activity.findViewById<LinearLayout>(R.id.ll_choose)
            val headerHeight = clHeader.height +
                    llText.height +
                    viewBg1.height +
                    viewBg.height +
                    llChoose.height +
                    DensityUtil.dp2px(48)
            // video1 must hold a laid-out video. The caller runs this in firstVideo.post, so the
            // heights are measured.
            val heightLocal =
                headerHeight + video1.element!!.height + DisplayUtils.getStatusBarHeight(activity)
            heightVideo.element = heightLocal
        }

        /**
         * Hook run before a detail video starts playing. It pulls the banner video out of its tiny
         * window so the two players do not overlap.
         */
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
        fun onBannerClick(activity: WuKongGroupDetailActivity, bannerList: ArrayList<MutipleBannerBean>, view: Any?, position: Int) {
            // Saves the banner video's position before opening the full-screen preview at the
            // tapped page, so the preview continues the video from there.
            activity.productVideo?.let {
                activity.currentVideoPosition = it.currentPositionWhenPlaying
            }
            ProductDetailPreviewActivity.start(activity, position, bannerList, activity.currentVideoPosition)
        }

        fun onVideoItemClick(activity: WuKongGroupDetailActivity, bean: WuKongGroupDetailBean, position: Int, view: View) {
            // Passes the URL of the tapped detail video, by its index in detail_videos, to
            // AppHelper.checkNetworkAndDownload.
            AppHelper.checkNetworkAndDownload(activity, bean.detail_videos[position])
        }

        /**
         * Bound to iv_video. It requests the evaluation videos again with hasPrePageImpression
         * true and needs detailBean to be loaded.
         */
        fun onChooseSkuClick(activity: WuKongGroupDetailActivity, view: View) {
            activity.loadEvaluateVideos(activity.detailBean!!, true)
        }

        /**
         * Bound to iv_recommend. It sends the hometown recommendation only if the product has not
         * been recommended yet.
         */
        fun onRefreshClick(activity: WuKongGroupDetailActivity, view: View) {
            activity.loadHometownRecommend()
        }

        /**
         * From here on, these companion accessors let code outside the class read and set private
         * state of a given activity instance.
         */
        fun getVideoDetail(activity: WuKongGroupDetailActivity): JzvdStdProductDetail? {
            return activity.productVideo
        }

        fun getEvaluateFragment(activity: WuKongGroupDetailActivity): EvaluateVideoFragment? {
            return activity.videoFragment
        }

        fun getHometownId(activity: WuKongGroupDetailActivity): Int {
            return activity.hometownId
        }

        fun getCouponList(activity: WuKongGroupDetailActivity): ArrayList<CouponBean> {
            return activity.coupons
        }

        fun getDetailBean(activity: WuKongGroupDetailActivity): WuKongGroupDetailBean? {
            return activity.detailBean
        }

        fun getGroupGoodsId(activity: WuKongGroupDetailActivity): Int {
            return activity.groupGoodsId
        }

        fun getGuideItems(activity: WuKongGroupDetailActivity): ArrayList<GuideProductMultipleItem> {
            return activity.guideItems
        }

        /**
         * Sizes the VIP banner to 11% of its own width (1000 px wide gives 110 px high) and loads
         * the configured background with a local placeholder. It needs a measured width, so
         * initView calls it through iv_vip.post.
         */
        fun loadVipBanner(activity: WuKongGroupDetailActivity) {
            val layoutParams = activity.findViewById<ImageView>(R.id.iv_vip).layoutParams
            layoutParams.height = (activity.findViewById<ImageView>(R.id.iv_vip).width * 0.11).toInt()
            activity.findViewById<ImageView>(R.id.iv_vip).layoutParams = layoutParams
            Glide.with(activity)
                .load(WuKongApplication.instance.globalConfig!!.upgrade_shop_bg)
                .placeholder(R.drawable.icon_detail_vip)
                .error(R.drawable.icon_detail_vip)
                .into(activity.findViewById<ImageView>(R.id.iv_vip))
        }

        /**
         * Opens the hometown page for data.hometown_id on the activity returned by
         * ApiRequests.getCurrentActivity, not on a passed-in activity.
         */
        fun onHomeTownClick(data: ProductNowStatus, view: View) {
            val bundle = Bundle()
            bundle.putInt("hometown_id", data.hometown_id)
            RNPageActivity.start(ApiRequests.getCurrentActivity()!!, "WKPageHomeTownDetailPage", "", bundle)
        }

        /**
         * Opens the material page with a type taken from the entry mode in this order: market 3,
         * supermarket 2, curated 4, otherwise 1. For example, isMarketMode and isFromSupermarket
         * both true give 3. The last argument is true only for launchSource 2.
         */
        fun onMaterialClick(activity: WuKongGroupDetailActivity, view: View) {
            if (UserSession.isLoggedIn()) {
                var type = 1
                if (activity.isMarketMode) {
                    type = 3
                } else if (activity.isFromSupermarket) {
                    type = 2
                } else if (activity.isChooseBySelf) {
                    type = 4
                }
                ProductMaterialActivity.start(
                    activity,
                    activity.detailBean!!,
                    type,
                    activity.groupGoodsId,
                    activity.saleMarketId,
                    activity.isPlatform,
                    activity.launchSource == 2
                )
            } else {
                LoginOptionActivity.start(activity)
            }
        }

        fun onQualificationClick(activity: WuKongGroupDetailActivity, view: View) {
            QualificationActivity.start(activity, activity.detailBean!!)
        }

        /**
         * Appends the levelUp route and a need_app_token query flag to the given host and opens it
         * in WebActivity on the current activity.
         */
        fun openLevelUpPage(host: String) {
            val levelUpUrlBuffer = StringBuffer(host)
                .append("/#/levelUp")
                .append("?need_app_token=1")
            WebActivity.start(ApiRequests.getCurrentActivity()!!, levelUpUrlBuffer.toString())
        }

        fun getSelectedSpecText(activity: WuKongGroupDetailActivity): String {
            return activity.selectedSpecText
        }

        fun getTypeCode(activity: WuKongGroupDetailActivity): String {
            return activity.getTypeCode()
        }

        fun getTraceInfo(activity: WuKongGroupDetailActivity): String {
            return activity.traceInfo
        }

        /**
         * true is sent as type 1 and false as type 2 by submitVideoForType.
         */
        fun submitVideoWatchResult(activity: WuKongGroupDetailActivity, watchSuccess: Boolean) {
            activity.submitVideoForType(watchSuccess)
        }

        fun getStatusType(activity: WuKongGroupDetailActivity): Int {
            return activity.getStatusType()
        }

        fun getSaleMarketId(activity: WuKongGroupDetailActivity): Int {
            return activity.saleMarketId
        }

        fun tryFinishLoading(activity: WuKongGroupDetailActivity) {
            activity.tryFinishLoading()
        }

        fun getDigitArray(activity: WuKongGroupDetailActivity): Array<out String> {
            return activity.digitArray
        }

        fun getSourceName(activity: WuKongGroupDetailActivity): String {
            return activity.getSourceName()
        }

        fun getFromSearch(activity: WuKongGroupDetailActivity): Int {
            return activity.fromSearch
        }

        // ---- from WuKongGroupDetailActivity.2.kt companion ----

        fun showAttributesDialog(activity: WuKongGroupDetailActivity, view: View) {
            // Lists the detail attributes, which showGroupDetail has already stripped of the 发货地
            // (ship-from) entry and of entries with empty values. Before any detail arrives the
            // dialog gets an empty list.
            ProductParamsDialog(activity, activity.detailBean?.attributes ?: emptyList()).show()
        }

        /**
         * The three mark functions set the readiness flags that tryFinishLoading checks. Callers
         * must call tryFinishLoading afterwards for the change to take effect.
         */
        fun markSpecImagesReady(activity: WuKongGroupDetailActivity, ready: Boolean) {
            activity.specImagesReady = ready
        }

        fun markPurchaseNotesReady(activity: WuKongGroupDetailActivity, ready: Boolean) {
            activity.purchaseNotesReady = ready
        }

        @JvmStatic
        fun getIsPlatform(activity: WuKongGroupDetailActivity): Int {
            return activity.isPlatform
        }

        fun markDetailWebReady(activity: WuKongGroupDetailActivity, ready: Boolean) {
            activity.detailWebReady = ready
        }

        fun isRecommend(activity: WuKongGroupDetailActivity): Boolean {
            return activity.isRecommend
        }

        /**
         * Lets outside code set or clear the overlay fragment that onBackPressed and
         * showEvaluateVideo manage.
         */
        fun setEvaluateFragment(
            activity: WuKongGroupDetailActivity,
            fragment: EvaluateVideoFragment?
        ) {
            activity.videoFragment = fragment
        }

        /**
         * Bound to iv_vip. It calls loadDetail, which fetches a host string and opens the level-up
         * page with it.
         */
        @JvmStatic
        fun onVipBannerClick(activity: WuKongGroupDetailActivity, view: View) {
            activity.loadDetail()
        }

        /**
         * Forwards the coupon's activity and type ids to receiveCoupon, which sends them only for
         * logged-in users.
         */
        fun updateActivityIds(activity: WuKongGroupDetailActivity, activityId: Int, couponTypeId: Int) {
            activity.receiveCoupon(activityId, couponTypeId)
        }

        /**
         * Set from the banner's onPageSelected. onScrollChanged shrinks the banner video to a tiny
         * window only while this is 0.
         */
        @JvmStatic
        fun setBannerPosition(activity: WuKongGroupDetailActivity, index: Int) {
            activity.bannerPosition = index
        }

        /**
         * Throws if params is null. showGroupDetail calls it only with a ship-from attribute whose
         * value is non-empty.
         */
        fun setProductParams(activity: WuKongGroupDetailActivity, params: ProductParamsBean?) {
            activity.deliveryPlaceParams = params!!
        }

        @JvmStatic
        fun setSelectedSpec(activity: WuKongGroupDetailActivity, spec: String) {
            activity.selectedSpecText = spec
        }

        /**
         * Entry point for the SKU dialog's selection. It forwards the chosen SKU, image, count and
         * spec text to buySku, which opens order confirmation.
         */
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

        /**
         * The dialog is created once with the coupons list held at that moment; the listener is
         * set again on each open before showing.
         */
        @JvmStatic
        fun showCouponDialog(host: WuKongGroupDetailActivity, view: View) {
            if (host.couponDialog == null) {
                host.couponDialog = CouponDialog(host, host.coupons)
            }
            host.couponDialog?.setListener(object : CouponDialog.CouponSelectListener {
                override fun onUseTips() {}

                override fun onCouponSelected(position: Int) {}

                // The position must be stored before the request, because showAvailable later uses
                // getCouponPosition to update the counts of the coupon just received.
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

        /**
         * Bound to cl_activity, the consumption-credit row. Logged-in users get
         * GroupActivityShareDialog and others the login screen.
         */
        fun onShareClick(activity: WuKongGroupDetailActivity, view: View) {
            if (UserSession.isLoggedIn()) {
                GroupActivityShareDialog.show(activity)
            } else {
                LoginOptionActivity.start(activity)
            }
        }

        /**
         * Redraws the spec-image list. tryFinishLoading schedules this 400 ms after all three
         * readiness flags are true.
         */
        @JvmStatic
        fun refreshAttrList(activity: WuKongGroupDetailActivity) {
            activity.findViewById<RecyclerView>(R.id.rv_attr_list)
                .adapter
                ?.notifyDataSetChanged()
        }

        /**
         * Called from the banner's onPageScrolled with the player found in a video page's view
         * holder.
         */
        @JvmStatic
        fun setVideoPlayer(activity: WuKongGroupDetailActivity, player: JzvdStdProductDetail) {
            activity.productVideo = player
        }

        /**
         * Item clicks in the guide grid. btn_buy opens that product in a new detail screen and
         * iv_share starts its share code; the item's data must be a GuildProductBean.
         */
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

        /**
         * Only long presses on images are handled: the image URL from the hit test goes to the
         * share dialog and the press is consumed. Anything else returns false, so the web view's
         * default handling runs.
         */
        @JvmStatic
        fun onWebViewLongClick(webView: WebView, view: View): Boolean {
            val result = webView.hitTestResult
            if (result.type == WebView.HitTestResult.IMAGE_TYPE) {
                val imageUrl = result.extra!!
                ImageUtil.showShareDialog(imageUrl)
                return true
            }
            return false
        }

        /**
         * Opens the tapped hometown product through LinkRouter with status 7 and the product's id.
         */
        fun onProductDetailClick(
            product: Product,
            view: View
        ) {
            LinkRouter
                .startGroupDetail(
                    ProductNowStatus(
                        status = 7,
                        product_id = product.product_id
                    )
                )
        }
        // ---- from WuKongGroupDetailActivity.7.kt companion ----
        fun start(context: Context, groupGoodsId: Int, cover: String, isSuperMarket: Boolean = false) {
            val intent = Intent()
            intent.setClass(context, WuKongGroupDetailActivity::class.java)
            intent.putExtra("group_goods_id", groupGoodsId)
            intent.putExtra("cover_image", cover)
            // is_market_product is always true here, so this entry opens in supermarket mode
            // whatever isSuperMarket is. isSuperMarket is written only as
            // is_super_market_activity.
            intent.putExtra("is_market_product", true)
            intent.putExtra("is_super_market_activity", isSuperMarket)
            context.startActivity(intent)
        }

        /**
         * Opens the screen in special-market mode. initData replaces a dailySaleId of 0 with the
         * application-wide one.
         */
        fun startSpecialMarket(
            context: Context,
            groupGoodsId: Int,
            cover: String,
            dailySaleId: Int,
            saleId: Int
        ) {
            val intent = Intent()
            intent.setClass(context, WuKongGroupDetailActivity::class.java)
            intent.putExtra("group_goods_id", groupGoodsId)
            intent.putExtra("sale_market_id", saleId)
            intent.putExtra("daily_sale_id", dailySaleId)
            intent.putExtra("is_special_market", true)
            intent.putExtra("cover_image", cover)
            context.startActivity(intent)
        }

        fun startFromGuild(context: Context, guildBean: GuildProductBean) {
            val intent = Intent()
            intent.setClass(context, WuKongGroupDetailActivity::class.java)
            // 2:超市 3:特供 4:心选商品
            when (guildBean.order_type) {
                2 -> {
                    intent.putExtra("is_market_product", true)
                }
                3 -> {
                    intent.putExtra("is_special_market", true)
                    intent.putExtra("sale_market_id", guildBean.sale_market_id.toInt())
                }
                4 -> {
                    intent.putExtra("IS_CHOOSE_BY_SELF", true)
                }
            }
            intent.putExtra("group_goods_id", guildBean.product_id)
            intent.putExtra("cover_image", guildBean.cover)
            context.startActivity(intent)
        }

        // The other names callers open the screen with.
        fun start(context: Context, groupGoodsId: Int, cover: String, dailySaleId: Int, saleId: Int) = startSpecialMarket(context, groupGoodsId, cover, dailySaleId, saleId)
        fun launch(context: Context, groupGoodsId: Int, cover: String, isSuperMarket: Boolean = false) = start(context, groupGoodsId, cover, isSuperMarket)
        /**
         * Uses start's default isSuperMarket of false, and still opens in supermarket mode because
         * start always sets is_market_product.
         */
        fun jumpToProductDetail(context: Context, groupGoodsId: Int, cover: String) = start(context, groupGoodsId, cover)
        fun launch(context: Context, guildBean: GuildProductBean) = startFromGuild(context, guildBean)
        fun startByGuildProduct(context: Context, guildBean: GuildProductBean) = startFromGuild(context, guildBean)
    }



    // ---- from WuKongGroupDetailActivity.2.kt ----



    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Caches each id's view after the first successful lookup. A null lookup is not cached, so it
     * is tried again on the next call. The map is never cleared and lives as long as the activity.
     */
    fun findCachedView(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    private var extraText: String = ""


    /**
     * Does nothing for logged-out users. Otherwise it sends type 4 with the product id as
     * place_id, so it needs detailBean.
     */
    private fun requestReceiveCoupon() {
        if (UserSession.isLoggedIn().not()) return
        val params = hashMapOf(
            "type" to 4,
            "place_id" to detailBean!!.product_id
        )
        receiveCouponPresenter.fetchCouponList(params)
    }

    /**
     * Sends the product's coupon query with a place that depends on the entry mode. It is called
     * from showGroupDetail only while the buy button is enabled, and again at the end of
     * showCouponList.
     */
    private fun requestPriceInfo() {
        if (UserSession.isLoggedIn().not()) return
        // launchSource 2 never requests the coupon list, and logged-out users never do either.
        if (launchSource == 2) return
        // Example: market mode with saleMarketId 12 sends price 0, product_id, place_id 12 and
        // place 2. Supermarket mode sends place 1 and no place_id.
        val params = hashMapOf(
            "price" to 0,
            "product_id" to detailBean!!.product_id
        )
            .apply {
                // Market mode sends place 2 with place_id = saleMarketId. Otherwise place is 1 for
                // direct and 4 for everything else.
                if (isMarketMode) {
                    this["place_id"] = saleMarketId
                    this["place"] = 2
                } else {
                    if (isFromSupermarket) this["place"] = 1
                    else this["place"] = 4
                }
            }
        wuKongGroupDetailPresenter.loadCouponList(params)
    }

    /**
     * Sends product_id to loadProductDetail. The team branch of showGroupDetail calls this only
     * for logged-in users, and setLoadingMore calls it after a successful add.
     */
    private fun requestProductStatus() {
        val params = mapOf("product_id" to detailBean!!.product_id)
        wuKongGroupDetailPresenter.loadProductDetail(params)
    }

    /**
     * Sends product_id to loadDailySale. showDailyProduct and the team branch of showGroupDetail
     * both call it.
     */
    private fun requestProductTeam() {
        val params = mapOf("product_id" to detailBean!!.product_id)
        wuKongGroupDetailPresenter.loadDailySale(params)
    }

    /**
     * Skipped entirely in SSO mode. The product key is detail.id unless it is 0; for example, id 0
     * with product_id 88 sends 88. Only the first page of 15 is requested.
     */
    private fun loadEvaluateVideos(detail: WuKongGroupDetailBean,
                                   hasPrePageImpression: Boolean) {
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

    /**
     * The rotating buyer list is shown only with at least five entries. For example, four entries,
     * an empty list or null hide it.
     */
    override fun showBuyInfos(data: MutableList<BuyInfoBean>?) {
        if (data.isNullOrEmpty().not() && data!!.size >= 5) {
            findViewById<TipRecyclerView>(R.id.rl_buy).visibility = View.VISIBLE
            findViewById<TipRecyclerView>(R.id.rl_buy).setDataAndStartAnimation(data)
        } else {
            findViewById<TipRecyclerView>(R.id.rl_buy).visibility = View.GONE
        }
    }

    /**
     * Asks for up to 18 type-1 guide items with the flag set to true.
     */
    private fun loadGuideProducts() {
        val params = mutableMapOf(
            "limit" to 18,
            "type" to 1
        )
        guidePresenter.getGuideList(params, true)
    }

    /**
     * Example: launchSource 0 in market mode with saleMarketId 12 sends limit 20, market_id 12 and
     * type 3. launchSource 1 sends limit 20 and type 4.
     */
    private fun loadGuildList() {
        val params = mutableMapOf("limit" to 20)
        // The first match wins: direct gives 2, market gives 3 (and also sends market_id =
        // saleMarketId), choose-by-self gives 4, loaded or group buy gives 0, otherwise 1. Any
        // non-zero launchSource always requests type 4.
        val type = if (launchSource == 0) {
            if (isFromSupermarket) 2
            else if (isMarketMode) {
                params["market_id"] = saleMarketId
                3
            } else if (isChooseBySelf) 4
            else if (isSourceTypeAll || isHometownProduct) 0
            else 1
        } else {
            4
        }
        params["type"] = type
        guidePresenter.getGuideList(params, false)
    }

    /**
     * Requests the first page of three products from the same hometown. Both ids are read with !!,
     * so it needs a detail that has now_status.
     */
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
     * Aliases for couponPresenter and presenter, returning the same instances, so detaching
     * through either name affects the one object.
     */
    private val receiveCouponPresenter by lazy {
        couponPresenter
    }
    private val wuKongGroupDetailPresenter by lazy {
        presenter
    }

    /**
     * Stores the daily-team numbers, binds today's and tomorrow's counts and whether the product
     * is already in each team, shows the add holder and requests the daily-sale data.
     */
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

    /**
     * Shows the error message as a toast. The error code is not used.
     */
    override fun showError(
        errorMsg: String,
        errorCode: Int
    ) {
        ToastHelper.showToast(errorMsg)
    }

    /**
     * Sent from onPause. It carries the same fields as trackPageStart, which onResume sends, so
     * each visible stretch is reported as a pair.
     */
    fun trackPageEnd() {
        ReportTracker
            .reportLeaveProductDetail(
                this,
                getReportedProductId().toString(),
                getTypeCode(),
                getSourceName(),
                traceInfo,
                hometownId,
                fromSearch
            )
    }

    /**
     * Order decides the code when several flags are set. isHometownProduct wins over isFromSupermarket, which wins
     * over isMarketMode, so isFromSupermarket and isMarketMode both true gives "6".
     */
    private fun getTypeCode() = when {
        isHometownProduct -> "9"
        isFromSupermarket -> "6"
        isMarketMode -> "5"
        // videoId is tested before isChooseBySelf and launchSource, so a video entry with
        // launchSource 1 gives "4", not "3".
        videoId != 0 -> "4"
        isChooseBySelf -> "1"
        launchSource == 1 -> "3"
        else -> "2"
    }

    /**
     * Resets both web readiness flags, loads the detail and purchase-notes URLs, and marks an
     * empty URL as ready at once because no progress callback will come for it. A loaded page is
     * marked ready later by its WebChromeClient at progress 100.
     */
    fun bindDetailWeb(bean: WuKongGroupDetailBean) {
        detailWebReady = false
        purchaseNotesReady = false
        if (bean.details.isNullOrEmpty()) {
            detailWebReady = true
        } else {
            findViewById<NoScrollWebView>(R.id.web_view_detail)
                .loadUrl(bean.details)
        }
        if (bean.purchase_notes.isNullOrEmpty()) {
            purchaseNotesReady = true
        } else {
            findViewById<NoScrollWebView>(R.id.web_commison)
                .loadUrl(bean.purchase_notes)
        }
        // If both URLs were empty and the spec images are already marked, this call is what hides
        // the loading placeholder.
        tryFinishLoading()
    }

    fun trackPageStart() {
        ReportTracker
            .reportEnterProductDetail(
                this,
                getReportedProductId().toString(),
                getTypeCode(),
                getSourceName(),
                traceInfo,
                hometownId,
                fromSearch
            )
    }

    private fun getReportedProductId(): Int {
        // productId 0 means none was given, so groupGoodsId is reported instead.
        return if (productId == 0) {
            groupGoodsId
        } else {
            productId
        }
    }

    /**
     * Public wrapper so callers outside the class can reach the private buySku.
     */
    fun handleSkuSelected(sku: WuKongGroupDetailBean.Buy.Sku, skuImage: WuKongGroupDetailBean.AttrImagesItem?, count: Int, attrValue: String) = buySku(sku, skuImage, count, attrValue)

    /**
     * Builds a single-item order for the chosen SKU and opens order confirmation. The status,
     * place and ids come from the entry mode, so the item matches how the page was opened.
     */
    private fun buySku(
        sku: WuKongGroupDetailBean.Buy.Sku,
        skuImage: WuKongGroupDetailBean.AttrImagesItem?,
        count: Int,
        attrValue: String
    ) {
        // The chosen spec image wins. Without one, the first album image is used, or "" for an
        // empty album, and a null album throws.
        val image = if (skuImage != null) skuImage.image else detailBean!!.album!!.let { album ->
            if (album.size > 0) album[0] else ""
        }
        // product_attr_val_id gets the chosen image's attribute id (0 when there is no image), while
        // is_platform below reads the field this.isPlatform.
        val attrValueId = skuImage?.product_attr_val_id ?: 0
        // Example: a hometown entry (status 7) with hometownId -1 takes place from
        // now_status.hometown_id. A direct entry (status 3) uses groupGoodsId as place and sends
        // isPlatform as is_platform.
        val status = getStatusType()
        var place = 0
        var attrId = 0
        // Place depends on status: 3 uses groupGoodsId, 4 uses saleMarketId, and 7 uses hometownId or
        // hometown_id. Any other status leaves place and attrId at 0.
        when (status) {
            3 -> {
                place = groupGoodsId
                attrId = this.isPlatform
            }
            4 -> place = saleMarketId
            7 -> {
                // hometownId 为 -1 或 0 时改用 hometown_id
                place = if (hometownId != -1 && hometownId != 0) {
                    hometownId
                } else {
                    detailBean!!.now_status!!.hometown_id
                }
            }
        }
        // Keeps what follows "选择" (choose) and removes double quotes. For example, 选择"红色 M"
        // becomes 红色 M. Text without "选择" is kept whole, because substringAfter returns the input
        // when the delimiter is missing.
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
            product_attr_val_id = attrValueId,
            is_platform = attrId,
            is_recommend = if (isRecommend) 1 else 0
        )
        // The order groups the single item under the detail's supplier_id.
        val shop = BuyProductBean(
            arrayListOf(product),
            detailBean!!.supplier_id
        )
        // Passes whether consumption credit may be used, taken from other_tags, into order
        // confirmation.
        ConfirmOrderActivity.start(
            this,
            arrayListOf(shop),
            false,
            fromSearch,
            hometownId,
            detailBean!!.other_tags.can_use_consumption
        )
    }

    // ---- from WuKongGroupDetailActivity.3.kt ----




    fun getStatusType(): Int {
        // Maps the entry mode to the order status code, and the first match wins. launchSource 1
        // is checked first, so a hometown entry with launchSource 1 gives 1. Only the recommended
        // case reads the server status, with !! on detailBean and now_status; no flag at all gives
        // 3.
        return if (launchSource == 1) {
            1
        } else if (isHometownProduct == true) {
            7
        } else if (isFromSupermarket == true) {
            5
        } else if (isMarketMode == true) {
            4
        } else if ((isChooseBySelf == true)) {
            2
        } else if ((isRecommend == true)) {
            detailBean!!.now_status!!.status
        } else if ((isSourceTypeAll)) {
            6
        } else {
            3
        }

    }

    /**
     * Builds the two-line label for a product on tomorrow's sale: the start time at 10 dp over the
     * purchase-request string at 15 dp. Parse errors propagate; the calls inside showGroupDetail
     * are covered by its catch-all.
     */
    fun buildSaleTimeText(bean: WuKongGroupDetailBean): SpannableStringBuilder {
        val c = Calendar.getInstance()
        c.time = Date()
        val startM = c.get(Calendar.DAY_OF_MONTH)
        c.time = dateFormat.parse(bean.tomorrow_daily_sale_time)
        val endM = c.get(Calendar.DAY_OF_MONTH)
        var startDate = ""
        // Only the day-of-month numbers are compared. Example: now the 14th and a sale time on the
        // 15th give 1, so "明日 10:00" (tomorrow 10:00); the same day gives "今日 10:00"; any other
        // difference shows the raw sale time text.
        startDate = if (startM == endM) {
            "今日 10:00"
        } else if (endM - startM == 1) {
            "明日 10:00"
        } else {
            bean.tomorrow_daily_sale_time
        }
        val sp = SpannableStringBuilder()
                .append(startDate, AbsoluteSizeSpan(10, true), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("\n")
                .append(getString(R.string.purchase_request), AbsoluteSizeSpan(15, true), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sp
    }

    /**
     * The recommended flag alone picks the source name sent with reports and the hometown
     * recommendation event.
     */
    fun getSourceName(): String {
        return if (isRecommend == true) "Alibaba" else "selfhold"
    }

    /**
     * Opens the login options screen without a request code.
     */
    fun openLogin() {
        startActivity(Intent(this, LoginOptionActivity::class.java))
    }


    /**
     * Also makes the status bar transparent as a side effect, before returning the layout.
     */
    override fun getLayoutId(): Int {
        setTransparentStatusBar()
        return R.layout.activity_wu_kong_goods_detail
    }


    fun getCouponPosition(): Int {
        return couponPosition
    }



    /**
     * Reads all launch parameters. Every later request, code and share path is derived from the
     * fields set here, so it must run before initView issues the first detail request.
     */
    override fun initData() {
        // group_goods_id becomes groupGoodsId, which is sent as "id" and as the share scene id.
        groupGoodsId = intent.getIntExtra("group_goods_id", 0)
        shareGroupGoodsId = groupGoodsId
        productId = intent.getIntExtra("product_id", 0)
        coverImage = intent.getStringExtra("cover_image")
        // -1.0 marks a missing orderPrice. The price binding and showSkuDialog compare against or
        // pass on this value.
        price = intent.getDoubleExtra("orderPrice", -1.0)
        hasProductId = intent.getBooleanExtra("productId", false)
        launchSource = intent.getIntExtra("launchBy", 0)
        videoId = intent.getIntExtra("videoId", 0)
        isPlatform = intent.getIntExtra("is_platform", 1)
        memberId = intent.getStringExtra("member_id")
        isMarketMode = intent.getBooleanExtra("is_special_market", false) //是否从专场页进来的
        // saleMarketId is sent as "sale_market_id" and as scene "s".
        saleMarketId = intent.getIntExtra("sale_market_id", 0)
        isFromSupermarket = intent.getBooleanExtra("is_market_product", false) //是否从超市页面进来
        dailySaleId = intent.getIntExtra("daily_sale_id", 0)
        intent.getBooleanExtra("is_special_market_activity", false)
        intent.getBooleanExtra("is_super_market_activity", false)
        // A missing extra defaults to true, which sends a plain entry to loadGroupDetailInfo.
        useDailySaleApi = intent.getBooleanExtra("is_use_daily_sale_api", true)
        isChooseBySelf = intent.getBooleanExtra("IS_CHOOSE_BY_SELF", false)  //是否是精选页面过来的
        isHometownProduct = intent.getBooleanExtra("is_hometown_product", false)//是否故乡优急购页面过来的
        // The -1 default is what buySku checks before falling back to the detail's hometown id.
        hometownId = intent.getIntExtra("hometown_id", -1)
        isSourceTypeAll = intent.getBooleanExtra("is_source_type_all", false)
        fromSearch = intent.getIntExtra("is_from_search", 0)
        // This must run after is_special_market and daily_sale_id are read. A market-mode entry
        // without its own id falls back to the application-wide dailySaleId.
        if (isMarketMode) {//判断是否从专场页面过来 如果从专场页面过来赋值专场期号
            if (dailySaleId == 0) {
                dailySaleId = WuKongApplication.instance.dailySaleId
            }
        }
        // Only this flag makes getStatusType read the server status, and it also sets
        // getSourceName and the is_recommend value of the cart item.
        isRecommend = intent.getBooleanExtra("is_recommend", false)
        traceInfo = intent.getStringExtra("trace_info") ?: ""
    }

    private val priceFormat = DecimalFormat("##0.##")






    /**
     * Subscribes to ApiRequests.fetchDefaultString through RxLifecycleHelper.bindToLifecycle and
     * opens the level-up page with the emitted string as the host. Errors are only printed.
     */
    @SuppressLint("CheckResult")
    fun loadDetail() {
        RxLifecycleHelper.bindToLifecycle(ApiRequests.fetchDefaultString(), this).subscribe({ it ->
            openLevelUpPage(it)
        }, {
            it.printStackTrace()
        })
    }


    /**
     * Sets up the layout and listeners that do not depend on data, then issues the detail request.
     * The data-driven bindings wait for showGroupDetail.
     */
    override fun initView() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            val tb = toolbar.layoutParams
            val backLayout = findViewById<RelativeLayout>(R.id.rly_back_holder)
            val back_lp = backLayout.layoutParams
            // The layout draws under the status bar, so both bars are made taller by the
            // status-bar height and padded down by the same amount. For example, a 48 dp toolbar
            // with a 24 dp status bar becomes 72 dp tall with 24 dp of top padding.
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
        // Only the purchase-notes view passes true to NoticeWebViewClient.
        setupWebView(web_view_detail)
        setupWebView(web_commison, true)

        // Progress 100 is treated as loaded. It marks the page ready and retries the combined
        // readiness check, which hides the placeholder only when the other two flags are also set.
        web_view_detail.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress == 100) {
                    // Progress 100 marks the page as loaded; both web views trigger the same
                    // tryFinishLoading.
                    markDetailWebReady(this@WuKongGroupDetailActivity, true)
                    tryFinishLoading(this@WuKongGroupDetailActivity)
                }
            }
        }
        web_commison.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress == 100) {
                    markPurchaseNotesReady(this@WuKongGroupDetailActivity, true)
                    tryFinishLoading(this@WuKongGroupDetailActivity)
                }
            }
        }
        // The banner and the app bar are both made square at the full screen width, so a 1080 px
        // wide screen gives a 1080 by 1080 gallery.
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
            showAttributesDialog(this, it)
        }
        cl_activity.setOnClickListener {
            onShareClick(this, it)
        }

        // Customer service opens only once a detail has loaded; taps before that do nothing.
        ccsv_service.setOpenServiceListener(object : ContactCustomerServiceView.OpenServiceListener {
            override fun onOpenService() {
                if (detailBean != null) {
                    ServiceUtil.openCustomerService(this@WuKongGroupDetailActivity, "商品详情页面")
                }
            }
        })
        // launchSource 2 has no spec selection, coupon row or group/cart button.
        if (launchSource == 2) {
            ll_choose_attr.visibility = View.GONE
            ll_choose_coupon.visibility = View.GONE
            tv_shopping_car.visibility = View.GONE
        }
        // The VIP banner is shown only while SSO authorization is pending; it is sized after
        // layout via post.
        if (WKSSOUtil.isAuthorizationPending()) {
            iv_vip.visibility = View.VISIBLE
            iv_vip.setOnClickListener {
                onVipBannerClick(this, it)
            }
            iv_vip.post {
                loadVipBanner(this)
            }
        }
        // The floating cart stays hidden until showGroupDetail decides per mode whether to show
        // it.
        sc_shopping_car.visibility = View.GONE
        requestGroupDetail()
    }

    /**
     * Shared web-view settings: wide viewport with overview mode, single-column layout, and mixed
     * content allowed on Lollipop and later. Long pressing an image opens the share dialog.
     */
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
        // The flag goes to NoticeWebViewClient; only web_commison passes true.
        view.webViewClient = NoticeWebViewClient(z, this)
        view.setOnLongClickListener {
            onWebViewLongClick(view, it)
        }
    }

    /**
     * Picks the endpoint from the entry mode. Market mode adds daily_sale_id and sale_market_id
     * and uses loadGroupDetail. Supermarket, hometown and source-all use loadGroupDetail. A plain
     * launchSource-0 entry with useDailySaleApi and not curated uses loadGroupDetailInfo, and
     * everything else uses loadGroupDetail.
     */
    fun requestGroupDetail() {
        val map = mutableMapOf<String, Any>()
        map["id"] = groupGoodsId
        map["is_platform"] = isPlatform
        if (!TextUtils.isEmpty(memberId)) {
            map["member_id"] = memberId!!
        }
        when {
            (isMarketMode) -> {
                map["daily_sale_id"] = dailySaleId
                map["sale_market_id"] = saleMarketId
                wuKongGroupDetailPresenter.loadGroupDetail(map)
            }
            (isFromSupermarket || isHometownProduct || isSourceTypeAll) -> {
                wuKongGroupDetailPresenter.loadGroupDetail(map)
            }
            (launchSource == 0 && useDailySaleApi && isChooseBySelf != true) -> {
                wuKongGroupDetailPresenter.loadGroupDetailInfo(map)
            }
            else -> {
                wuKongGroupDetailPresenter.loadGroupDetail(map)
            }
        }

    }


    /**
     * Requests a mini-program share image for the current product. isGuildShare is cleared first
     * so showMiniProgramCode takes the product branch, and nothing is sent before a detail has
     * loaded.
     */
    fun sharePage() {
        isGuildShare = false
        if (detailBean == null) return
        val params = mutableMapOf<String, Any>()
        val sceneMap = mutableMapOf<String, Any>()
        var flag = 1
        // isFromSupermarket is checked before isMarketMode here, which is the reverse of getStatusType. The
        // flag values also differ from getStatusType's codes: 3 for direct, 2 for market, 5 for
        // curated.
        when {
            (isFromSupermarket) -> {
                params["page"] = "pages/supermarket/superProduct"
                sceneMap["p"] = groupGoodsId
                flag = 3
            }
            (isMarketMode) -> {
                params["page"] = "pages/product/specialDetail"
                sceneMap["p"] = groupGoodsId
                sceneMap["s"] = saleMarketId
                sceneMap["d"] = dailySaleId
                flag = 2
            }

            (isChooseBySelf) -> {
                params["page"] = "pages/product/recommendProduct"
                sceneMap["p"] = groupGoodsId
                flag = 5
            }
            (isSourceTypeAll) -> {
                params["page"] = "pages/product/selfProduct"
                sceneMap["p"] = groupGoodsId
                flag = 6
            }
            (isHometownProduct) -> {
                params["page"] = "pages/product/hometown"
                sceneMap["p"] = groupGoodsId
                flag = 7
            
            }
            else -> {
                // Default scene example: groupGoodsId 501 with isPlatform 1 sends scene {t: 501,
                // f: 1} with flag 1 for pages/product/product.
                params["page"] = "pages/product/product"
                sceneMap["t"] = groupGoodsId
                sceneMap["f"] = isPlatform
                flag = 1
            }
        }


        params["scene"] = sceneMap
        miniProgramSharePresenter.loadSharePic(params, -1, flag)
    }

    /**
     * Share request for a guide-grid product instead of the current one. isGuildShare is set so
     * showMiniProgramCode casts its extra argument to GuildProductBean and builds the path from
     * that product.
     */
    fun shareGuildProduct(product: GuildProductBean) {
        isGuildShare = true
        val params = mutableMapOf<String, Any>()
        val sceneMap = mutableMapOf<String, Any>()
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
        // The product object itself is the last argument here, while sharePage passes an Int flag
        // in the same place.
        miniProgramSharePresenter.loadSharePic(params, -1, product)
    }

    /**
     * When receiving succeeded, the coupon at couponPosition gets one more received and one more
     * unused, and only that dialog row is redrawn. For example, counts 0/0 become 1/1. A false or
     * null result changes nothing.
     */
    override fun showAvailable(obj: Boolean?) {
        if (obj != null && obj) {
            val coupon = coupons[getCouponPosition()]
            coupon.all_receive_total = coupon.all_receive_total + 1
            val coupon1 = coupons[getCouponPosition()]
            coupon1.no_use_total = coupon1.no_use_total + 1
            couponDialog?.getAdapter()?.notifyItemChanged(getCouponPosition())
        }
    }

    /**
     * Any toggle result triggers loadDetail, which opens the level-up page.
     */
    override fun showToggleState(isAttention: Boolean, position: Int) {
        loadDetail()
    }

    override fun showCouponCode(errorMsg: String) {
        ToastHelper.showToast(errorMsg)
    }

    /**
     * Refreshes the cart count and plays the fly-to-cart animation with the product cover. It
     * needs detailBean.
     */
    fun showAddShoppingCartSuccess() {
        wuKongGroupDetailPresenter.loadCartCount()
        sc_shopping_car.doAddCarAnimation(rl_product_detail, detailBean!!.cover) { }
    }


    /**
     * Shows the count on the floating cart view.
     */
    override fun showProductCount(count: Int) {
        sc_shopping_car.setCount(count)
    }

    /**
     * Shows the home coupon popup only when the coupon list is not empty.
     */
    override fun showCoupon(homeCouponBean: HomeCouponBean) {
        if (!homeCouponBean.couponList.isEmpty()) {
            HomeCouponPopupDialog(this, homeCouponBean, true).apply {
                show()
            }
        }
    }

    /**
     * Detaches the main presenter as soon as finishing begins, before onDestroy detaches the rest.
     */
    override fun finish() {
        super.finish()
        wuKongGroupDetailPresenter.detachView()
    }


    /**
     * An empty msg_text keeps the message row hidden. Otherwise it shows the avatar, with the
     * app's stored avatar bitmap as placeholder, and the text.
     */
    override fun showDailySaleMsg(data: DailySaleMsgBean) {
        if (TextUtils.isEmpty(data.msg_text)) {
            return
        }
        rv_info?.visibility = View.VISIBLE
        Glide.with(WuKongApplication.context)
                .load(data.msg_avatar)
                .placeholder(BitmapDrawable(resources, WuKongApplication.instance.avatarBitmap))
                .into(iv_add_icon)
        tv_add_name.text = data.msg_text
    }

    // ---- from WuKongGroupDetailActivity.4.kt ----


    private var isSkuDialogInvalid = false
    private var isReloaded = false

    /**
     * Empty pages are ignored. With showVideo the overlay opens at once; otherwise only the
     * iv_video entry is revealed, and tapping it loads the videos again.
     */
    override fun showEvaluatePage(
        evaluateVideoResponse: CommonPageResponse<EvaluateVideoBean>,
        showVideo: Boolean
    ) {
        if (evaluateVideoResponse.data.isNullOrEmpty()) return
        if (showVideo) {
            showEvaluateVideo(evaluateVideoResponse)
        } else {
            if (iv_video.visibility != View.VISIBLE) iv_video.visibility = View.VISIBLE
        }
    }

    /**
     * Sends the hometown recommend request only while is_hometown_rec is 0. showPurchaseState then
     * marks the product recommended, so a second tap sends nothing.
     */
    fun loadHometownRecommend() {
        if (detailBean?.is_hometown_rec == 0) {
            val dataMap = mapOf(
                "product_id" to detailBean?.product_id!!,
                "hometown_id" to detailBean?.now_status?.hometown_id!!
            )
            wuKongGroupDetailPresenter.queryHometownFlag(dataMap)
        }
    }

    /**
     * After adding to a team: refreshes the product status, records which team was used, shows
     * "加入成功" (added), posts DualFlagEvent and sets the result intent. finishWithResult only sets
     * the result; the activity stays open.
     */
    override fun setLoadingMore(isToday: Boolean) {
        requestProductStatus()
        if (isToday) isAddToday = true else isAddNext = true
        ToastHelper.showToast("加入成功")
        EventBus.getDefault().post(DualFlagEvent())
        finishWithResult()
    }

    /**
     * Logged-out users send nothing; otherwise the two ids go to
     * receiveCouponPresenter.receiveCoupon.
     */
    fun receiveCoupon(activityId: Int, couponTypeId: Int) {
        if (UserSession.isLoggedIn()) {
            val map = hashMapOf("activity_id" to activityId, "coupon_type_id" to couponTypeId)
            receiveCouponPresenter.receiveCoupon(map)
        }
    }


    /**
     * Panel mode shows a bottom overlay of guide products when the current product cannot be
     * bought. List mode fills the two-column guide grid under the page. An empty list changes
     * nothing, and any exception is printed and swallowed.
     */
    override fun showGuildProducts(guideList: List<GuildProductBean>, isPanelMode: Boolean) {
        try {
            if (guideList.isEmpty()) return
            if (isPanelMode) {
                // The panel is built at most once, because guideView stays non-null afterwards. It
                // is never built when launchSource is 2.
                if (guideView == null && launchSource != 2) {
                    // Stock is read with !!, so a detail is needed; zero or negative stock counts
                    // as sold out.
                    val isStockEmpty = detailBean?.stock!! <= 0
                    // In market mode the product is unavailable when the market status is 0 or 2,
                    // when invalid is non-zero, or when status is 0.
                    val isUnabled = if (isMarketMode) {
                        when {
                            detailBean?.market_status?.status == 0 -> true
                            detailBean?.market_status?.status == 2 -> true
                            detailBean?.invalid != 0 -> true
                            detailBean?.status == 0 -> true
                            else -> false
                        }
                    } else {
                        // A plain entry before the detail is bound is unavailable when
                        // daily_sale_id is empty or 0, when close is 1, or when status is 0. Other
                        // cases are unavailable when invalid is non-zero, or else when status is
                        // 0.
                        if (!isChooseBySelf && !isFromSupermarket && launchSource != 1 && !isHometownProduct && !isDataLoaded) {
                            if (detailBean?.daily_sale_id.isNullOrEmpty()) {
                                true
                            } else if (detailBean?.daily_sale_id!!.toInt() == 0) {
                                true
                            } else if (detailBean?.close == 1) {
                                true
                            } else {
                                detailBean?.status == 0
                            }
                        } else if (detailBean?.invalid == 0) {
                            detailBean?.status == 0
                        } else {
                            true
                        }
                    }
                    // A missing or 0 product_id is passed to the panel as its over-time flag.
                    val isBuyProductOverTime =
                        detailBean?.product_id == null || detailBean?.product_id == 0
                    // The panel is added only for unavailable or sold-out products; buyable
                    // products get nothing in panel mode.
                    if (isStockEmpty || isUnabled) {
                        val layoutParams =
                            ccsv_service.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.bottomMargin =
                            DisplayUtils.dip2px(this@WuKongGroupDetailActivity, 70)
                        ccsv_service.layoutParams = layoutParams
                        val adapterList = arrayListOf<GuildProductBean>()
                        // Keeps only the first 18 items. For example, 25 items give 18 panel
                        // entries and 5 give 5.
                        val productList = arrayListOf<GuildProductBean>().apply {
                            guideList.forEachIndexed { index, guildProductBean ->
                                if (index < 18) {
                                    add(guildProductBean)
                                }
                            }
                        }
                        for (i in 0 until productList.size) {
                            adapterList.add(guideList[i])
                        }
                        var msg = ""
                        guideView = GuideProductPanel(this)
                        fl_guide.removeAllViews()
                        fl_guide.addView(guideView)
                        // Unavailability takes priority over being sold out when choosing the
                        // panel message: "该商品暂不能购买" (cannot be bought) before "已卖光了" (sold out).
                        if (isUnabled) {
                            msg = "亲，该商品暂不能购买"
                        } else if (isStockEmpty) {
                            msg = "亲，该商品已卖光了"
                        }
                        // The panel sits above the buy bar by using its measured height as the
                        // bottom margin, and the service button moves up to 70 dp to clear it.
                        val params = guideView?.layoutParams as FrameLayout.LayoutParams
                        params.bottomMargin = lly_buy_holder.measuredHeight
                        guideView?.layoutParams = params
                        guideView?.bind(
                            adapterList,
                            msg,
                            isBuyProductOverTime,
                            object : GuideProductPanel.OperateListener {
                                // The panel's operate action closes this screen.
                                override fun onOperate() {
                                    finish()
                                }
                            })
                    }
                }
            } else {
                // List mode. The adapter, grid manager and decoration are built only on the first
                // delivery; later deliveries only rewrite guideItems and notify.
                rl_guide_product.visibility = View.VISIBLE
                if (guideAdapter == null) {
                    var minPosition = 0
                    if (guideAdapter == null) {
                        guideAdapter = GuideProductAdapter(guideItems, isFromSupermarket)
                        val manager = GridLayoutManager(this@WuKongGroupDetailActivity, 2)
                        // Product items take one of two columns and every other item type spans
                        // both.
                        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                return if (guideItems[position].itemType == GuideProductMultipleItem.GUILD_TYPE_PRODUCT) {
                                    1
                                } else
                                    2
                            }
                        }
                        val spacing = DisplayHelper.dpToPx(10F)!!
                        // The decoration is added only when none exists, so rebuilding the adapter
                        // does not stack spacing.
                        if (rl_guide_product.itemDecorationCount == 0) {
                            rl_guide_product.addItemDecoration(object : RecyclerView.ItemDecoration() {
                                override fun getItemOffsets(
                                    outRect: Rect,
                                    view: View,
                                    parent: RecyclerView,
                                    state: RecyclerView.State
                                ) {
                                    try {
                                        val position = parent.getChildAdapterPosition(view)
                                        if (guideItems[position].itemType == GuideProductMultipleItem.GUILD_TYPE_PRODUCT) {
                                            // the first content position decides which column is on the left
                                            if (minPosition == 0) {
                                                minPosition = position
                                            }
                                            if (minPosition % 2 != 0) {
                                                if (position % 2 == 0) {
                                                    outRect.left = spacing / 2
                                                    outRect.right = spacing
                                                } else {
                                                    outRect.left = spacing
                                                    outRect.right = spacing / 2
                                                }
                                            } else {
                                                if (position % 2 == 0) {
                                                    outRect.left = spacing
                                                    outRect.right = spacing / 2
                                                } else {
                                                    outRect.left = spacing / 2
                                                    outRect.right = spacing
                                                }
                                            }
                                            outRect.bottom = spacing
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            })
                        }
                        rl_guide_product.layoutManager = manager
                        guideAdapter?.setOnItemChildClickListener { adapter, view, position ->
                            onGuildChildClick(this@WuKongGroupDetailActivity, adapter, view, position)
                        }
                        rl_guide_product.adapter = guideAdapter
                    }
                }
                // Only title and product entries are replaced; other item types in guideItems are
                // kept.
                guideItems.removeAll { it.itemType == GuideProductMultipleItem.GUILD_TYPE_TITLE || it.itemType == GuideProductMultipleItem.GUILD_TYPE_PRODUCT }
                if (guideList.isNotEmpty()) {
                    guideItems.add(
                        GuideProductMultipleItem(
                            GuideProductMultipleItem.GUILD_TYPE_TITLE,
                            null
                        )
                    )
                    guideList.forEach {
                        guideItems.add(
                            GuideProductMultipleItem(
                                GuideProductMultipleItem.GUILD_TYPE_PRODUCT,
                                it
                            )
                        )
                    }
                }
                guideAdapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            // Any failure while building the guide UI is only printed, so a part of the section
            // may stay unbuilt.
            e.printStackTrace()
        }
    }

    /**
     * Reuses the dialog unless none exists or a new detail arrived since it was built
     * (isSkuDialogInvalid), in which case it is rebuilt from the current detailBean and price. The
     * listener is replaced on each call, so the last caller's callback receives the selection.
     */
    fun showSkuDialog(listener: (WuKongGroupDetailBean.Buy.Sku?, Int, String, WuKongGroupDetailBean.AttrImagesItem?) -> Unit) {
        if (skuDialog == null || isSkuDialogInvalid) {
            skuDialog =
                GoodsBuyDialog(this@WuKongGroupDetailActivity, detailBean!!, price.toFloat(), isFromSupermarket)
        }
        skuDialog?.setListener(AttrSelectListener(listener, this))
        skuDialog?.show()
        isSkuDialogInvalid = false
    }

    /**
     * Result 1000 sets the banner page from valuePosition plus 1 and the video seek position from
     * value_progress, both with defaults of 0. data must be non-null for an OK result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode) {
            when (requestCode) {
                1000 -> {
                    banner_product.viewPager2.currentItem = data!!.getIntExtra("valuePosition", 0) + 1
                    productVideo?.seekToInAdvance = data.getLongExtra("value_progress", 0)
                }
            }
        }
    }

    /**
     * The video library handles back first. Only when it consumed the press and the banner video
     * is not in its tiny window does nothing else happen. Otherwise an open evaluation overlay is
     * removed, and only with no overlay does the screen go back.
     */
    override fun onBackPressed() {
        val isTiny = productVideo?.isTiny ?: false
        return if (cn.jzvd.Jzvd.backPress() && !isTiny) {
        } else {
            if (videoFragment?.isAdded == true) {
                supportFragmentManager.beginTransaction().remove(videoFragment!!).commit()
                fl_video_content.visibility = View.GONE
                videoFragment = null
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Releases every player, stops the placeholder animation, drops subscriptions, detaches all
     * seven presenters and cancels the countdown timer before the base destroy.
     */
    override fun onDestroy() {
        cn.jzvd.Jzvd.releaseAllVideos()
        product_loading_holder.clearAnimation()
        compositeDisposable.dispose()
        receiveCouponPresenter.detachView()
        wuKongGroupDetailPresenter.detachView()
        evaluateVideoPresenter.detachView()
        miniProgramSharePresenter.detachView()
        webMemberUrlPresenter.detachView()
        countDownTimer?.cancel()
        guidePresenter.detachView()
        memberPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Reports page leave, pauses any playing video and sets the library's fullscreen orientation
     * to 6; onResume sets it back to 1.
     */
    override fun onPause() {
        super.onPause()
        trackPageEnd()
        cn.jzvd.Jzvd.goOnPlayOnPause()
        cn.jzvd.Jzvd.FULLSCREEN_ORIENTATION = 6
        cn.jzvd.Jzvd.NORMAL_ORIENTATION = 1
    }

    /**
     * Reports page entry and refreshes the cart count for logged-in users on each return to the
     * screen.
     */
    override fun onResume() {
        super.onResume()
        trackPageStart()
        cn.jzvd.Jzvd.FULLSCREEN_ORIENTATION = 1
        cn.jzvd.Jzvd.NORMAL_ORIENTATION = 1
        if (UserSession.isLoggedIn()) wuKongGroupDetailPresenter.loadCartCount()
    }

    // ---- from WuKongGroupDetailActivity.5.kt ----
    override fun showProducts(lists: MutableList<Product>?) {
        // Adds one card per hometown product to ll_location_shop. Existing cards are not removed,
        // so each call appends.
        lists?.let {
            for ((index, item) in it.withIndex()) {
                val view = LayoutInflater.from(this).inflate(R.layout.item_full_dress_home_shop, null) as LinearLayout
                val layoutParams = ConstraintLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
                val relativeLayoutPrice = view.findViewById<RelativeLayout>(R.id.rl_price)
                val floatLayoutParamsCover = relativeLayoutPrice.layoutParams as LinearLayout.LayoutParams
                // Three cards fit across the screen after 56 dp of gaps. For example, 1080 px wide
                // at density 3 gives (1080 - 168) / 3 = 304 px per square price area.
                var cardViewWidth = (DisplayHelper.screenWidth!! - DensityUtil.dp2px(
                        56
                )) / 3
                floatLayoutParamsCover.height = cardViewWidth
                floatLayoutParamsCover.width = cardViewWidth
                floatLayoutParamsCover.rightMargin = DensityUtil.dp2px(
                        12
                )
                relativeLayoutPrice.layoutParams = floatLayoutParamsCover
                view.layoutParams = layoutParams
                Glide.with(this).load(item.cover).into(view.findViewById(R.id.img_cover))
                (findCachedView(R.id.ll_location_shop) as LinearLayout).addView(view)
                val coupon = view.findViewById<View>(R.id.tv_coupon_text)
                AppHelper.bindCoupon(
                        coupon,
                        item.has_coupon,
                        true
                )
                view.findViewById<TextView>(R.id.tv_name).text = item.product_name
                // A blank result from the formatter hides the discount label; otherwise the label
                // shows the rate followed by "折" (tenths off).
                val discount = PriceFormatter.formatDiscountRate(item.min_price, item.min_sale_price)
                if (discount.isNullOrBlank()) {
                    view.findViewById<TextView>(R.id.tv_discount).visibility = View.GONE
                } else {
                    view.findViewById<TextView>(R.id.tv_discount).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_discount).text = discount + "折"
                }

                val df = DecimalFormat("#0.##")
                view.findViewById<TextView>(R.id.tv_price).text = "¥" + df.format(item.price)
                val earnMoney = view.findViewById<TextView>(R.id.tv_earn_money)
                // Earnings are hidden for logged-out users and in forced or unset SSO mode.
                // Otherwise they show gold pounds with a coin icon while authorization is pending,
                // or a yuan commission.
                if (UserSession.isLoggedIn()) {
                    if (WKSSOUtil.isForcedOrUnset()) {
                        earnMoney.visibility = View.GONE
                    } else {
                        earnMoney.visibility = View.VISIBLE
                        // 判断是否开启金块分佣
                        if (WKSSOUtil.isAuthorizationPending()) {
                            val str = "${AppHelper.getEarnLabel()}${item.earnGoldenPound}"
                            earnMoney.text = str
                            AppHelper.setCoinIcon(
                                    earnMoney,
                                    19
                            )
                        } else {
                            earnMoney.text = "${AppHelper.getEarnLabel()}¥${item.commission}"
                        }
                    }
                } else {
                    earnMoney.visibility = View.GONE
                }
                view.setOnClickListener {
                    onProductDetailClick(item, it)
                }
                // Returning at the last item only ends the loop early.
                if (index == it.lastIndex) {
                    return
                }
            }
        }
    }

    /**
     * A true result bumps the recommendation count by one, marks it done, switches the icon and
     * label (for example 3 becomes "已推荐4") and reports the new count. False or null changes
     * nothing.
     */
    override fun showPurchaseState(result: Boolean?) {
        result ?: return
        if (result) {
            detailBean!!.let {
                it.hometown_rec_num = it.hometown_rec_num + 1
            }
            detailBean?.is_hometown_rec = 1
            (findCachedView(R.id.iv_recommend) as ImageView).setImageResource(R.mipmap.ic_recommend_t)
            (findCachedView(R.id.tv_recommend) as TextView).text = "已推荐${detailBean?.hometown_rec_num}"
            ReportTracker.reportHometownRecommend(
                hometownId.toString(), getSourceName(), traceInfo, productId.toString(), getTypeCode(), detailBean?.hometown_rec_num!!
            )
        }
    }

    /**
     * 隐藏倒计时
     */
    fun hideCountDown() {
        (findCachedView(R.id.ll_count_down) as LinearLayout).visibility = View.GONE
        (findCachedView(R.id.iv_price_bg) as ImageView).visibility = View.GONE
    }


    /**
     * Appends the given coupons, then rebuilds the coupon row: hidden when the list is empty,
     * otherwise clickable to open CouponDialog with up to two tags.
     */
    override fun showCoupons(lists: List<CouponBean>?) {
        lists?.let { model ->
            coupons!!.addAll(model)
        }
        if (coupons.isNullOrEmpty()) {
            (findCachedView(R.id.ll_choose_coupon) as LinearLayout).visibility = View.GONE
        } else {
            (findCachedView(R.id.ll_choose_coupon) as LinearLayout).visibility = View.VISIBLE
            (findCachedView(R.id.ll_choose_coupon) as LinearLayout).setOnClickListener {
                showCouponDialog(
                        this,
                        it
                )
            }

            coupons?.let { lists ->
                (findCachedView(R.id.ll_coupon_tag) as LinearLayout).removeAllViews()
                var couponsList = mutableListOf<CouponBean>()
                // Each coupon is compared with those after it by discount and threshold, using
                // discount/limit_condition for receivable coupons and the coupon_type_ fields
                // otherwise. The first coupon is always added and a later one is added when its
                // pair differs. Example: A (10 off 100) and B (5 off 50) give [A, B].
                for ((item, couponBean) in lists.withIndex()) {
                    if (item == 0) couponsList.add(couponBean)
                    for (i in item + 1..lists.lastIndex) {
                        val coupon = lists[i]
                        if (couponBean.isCanReceiveCoupon) {
                            if (coupon.isCanReceiveCoupon) {
                                if (!(coupon.discount.toDouble() == couponBean.discount.toDouble() && coupon.limit_condition.toDouble() == couponBean.limit_condition.toDouble())) {
                                    couponsList.add(coupon)
                                }
                            } else {
                                if (!(coupon.coupon_type_discount.toDouble() == couponBean.discount.toDouble() && coupon.coupon_type_limit_condition.toDouble() == couponBean.limit_condition.toDouble())) {
                                    couponsList.add(coupon)
                                }
                            }
                        } else {
                            if (coupon.isCanReceiveCoupon) {
                                if (!(coupon.discount.toDouble() == couponBean.coupon_type_discount.toDouble() && coupon.limit_condition.toDouble() == couponBean.coupon_type_limit_condition.toDouble())) {
                                    couponsList.add(coupon)
                                }
                            } else {
                                if (!(coupon.coupon_type_discount.toDouble() == couponBean.coupon_type_discount.toDouble() && coupon.coupon_type_limit_condition.toDouble() == couponBean.coupon_type_limit_condition.toDouble())) {
                                    couponsList.add(coupon)
                                }
                            }
                        }
                    }
                    couponsList.size
                }

                // Only the first two collected coupons become tags.
                val couponIndex = mutableListOf<CouponBean>()
                couponsList.forEachIndexed { index, couponBean ->
                    if (index < 2) {
                        couponIndex.add(couponBean)
                    }
                }
                for (index in 0..couponIndex.lastIndex) {
                    val coupon = couponIndex[index]
                    val view = LayoutInflater.from(this).inflate(R.layout.item_activity_coupon_center, null) as RelativeLayout
                    val layoutParams = LinearLayout.LayoutParams(DensityUtil.dp2px(85), DensityUtil.dp2px(22))
                    layoutParams.setMargins(0, 0, DensityUtil.dp2px(4), 0)
                    view.layoutParams = layoutParams

                    val couponLabel = view.findViewById<TextView>(R.id.tv_coupon_text)
                    // A threshold of 0 gives "10元无门槛券" (no threshold) for a discount of "10". A
                    // threshold of 100 gives "满100减10元" (10 off 100 or more); DecimalFormat
                    // "#0.##" prints 100.0 as 100.
                    if (coupon.isCanReceiveCoupon) {
                        if (coupon.limit_condition.toDouble() == 0.0) {
                            couponLabel.text = coupon.discount + "元无门槛券"
                        } else {
                            val df = DecimalFormat("#0.##")
                            couponLabel.text = "满" + df.format(coupon.limit_condition.toDouble()) + "减" + coupon.discount + "元"
                        }
                    } else {
                        if (coupon.coupon_type_limit_condition == 0.0F) {
                            couponLabel.text = coupon.coupon_type_discount + "元无门槛券"
                        } else {
                            val df = DecimalFormat("#0.##")
                            couponLabel.text =
                                    "满" + df.format(coupon.coupon_type_limit_condition) + "减" + coupon.coupon_type_discount + "元"
                        }
                    }

                    (findCachedView(R.id.ll_coupon_tag) as LinearLayout).addView(view)
                }
            }
        }

    }

    /**
     * More than a day left (as judged by DateFormatter.isOverOneDay) shows days and hours and
     * hides the milliseconds part. Otherwise it shows h:m:s with colon suffixes and the
     * milliseconds part.
     */
    fun setTeamCountdown(countdownTime: Long) {
        if (DateFormatter.isOverOneDay(countdownTime)) {
            (findCachedView(R.id.tv_ms) as TextView).visibility = View.GONE
            (findCachedView(R.id.tv_point) as TextView).visibility = View.GONE
            (findCachedView(R.id.cv_team_time) as CountdownView).dynamicShow(
                    DynamicConfig.Builder()
                            .setShowDay(true)
                            .setShowHour(true)
                            .setShowMinute(false)
                            .setShowSecond(false)
                            .setSuffixGravity(1)
                            .setSuffixDay("天")
                            .setSuffixHour("小时")
                            .setSuffixMinute("")
                            .setSuffixSecond("")
                            .build()
            )
        } else {
            (findCachedView(R.id.tv_ms) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.tv_point) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.cv_team_time) as CountdownView).dynamicShow(
                    DynamicConfig.Builder()
                            .setShowDay(false)
                            .setShowHour(true)
                            .setShowMinute(true)
                            .setShowSecond(true)
                            .setSuffixGravity(1)
                            .setSuffixDay("")
                            .setSuffixHour(":")
                            .setSuffixMinute(":")
                            .setSuffixSecond("")
                            .build()
            )
        }
    }


    // ---- from WuKongGroupDetailActivity.6.kt ----






    @JvmField
    var guideProductAdapter: GuideProductAdapter? = null


    @JvmField
    var currentIndex: Int = 0



    /**
     * Same object as detailBean; showGroupDetail assigns both, and the binding code reads through
     * either name.
     */
    @JvmField
    var mGroupBuyData: WuKongGroupDetailBean? = null

    @JvmField
    var hidePriceInfo: Boolean = false

    @JvmField
    var evaluateVideoFragment: EvaluateVideoFragment? = null

    @JvmField
    var shareText: String? = null





    lateinit var addToCartLabel: String



    @JvmField
    var sourceId: String? = null


    /**
     * Set only by setProductParams from the 发货地 (ship-from) attribute. It may never be set, which
     * showGroupDetail checks with isInitialized before showing the delivery row.
     */
    lateinit var deliveryPlaceParams: ProductParamsBean

    /**
     * Binds a delivered detail to the whole page: web content, listeners, hometown and shop
     * sections, attributes, button states per entry mode, countdown and earnings, prices, gallery,
     * videos, delivery, tags, and supermarket and shop-mode styling. The steps run in order inside
     * one catch, so a throw stops the remaining steps and is only logged.
     */
    override fun showGroupDetail(data: WuKongGroupDetailBean) {
        mGroupBuyData = data
        detailBean = data
        // Marks the cached SKU dialog stale so the next showSkuDialog rebuilds it with this
        // detail.
        isSkuDialogInvalid = true
        isDataLoaded = true
        try {
            bindDetailWeb(data)
            loadGuideProducts()
            // The coupon list request is sent for logged-in users before the button states are
            // known; requestPriceInfo later depends on those states.
            requestReceiveCoupon()
            //立即购买
            (findCachedView(R.id.tv_forward) as TextView).setOnClickListener {
                onBuyNowClick(this@WuKongGroupDetailActivity, it)
            }
            (findCachedView(R.id.ll_choose_attr) as LinearLayout).setOnClickListener {
                onAddCartClick(this@WuKongGroupDetailActivity, it)
            }

            // Hometown products show the recommend row (filled icon when already recommended) and
            // the shop card. "已推荐N" is used for a positive count and "推荐" otherwise.
            if (mGroupBuyData?.is_hometown == 1) {
                (findCachedView(R.id.ll_recommend) as LinearLayout).visibility = View.VISIBLE
                if (mGroupBuyData?.is_hometown_rec == 1) {
                    (findCachedView(R.id.iv_recommend) as ImageView).setImageResource(R.drawable.shape_circle_009d70)
                } else {
                    (findCachedView(R.id.iv_recommend) as ImageView).setImageResource(R.drawable.shape_circle_009d70_hollow)
                }
                if (mGroupBuyData?.hometown_rec_num!! > 0) {
                    (findCachedView(R.id.tv_recommend) as TextView).text = "已推荐${mGroupBuyData?.hometown_rec_num}"
                } else {
                    (findCachedView(R.id.tv_recommend) as TextView).text = "推荐"
                }

                (findCachedView(R.id.cl_shop) as ConstraintLayout).visibility = View.VISIBLE

                // The hometown header, the recommend tap, the shop card tap and the hometown
                // product request all need now_status; without it none of them is set up.
                mGroupBuyData?.now_status?.let { nowStatus ->
                    (findCachedView(R.id.tv_location_recommend) as TextView).text = "${nowStatus.hometown}商品推荐"
                    (findCachedView(R.id.iv_recommend) as ImageView).setOnClickListener {
                        onRefreshClick(this@WuKongGroupDetailActivity, it)
                    }
                    (findCachedView(R.id.cl_shop) as ConstraintLayout).setOnClickListener {
                        onHomeTownClick(nowStatus, it)
                    }
                    requestHometownProducts()
                }
            } else {
                (findCachedView(R.id.ll_recommend) as LinearLayout).visibility = View.GONE
                (findCachedView(R.id.cl_shop) as ConstraintLayout).visibility = View.GONE
            }

            // Shows the supplier logo, short name and product count ("12件" for 12), and links to
            // the supplier home.
            mGroupBuyData?.shop_info?.let { shopInfo ->
                Glide.with(this).load(shopInfo.logo_url).placeholder(R.drawable.icon_pro_supplier_default).into(findCachedView(R.id.iv_shop) as RoundedImageView)
                (findCachedView(R.id.tv_shop_name) as TextView).text = shopInfo.abbreviation
                (findCachedView(R.id.tv_sale_num) as TextView).text = "${shopInfo.product_num}件"
                (findCachedView(R.id.tv_to_shop) as TextView).setOnClickListener {
                    onSupplierClick(this@WuKongGroupDetailActivity, shopInfo, it)
                }
            }
            //产品参数
            if (mGroupBuyData?.attributes.isNullOrEmpty()) {
                (findCachedView(R.id.ll_parameter) as LinearLayout).visibility = View.GONE
            } else {
                // Removes the ship-from attribute (keeping a non-empty one as deliveryPlaceParams)
                // and every attribute with an empty value. For example, [颜色:红, 发货地:浙江, 材质:""]
                // leaves [颜色:红], and the delivery row later shows 浙江.
                mGroupBuyData?.attributes?.removeAll { attribute ->
                    if (attribute.attribute_name.equals("发货地")) {
                        if (!attribute.attribute_value.isNullOrEmpty()) {
                            setProductParams(this@WuKongGroupDetailActivity, attribute)
                        }
                    }
                    attribute.attribute_value.isNullOrEmpty() || attribute.attribute_name.equals("发货地")
                }
                if (mGroupBuyData?.attributes!!.isEmpty()) {
                    (findCachedView(R.id.ll_parameter) as LinearLayout).visibility = View.GONE
                } else {
                    (findCachedView(R.id.ll_parameter) as LinearLayout).visibility = View.VISIBLE
                    // The parameter summary is the names each followed by a space; [颜色, 尺码] gives
                    // "颜色 尺码 ".
                    var parameter = ""
                    mGroupBuyData?.attributes?.forEach {
                        parameter += "${it.attribute_name} "
                    }
                    (findCachedView(R.id.tv_parameter) as TextView).text = parameter
                }
            }
            //virtual非空，是虚拟商品，没有购物车
            if (data.virtual != null) {
                // Only is_virtual 1 hides the cart button; a virtual block with another value
                // leaves it.
                if (data.virtual!!.is_virtual == 1) {
                    (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.GONE
                }
            }
            (findCachedView(R.id.lly_product_info_holder) as LinearLayout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.ui_bottom_appear))
            (findCachedView(R.id.rly_control_holder) as RelativeLayout).visibility = View.VISIBLE

            // Evaluation videos are loaded here only for `launchSource` 0, and only when the video
            // entry is not already visible.
            if (launchSource == 0 && (findCachedView(R.id.iv_video) as TextView).visibility != View.VISIBLE) {
                loadEvaluateVideos(data, false)
            }
            // Any non-zero launchSource hides sharing and the countdown before the per-source
            // states are applied.
            if (launchSource != 0) {
                (findCachedView(R.id.tv_show_share) as TextView).visibility = View.GONE
                hideCountDown()
            }
            // Button states per launch source and entry mode. Each branch sets the buy button text
            // and enabled state, spec selection, the sold-out or loss badge, and cart and share
            // visibility.
            when (launchSource) {
                0 -> {
                    // Logged-out users never see earnings, and the discount label is shown in
                    // their place.
                    if (!UserSession.isLoggedIn()) {
                        (findCachedView(R.id.tv_earn_price) as TextView).visibility = View.GONE
                        updateDiscountLabel()
                    }

                    // Supermarket entry: an invalid product shows the loss state. Otherwise stock
                    // 0 with status 0 shows "已下架" (off shelf) and stock 0 with another status
                    // shows sold out, both disabling purchase; any other stock enables buying.
                    if (isFromSupermarket) {
                        if (data.invalid != 0) {
                            showProductLoss()
                        } else {
                            if (data.stock == 0) {
                                if (data.status == 0) {
                                    (findCachedView(R.id.tv_forward) as TextView).text = "已下架"
                                    (findCachedView(R.id.iv_sell_out) as ImageView).setImageResource(R.drawable.icon_wk_detail_sell_off)
                                } else {
                                    (findCachedView(R.id.tv_forward) as TextView).text = resources.getString(R.string.product_sell_out)
                                }
                                (findCachedView(R.id.tv_forward) as TextView).isEnabled = false
                                (findCachedView(R.id.ll_choose_attr) as LinearLayout).isEnabled = false
                                (findCachedView(R.id.iv_sell_out) as ImageView).visibility = View.VISIBLE
                                (findCachedView(R.id.tv_show_share) as TextView).visibility = View.GONE
                                (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.GONE
                            } else {
                                (findCachedView(R.id.tv_forward) as TextView).text = resources.getString(R.string.buy_now)
                                (findCachedView(R.id.tv_forward) as TextView).isEnabled = true
                                (findCachedView(R.id.ll_choose_attr) as LinearLayout).isEnabled = true
                                (findCachedView(R.id.iv_sell_out) as ImageView).visibility = View.GONE
                                (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.VISIBLE
                            }
                        }
                        (findCachedView(R.id.sc_shopping_car) as ShoppingCarView).visibility = View.VISIBLE
                    } else if (isMarketMode) {
                        // A market product takes its end time from market_status for the
                        // countdown. A missing end time is only printed, leaving end_at unchanged.
                        try {
                            mGroupBuyData?.end_at = data.market_status?.end_at!!
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Market status 0 or 2, or a non-zero invalid, shows the loss state.
                        // Status 3 disables buying with the ending-soon text and hides the
                        // countdown and cart. Any other status falls to the stock rules.
                        if (data.market_status?.status != 0) {
                            if (data.market_status?.status != 2 && data.invalid == 0) {
                                if (data.market_status?.status == 3) {
                                    (findCachedView(R.id.tv_forward) as TextView).text = getString(R.string.end_it_soon)
                                    (findCachedView(R.id.tv_forward) as TextView).setTextColor(resources.getColor(R.color.disabled_text))
                                    (findCachedView(R.id.tv_forward) as TextView).isEnabled = false
                                    hideCountDown()
                                    (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.GONE

                                    if (data.stock == 0) {
                                        if (data.status == 0) {
                                            (findCachedView(R.id.iv_sell_out) as ImageView).setImageResource(R.drawable.icon_wk_detail_sell_off)
                                        }
                                        (findCachedView(R.id.iv_sell_out) as ImageView).visibility = View.VISIBLE
                                    }
                                } else if (data.stock == 0) {
                                    if (data.status == 0) {
                                        (findCachedView(R.id.tv_forward) as TextView).text = "已下架"
                                        (findCachedView(R.id.iv_sell_out) as ImageView).setImageResource(R.drawable.icon_wk_detail_sell_off)
                                    } else {
                                        (findCachedView(R.id.tv_forward) as TextView).text = resources.getString(R.string.product_sell_out)
                                    }
                                    (findCachedView(R.id.tv_forward) as TextView).isEnabled = false
                                    (findCachedView(R.id.ll_choose_attr) as LinearLayout).isEnabled = false
                                    (findCachedView(R.id.iv_sell_out) as ImageView).visibility = View.VISIBLE
                                    (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.GONE
                                    (findCachedView(R.id.tv_show_share) as TextView).visibility = View.GONE
                                } else {
                                    (findCachedView(R.id.tv_forward) as TextView).text = resources.getString(R.string.buy_now)
                                    (findCachedView(R.id.tv_forward) as TextView).isEnabled = true
                                    (findCachedView(R.id.ll_choose_attr) as LinearLayout).isEnabled = true
                                    (findCachedView(R.id.iv_sell_out) as ImageView).visibility = View.GONE
                                    (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.VISIBLE
                                }
                            } else {
                                showProductLoss()
                            }
                        } else {
                            showProductLoss()
                        }
                        (findCachedView(R.id.sc_shopping_car) as ShoppingCarView).visibility = View.VISIBLE
                    } else if (isChooseBySelf) {
                        // Curated entry uses the same invalid and stock rules as the supermarket
                        // branch.
                        if (data.invalid != 0) {
                            showProductLoss()
                        } else {
                            if (data.stock == 0) {
                                if (data.status == 0) {
                                    (findCachedView(R.id.tv_forward) as TextView).text = "已下架"
                                    (findCachedView(R.id.iv_sell_out) as ImageView).setImageResource(R.drawable.icon_wk_detail_sell_off)
                                } else {
                                    (findCachedView(R.id.tv_forward) as TextView).text = resources.getString(R.string.product_sell_out)
                                }
                                (findCachedView(R.id.tv_forward) as TextView).isEnabled = false
                                (findCachedView(R.id.ll_choose_attr) as LinearLayout).isEnabled = false
                                (findCachedView(R.id.iv_sell_out) as ImageView).visibility = View.VISIBLE
                                (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.GONE
                                (findCachedView(R.id.tv_show_share) as TextView).visibility = View.GONE
                            } else {
                                (findCachedView(R.id.tv_forward) as TextView).text = resources.getString(R.string.buy_now)
                                (findCachedView(R.id.tv_forward) as TextView).isEnabled = true
                                (findCachedView(R.id.ll_choose_attr) as LinearLayout).isEnabled = true
                                (findCachedView(R.id.iv_product_loss) as ImageView).visibility = View.GONE
                                (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.VISIBLE
                            }
                        }
                        (findCachedView(R.id.sc_shopping_car) as ShoppingCarView).visibility = View.VISIBLE
                    } else if (isHometownProduct || isSourceTypeAll) {
                        (findCachedView(R.id.sc_shopping_car) as ShoppingCarView).visibility = View.VISIBLE
                        // Hometown and source-all entries: invalid shows loss; a product on
                        // tomorrow's sale shows the disabled start-time label but keeps spec
                        // selection enabled; otherwise the stock rules apply.
                        if (data.invalid != 0) {
                            showProductLoss()
                        } else {
                            if (data.is_tomorrow_daily_sale_product == 1) {
                                val builder = buildSaleTimeText(data)
                                (findCachedView(R.id.tv_forward) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F)
                                (findCachedView(R.id.tv_forward) as TextView).text = builder
                                (findCachedView(R.id.tv_forward) as TextView).setTextColor(resources.getColor(R.color.disabled_text))
                                (findCachedView(R.id.tv_forward) as TextView).isEnabled = false
                                (findCachedView(R.id.ll_choose_attr) as LinearLayout).isEnabled = true

                                hideCountDown()
                                (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.GONE
                                if (data.stock == 0) {
                                    if (data.status == 0) {
                                        (findCachedView(R.id.iv_sell_out) as ImageView).setImageResource(R.drawable.icon_wk_detail_sell_off)
                                    }
                                    (findCachedView(R.id.iv_sell_out) as ImageView).visibility = View.VISIBLE
                                }
                                (findCachedView(R.id.sc_shopping_car) as ShoppingCarView).visibility = View.GONE
                                // In WK-shop mode a product not yet on sale also hides the share
                                // button.
                                if (WKSSOUtil.isWKShop()) {
                                    (findCachedView(R.id.tv_show_share) as TextView).visibility = View.GONE
                                }
                            } else if (data.stock == 0) {
                                if (data.status == 0) {
                                    (findCachedView(R.id.tv_forward) as TextView).text = "已下架"
                                    (findCachedView(R.id.iv_sell_out) as ImageView).setImageResource(R.drawable.icon_wk_detail_sell_off)
                                } else {
                                    (findCachedView(R.id.tv_forward) as TextView).text = resources.getString(R.string.product_sell_out)
                                }
                                (findCachedView(R.id.tv_forward) as TextView).isEnabled = false
                                (findCachedView(R.id.ll_choose_attr) as LinearLayout).isEnabled = false
                                (findCachedView(R.id.iv_sell_out) as ImageView).visibility = View.VISIBLE
                                (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.GONE
                                (findCachedView(R.id.tv_show_share) as TextView).visibility = View.GONE
                            } else {
                                (findCachedView(R.id.tv_forward) as TextView).text = resources.getString(R.string.buy_now)
                                (findCachedView(R.id.tv_forward) as TextView).isEnabled = true
                                (findCachedView(R.id.ll_choose_attr) as LinearLayout).isEnabled = true
                                (findCachedView(R.id.iv_product_loss) as ImageView).visibility = View.GONE
                                (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.VISIBLE
                            }
                        }
                    } else {
                        // Default entry needs a non-empty, non-zero daily_sale_id, otherwise the
                        // loss state. close == 1 shows the invalidation label and hides earnings,
                        // share, cart and countdown; parseInt throws on non-numeric ids, which
                        // ends the binding in the outer catch.
                        if (!data.daily_sale_id.isNullOrEmpty() && Integer.parseInt(data.daily_sale_id) != 0) {
                            if (data.close == 1) {
                                (findCachedView(R.id.tv_forward) as TextView).text = getString(R.string.active_invalidation)
                                (findCachedView(R.id.tv_forward) as TextView).setTextColor(resources.getColor(R.color.disabled_text))
                                (findCachedView(R.id.iv_product_loss) as ImageView).visibility = View.VISIBLE
                                (findCachedView(R.id.tv_forward) as TextView).isEnabled = false
                                (findCachedView(R.id.ll_choose_attr) as LinearLayout).isEnabled = false

                                (findCachedView(R.id.tv_show_share) as TextView).visibility = View.GONE
                                (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.GONE
                                hideCountDown()
                                (findCachedView(R.id.tv_earn_price) as TextView).visibility = View.GONE
                                updateDiscountLabel()
                                if (data.stock == 0) {
                                    if (data.status == 0) {
                                        (findCachedView(R.id.iv_sell_out) as ImageView).setImageResource(R.drawable.icon_wk_detail_sell_off)
                                    }
                                    (findCachedView(R.id.iv_sell_out) as ImageView).visibility = View.VISIBLE
                                }
                                (findCachedView(R.id.sc_shopping_car) as ShoppingCarView).visibility = View.VISIBLE
                            } else {
                                // Open daily sale: tomorrow's product shows the start time and
                                // hides both carts; otherwise the stock rules apply and the
                                // floating cart is shown.
                                if (data.is_tomorrow_daily_sale_product == 1) {
                                    val builder = buildSaleTimeText(data)
                                    (findCachedView(R.id.tv_forward) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F)
                                    (findCachedView(R.id.tv_forward) as TextView).text = builder
                                    (findCachedView(R.id.tv_forward) as TextView).setTextColor(resources.getColor(R.color.disabled_text))
                                    (findCachedView(R.id.tv_forward) as TextView).isEnabled = false
                                    (findCachedView(R.id.ll_choose_attr) as LinearLayout).isEnabled = true

                                    hideCountDown()
                                    (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.GONE
                                    (findCachedView(R.id.sc_shopping_car) as ShoppingCarView).visibility = View.GONE
                                    if (data.stock == 0) {
                                        if (data.status == 0) {
                                            (findCachedView(R.id.iv_sell_out) as ImageView).setImageResource(R.drawable.icon_wk_detail_sell_off)
                                        }
                                        (findCachedView(R.id.iv_sell_out) as ImageView).visibility = View.VISIBLE
                                    }
                                    if (WKSSOUtil.isWKShop()) {
                                        (findCachedView(R.id.tv_show_share) as TextView).visibility = View.GONE
                                    }
                                } else {
                                    if (data.stock == 0) {
                                        if (data.status == 0) {
                                            (findCachedView(R.id.tv_forward) as TextView).text = "已下架"
                                            (findCachedView(R.id.iv_sell_out) as ImageView).setImageResource(R.drawable.icon_wk_detail_sell_off)
                                        } else {
                                            (findCachedView(R.id.tv_forward) as TextView).text = resources.getString(R.string.product_sell_out)
                                        }
                                        (findCachedView(R.id.tv_forward) as TextView).isEnabled = false
                                        (findCachedView(R.id.ll_choose_attr) as LinearLayout).isEnabled = false
                                        (findCachedView(R.id.iv_sell_out) as ImageView).visibility = View.VISIBLE

                                        (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.GONE
                                        (findCachedView(R.id.tv_show_share) as TextView).visibility = View.GONE
                                    } else {
                                        (findCachedView(R.id.tv_forward) as TextView).text = resources.getString(R.string.buy_now)
                                        (findCachedView(R.id.tv_forward) as TextView).isEnabled = true
                                        (findCachedView(R.id.ll_choose_attr) as LinearLayout).isEnabled = true
                                        (findCachedView(R.id.iv_sell_out) as ImageView).visibility = View.GONE
                                        (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.VISIBLE
                                    }
                                    (findCachedView(R.id.sc_shopping_car) as ShoppingCarView).visibility = View.VISIBLE
                                }
                            }
                        } else {
                            showProductLoss()
                        }
                    }
                }
                // `launchSource` 1 has no cart button. An invalid product shows as closed, otherwise
                // the stock decides.
                1 -> {
                    (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.GONE
                    //判断是否失效，失效则显示关闭，否则按库存显示
                    if (data.invalid != 0) {
                        (findCachedView(R.id.tv_forward) as TextView).text = getString(R.string.product_has_been_closed)
                        (findCachedView(R.id.tv_forward) as TextView).setTextColor(resources.getColor(R.color.disabled_text))
                        (findCachedView(R.id.tv_forward) as TextView).isEnabled = false
                        (findCachedView(R.id.ll_choose_attr) as LinearLayout).isEnabled = false
                        (findCachedView(R.id.iv_product_loss) as ImageView).visibility = View.VISIBLE
                        (findCachedView(R.id.tv_show_share) as TextView).visibility = View.GONE
                    } else {
                        // launchSource 1 with a valid product follows the stock rules, but
                        // tv_shopping_car stays hidden even when it is buyable.
                        if (data.stock == 0) {
                            if (data.status == 0) {
                                (findCachedView(R.id.tv_forward) as TextView).text = "已下架"
                                (findCachedView(R.id.iv_sell_out) as ImageView).setImageResource(R.drawable.icon_wk_detail_sell_off)
                            } else {
                                (findCachedView(R.id.tv_forward) as TextView).text = resources.getString(R.string.product_sell_out)
                            }
                            (findCachedView(R.id.tv_forward) as TextView).isEnabled = false
                            (findCachedView(R.id.ll_choose_attr) as LinearLayout).isEnabled = false
                            (findCachedView(R.id.iv_sell_out) as ImageView).visibility = View.VISIBLE

                            (findCachedView(R.id.tv_show_share) as TextView).visibility = View.GONE
                            (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.GONE
                        } else {
                            (findCachedView(R.id.tv_forward) as TextView).text = resources.getString(R.string.buy_now)
                            (findCachedView(R.id.tv_forward) as TextView).isEnabled = true
                            (findCachedView(R.id.ll_choose_attr) as LinearLayout).isEnabled = true
                            (findCachedView(R.id.iv_product_loss) as ImageView).visibility = View.GONE
                        }
                    }
                }
                else -> {

                    (findCachedView(R.id.lly_buy_holder) as LinearLayout).visibility = View.GONE
                    // Any other launch source (for example 2) hides the buy bar and uses the team
                    // buttons instead; logged-out users see the discount label instead of
                    // earnings.
                    if (!UserSession.isLoggedIn()) {
                        (findCachedView(R.id.tv_earn_price) as TextView).visibility = View.GONE
                        updateDiscountLabel()
                    }

                    (findCachedView(R.id.tbl_team) as TeamButtonLayout).setOnTeamClickListener(object : TeamButtonLayout.OnTeamClickListener {
                        // Joining asks the presenter for the addable products with the recommend
                        // flag; choosing today's or the next team submits type 1 or 2 through
                        // submitVideoForType.
                        override fun onJoinRequested(isRecomdFlag: Boolean) {
                            presenter.loadAddProducts(isRecomdFlag)
                        }

                        override fun onTodayTeamSelected() {
                            submitVideoWatchResult(this@WuKongGroupDetailActivity, true)
                        }

                        override fun onNextTeamSelected() {
                            submitVideoWatchResult(this@WuKongGroupDetailActivity, false)
                        }
                    })

                    // Logged-out users get no status request and lose the control bar and its
                    // bottom padding.
                    if (UserSession.isLoggedIn()) {
                        requestProductStatus()
                    } else {
                        (findCachedView(R.id.scrollView) as NestedScrollView).setPadding(0, 0, 0, 0)
                        (findCachedView(R.id.rly_control_holder) as RelativeLayout).visibility = View.GONE
                    }
                    requestProductTeam()

                }
            }
            // A non-empty diff_end_at other than "0" shows a stop-sale notice, for example "3"
            // gives "3天后停售" (stops selling in 3 days).
            if (launchSource != 0) {
                val end = data.diff_end_at
                if (TextUtils.isEmpty(end) || "0" == end) {
                    (findCachedView(R.id.rly_less_day_holder) as RelativeLayout).visibility = View.GONE
                } else {
                    (findCachedView(R.id.rly_less_day_holder) as RelativeLayout).visibility = View.VISIBLE
                    val tvLessTip = findCachedView(R.id.tv_less_day_tip) as TextView
                    tvLessTip.text = "${end}天后停售"
                }
            }

            (findCachedView(R.id.sc_shopping_car) as ShoppingCarView).setOnClickListener {
                onCartClick(this@WuKongGroupDetailActivity, it)
            }
            (findCachedView(R.id.tv_shopping_car) as TextView).setOnClickListener {
                // tv_shopping_car opens the SKU dialog for a group order, while the floating cart
                // view opens the cart page.
                onGroupClick(this@WuKongGroupDetailActivity, it)
            }
            // `hidePriceInfo` applies only to `launchSource` 0. It hides the countdown and earnings
            // and skips the countdown setup below.
            if (hidePriceInfo && launchSource == 0) {
                hideCountDown()
                (findCachedView(R.id.tv_earn_price) as TextView).visibility = View.GONE
                updateDiscountLabel()
            } else {
                // The countdown runs only for launchSource 0 products in a plain or market entry
                // that are not on tomorrow's sale; supermarket, curated, hometown and source-all
                // entries hide it.
                if (!isFromSupermarket && !isChooseBySelf && !isHometownProduct && !isSourceTypeAll) {
                    if (launchSource == 0 && data.is_tomorrow_daily_sale_product != 1) {
                        try {
                            // Remaining time is end minus server time, taken from
                            // market_status.end_at in market mode. Example: server 2024-05-01
                            // 10:00:00 and end 2024-05-02 12:00:00 give 93,600,000 ms (26 hours).
                            val dateStart = dateTimeFormat.parse(data.service_time).time
                            val calendar = Calendar.getInstance()
                            calendar.time = DateUtils.getDateTimeFormat().parse(if (isMarketMode) data.market_status?.end_at else data.end_at)

                            val timeCount = calendar.timeInMillis - dateStart
                            setTeamCountdown(timeCount)

                            (findCachedView(R.id.cv_team_time) as CountdownView).setOnCountdownIntervalListener(1000L) { countdownView, remainTime ->
                                onCountdownEnd(this@WuKongGroupDetailActivity, countdownView, remainTime)
                            }
                            (findCachedView(R.id.cv_team_time) as CountdownView).start(timeCount)

                            // The timer is kept in countDownTimer so onDestroy can cancel it.
                            countDownTimer = MillisecondCountDownTimer(timeCount, this)
                            countDownTimer!!.start()
                        } catch (e: Exception) {
                            // A bad or missing date hides the countdown instead of stopping the
                            // rest of the binding.
                            hideCountDown()
                        }
                    }
                } else {
                    hideCountDown()
                }

                // Logged-in earnings show gold pounds with styling at lower levels, otherwise the
                // minimum commission in yuan.
                if (UserSession.isLoggedIn()) {
                    if (WKSSOUtil.isLessLevel()) {
                        (findCachedView(R.id.tv_earn_price) as TextView).text = AppHelper.earnPrefix() + mGroupBuyData!!.earnGoldenPound
                        AppHelper.styleEarnText(findCachedView(R.id.tv_earn_price) as TextView, 21)
                    } else {
                        (findCachedView(R.id.tv_earn_price) as TextView).text = AppHelper.earnPrefix() + " ¥" + DecimalFormat.getInstance().format(mGroupBuyData!!.min_commission?.toFloat())
                    }
                }
            }

            // Overseas products put the shopping-bag icon (42 by 21 dp) over a leading space at
            // index 0 of the title.
            if (data.is_overseas == 0x01) {
                val priceIcon = resources.getDrawable(R.drawable.icon_shopping_bag)
                priceIcon.setBounds(0, 0, DensityUtil.dp2px(42), DensityUtil.dp2px(21))
                val imageSpan = ImageSpan(priceIcon)
                val s = " " + data.name
                val spannableString = SpannableStringBuilder(s)
                spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                (findCachedView(R.id.tv_group_title) as TextView).text = spannableString
            } else {
                (findCachedView(R.id.tv_group_title) as TextView).text = data.name
            }

            // Consumption-credit products show the amount at 18 dp followed by the unit at 10 dp.
            // A closed product with a passed-in price shows that price; otherwise a price range
            // shows the minimum with "消费金起" (credit, from).
            if (data.other_tags.can_use_consumption == 2) {
                var endString = "消费金"
                val regularString: String
                if (price != -1.0 && data.close == 1) {
                    regularString = priceFormat.format(price)
                } else {
                    var regularPrice = 0.0f
                    var maxPrice = 0.0f
                    var highestPrice = 0.0f
                    // Unparseable price strings fall back to the passed-in price when there is
                    // one, or leave all three at 0, which then shows "0".
                    try {
                        regularPrice = data.min_price.toFloat()
                        maxPrice = data.max_price.toFloat()
                        highestPrice = data.price.toFloat()
                    } catch (e: Exception) {
                        if (price != -1.0) {
                            regularPrice = price.toFloat()
                            maxPrice = price.toFloat()
                            highestPrice = price.toFloat()
                        }
                    }

                    // Differing min and max show the minimum with a "from" suffix. Equal values
                    // show `data.price`. Example: "9.9" and "19.9" give "9.9消费金起". `priceFormat`
                    // ("##0.##") keeps at most two decimals and drops trailing zeros, so 19.90
                    // prints as "19.9" and 20.0 as "20".
                    if (regularPrice != maxPrice) {
                        regularString = priceFormat.format(regularPrice)
                        endString = "消费金起"
                    } else {
                        regularString = priceFormat.format(highestPrice)
                    }
                }
                val goodPrice = SpannableStringBuilder()
                        .append(regularString, AbsoluteSizeSpan(18, true), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        .append(endString, AbsoluteSizeSpan(10, true), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                (findCachedView(R.id.tv_goods_price) as TextView).text = goodPrice
            } else {
                // Regular products: a closed product with a passed-in price shows "¥" and that
                // price.
                if (price != -1.0 && data.close == 1) {
                    (findCachedView(R.id.tv_goods_price) as TextView).text = "¥" + priceFormat.format(price)

                } else {
                    var regularPrice = 0.0f
                    var maxPrice = 0.0f
                    var highestPrice = 0.0f
                    try {
                        regularPrice = data.min_price.toFloat()
                        maxPrice = data.max_price.toFloat()
                        highestPrice = data.price.toFloat()
                    } catch (e: Exception) {
                        if (price != -1.0) {
                            regularPrice = price.toFloat()
                            maxPrice = price.toFloat()
                            highestPrice = price.toFloat()
                        }
                    }

                    // Example: min "9.9" and max "19.9" show "¥9.9起" (from 9.9); equal min and max
                    // show "¥" with data.price.
                    if (regularPrice != maxPrice) {
                        (findCachedView(R.id.tv_goods_price) as TextView).text = "¥" + priceFormat.format(regularPrice) + "起"

                    } else {

                        (findCachedView(R.id.tv_goods_price) as TextView).text = "¥" + priceFormat.format(highestPrice)

                    }
                }
            }

            // The original price uses min_sale_price when present, otherwise sale_price; a parse
            // failure shows 0.
            val highest: Float = try {
                data.min_sale_price?.toFloat() ?: data.sale_price.toFloat()
            } catch (e: Exception) {
                0.0f
            }
            (findCachedView(R.id.tv_original_goods_price) as TextView).text = String.format(getString(R.string.product_price_text), priceFormat.format(highest))
            // Gallery order: one video page first, using album[0] as its cover, then every album
            // image. Example: one video and three images give four pages and "1/4". album must be
            // non-null.
            val mutipleBannerBeanList = ArrayList<MutipleBannerBean>()
            if (!data.videos.isNullOrEmpty()) {
                mutipleBannerBeanList.add(MutipleBannerBean(data.album!![0], data.videos[0], MutipleBannerBean.VIDEO_TYPE))
            }
            for (i in 0 until data.album!!.size) {
                mutipleBannerBeanList.add(MutipleBannerBean(data.album!![i], data.album!![i], MutipleBannerBean.IMAGE_TYPE))
            }
            if (mutipleBannerBeanList.isNotEmpty()) {
                (findCachedView(R.id.tv_page_count) as TextView).text = "1/" + mutipleBannerBeanList.size
                (findCachedView(R.id.banner_product) as Banner<*, *>).viewPager2.offscreenPageLimit = mutipleBannerBeanList.size
                (findCachedView(R.id.banner_product) as Banner<MutipleBannerBean, ProductMediaBannerAdapter>).addBannerLifecycleObserver(this)
                        .setAdapter(ProductMediaBannerAdapter(this, mutipleBannerBeanList))
                        .addOnPageChangeListener(object : OnPageChangeListener {
                            // While pages scroll, a video view holder's player is recorded as
                            // productVideo so the scroll and back logic can control it.
                            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                                val viewHolder = (findCachedView(R.id.banner_product) as Banner<*, *>).adapter.viewHolder
                                if (viewHolder is VideoBannerViewHolder) {
                                    val jzVideoPlayerStandard =
                                            viewHolder.itemView.findViewById<JzvdStdProductDetail>(R.id.videoplayer)
                                    setVideoPlayer(this@WuKongGroupDetailActivity, jzVideoPlayerStandard)
                                }
                            }

                            // Only page 0 can be the video, so selecting it resumes playback and
                            // any other page pauses; the counter shows the 1-based page.
                            override fun onPageSelected(position: Int) {
                                setBannerPosition(this@WuKongGroupDetailActivity, position)
                                if (null != getVideoDetail(this@WuKongGroupDetailActivity)) {
                                    if (position == 0) {
                                        cn.jzvd.Jzvd.goOnPlayOnResume()
                                    } else {
                                        cn.jzvd.Jzvd.goOnPlayOnPause()
                                    }
                                }
                                (findCachedView(R.id.tv_page_count) as TextView).text = "${position + 1}/${mutipleBannerBeanList.size}"
                            }

                            override fun onPageScrollStateChanged(state: Int) {}
                        })
                        .setOnBannerListener { item, position -> onBannerClick(this@WuKongGroupDetailActivity, mutipleBannerBeanList, item, position) }
                (findCachedView(R.id.banner_product) as Banner<*, *>).viewPager2.offscreenPageLimit = mutipleBannerBeanList.size
                //只有一张时隐藏页码
                if (mutipleBannerBeanList.size == 1) {
                    (findCachedView(R.id.tv_page_count) as TextView).visibility = View.GONE
                }
            }

            // Detail videos: the list is cleared and at most two players are added; the first and
            // second are kept for the scroll pause logic.
            var firstVideo: JzvdStdProductBottomDetail? = null
            var secondVideo: JzvdStdProductBottomDetail? = null
            //详情视频
            (findCachedView(R.id.ll_video) as LinearLayout).removeAllViews()
            if (!data.detail_videos.isNullOrEmpty()) {
                val videoCount = data.detail_videos.size
                // Only indexes 0 and 1 get a player; a list of five videos still shows two.
                for (i in 0..(videoCount - 1)) {
                    if (i < 2) {
                        val detailVideo = LayoutInflater.from(this).inflate(R.layout.layout_video, null)
                        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT)
                        layoutParams.bottomMargin = DensityUtil.dp2px(10)
                        detailVideo.layoutParams = layoutParams
                        val bottomVideo = detailVideo.findViewById<JzvdStdProductBottomDetail>(R.id.video_detail)
                        bottomVideo.setUp(data.detail_videos[i], "", 0, JZMediaIjk::class.java)
                        bottomVideo.posterImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                        bottomVideo.setBeforeListener {
                            onVideoTinyCheck(this@WuKongGroupDetailActivity)
                        }
                        val index = i
                        bottomVideo.findViewById<ImageView>(R.id.ib_share).setOnClickListener {
                            onVideoItemClick(this@WuKongGroupDetailActivity, data, index, it)
                        }
                        Glide.with(this).load(data.detail_videos[i]).into(bottomVideo.posterImageView)
                        (findCachedView(R.id.ll_video) as LinearLayout).addView(detailVideo)
                        if (i == 0) {
                            firstVideo = bottomVideo
                        } else {
                            secondVideo = bottomVideo
                        }
                    }
                }
            }

            // Kotlin closures share captured local vars, so the scroll listener sees the header
            // height assigned later inside firstVideo.post; until then it is 0. Without a detail
            // video the post never runs and it stays 0.
            var headerHeight = 0
            firstVideo?.post {
                headerHeight = measureHeaderHeight(firstVideo)
            }

            (findCachedView(R.id.scrollView) as NestedScrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view,
                                                                                                                                scrollX,
                                                                                                                                scrollY,
                                                                                                                                oldScrollX,
                                                                                                                                oldScrollY ->
                onScrollChanged(firstVideo, secondVideo, headerHeight, view, scrollX,
                        scrollY, oldScrollX, oldScrollY)
            })

            // `deliveryPlaceParams` is lateinit. When it was never assigned, the row is hidden.
            if (!::deliveryPlaceParams.isInitialized || deliveryPlaceParams.attribute_value.isNullOrEmpty()) {
                (findCachedView(R.id.ll_delivery_place) as LinearLayout).visibility = View.GONE
            } else {
                (findCachedView(R.id.ll_delivery_place) as LinearLayout).visibility = View.VISIBLE
                (findCachedView(R.id.tv_delivery_content) as TextView).text = deliveryPlaceParams.attribute_value

            }

            // No refusal data hides both delivery rows. If every entry has an empty refuse list,
            // the all-delivery row shows the courier names; otherwise only entries that refuse
            // somewhere are listed.
            if (data.freight_refuse_delivery.isNullOrEmpty()) {
                (findCachedView(R.id.ll_no_delivery) as LinearLayout).visibility = View.GONE
                (findCachedView(R.id.ll_all_delivery) as LinearLayout).visibility = View.GONE
            } else {
                var isAllDeliveryProduct = true
                data.freight_refuse_delivery?.forEach {
                    if (!it.refuse.isNullOrEmpty()) {
                        isAllDeliveryProduct = false
                    }
                }
                if (isAllDeliveryProduct) {
                    (findCachedView(R.id.ll_no_delivery) as LinearLayout).visibility = View.GONE
                    (findCachedView(R.id.ll_all_delivery) as LinearLayout).visibility = View.VISIBLE

                    // Courier names are collected once each with "、" and the trailing separator is
                    // removed, so couriers A, B, A give "快递公司：A、B".
                    val noDeliveryIds = StringBuilder("快递公司：")
                    data.freight_refuse_delivery?.forEach { notShipped ->
                        notShipped.base_delivers.forEach {
                            if (!noDeliveryIds.contains(it.name)) {
                                noDeliveryIds.append(it.name)
                                noDeliveryIds.append("、")
                            }
                        }
                    }

                    (findCachedView(R.id.tv_delivery_place) as TextView).text = noDeliveryIds.deleteCharAt(noDeliveryIds.lastIndex)
                } else {
                    (findCachedView(R.id.ll_no_delivery) as LinearLayout).visibility = View.VISIBLE
                    (findCachedView(R.id.ll_all_delivery) as LinearLayout).visibility = View.GONE
                    // Entries without refusals are dropped from the detail's own list before it is
                    // handed to the adapter.
                    data.freight_refuse_delivery?.removeAll { it.refuse.isNullOrEmpty() }
                    (findCachedView(R.id.rl_no_express_item) as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                    (findCachedView(R.id.rl_no_express_item) as RecyclerView).adapter = NotShipAdapter(data.freight_refuse_delivery)
                }
            }

            // An empty attribute map shows the generic choose-attribute string; otherwise the
            // prompt lists the attribute keys.
            if (!data.buy.attr.isNullOrEmpty()) {
                var attributeName = ""

                // Attribute keys are joined with "、" and no trailing separator. Keys "颜色" and "尺码"
                // give "颜色、尺码". The prompt is written only when no `selectedSpecText` was supplied.
                data.buy.attr.forEachIndexed { index, entry ->
                    val key = entry.key.toString()
                    attributeName += if (index == data.buy.attr.size - 1) {
                        key
                    } else {
                        "$key、"
                    }
                }

                if (selectedSpecText.isNullOrEmpty()) {
                    (findCachedView(R.id.tv_choose_attr) as TextView).text = "请选择 \"$attributeName\""
                }
            } else {
                (findCachedView(R.id.tv_choose_attr) as TextView).text = getString(R.string.choose_attribute)
            }


            /**
             * 初始化属性列表
             */
            kotlin.run {
                // Without spec images the list is hidden and `specImagesReady` is set.
                // `tryFinishLoading` is called at once, because `onAllLoaded` below will never
                // fire.
                if (data.format_images == null || parseStringList(data.format_images!!).isEmpty()) {
                    (findCachedView(R.id.rv_attr_list) as RecyclerView).visibility = View.GONE
                    specImagesReady = true
                    tryFinishLoading()
                    return@run
                }
                (findCachedView(R.id.rv_attr_list) as RecyclerView).visibility = View.VISIBLE
                // format_images is JSON text of image URLs, decoded by parseStringList.
                val myList = parseStringList(data.format_images!!).toMutableList()
                val adapter = ListImgAdapter(R.layout.item_attr_list, myList)

                // Long pressing a spec image offers it for sharing.
                adapter.setOnItemLongClickListener { itemAdapter, view, position ->
                    onItemLongClick(itemAdapter, view, position)
                }

                // `markSpecImagesReady` and `tryFinishLoading` wait until the adapter reports that every
                // spec image has loaded.
                adapter.setOnAllLoadedListener(object : ListImgAdapter.OnAllLoadedListener {
                    override fun onAllLoaded() {
                        markSpecImagesReady(this@WuKongGroupDetailActivity, true)
                        tryFinishLoading(this@WuKongGroupDetailActivity)
                    }
                })
                (findCachedView(R.id.rv_attr_list) as RecyclerView).layoutManager = AutoLinearLayoutManager(this@WuKongGroupDetailActivity, LinearLayoutManager.VERTICAL, false)
                (findCachedView(R.id.rv_attr_list) as RecyclerView).adapter = adapter
            }

            /**
             * 是否有营业执照
             */
            data.business_license?.let { businessLicense ->
                if (parseStringList(businessLicense).isEmpty()) {
                    (findCachedView(R.id.tv_qualification) as TextView).visibility = View.GONE
                } else {
                    (findCachedView(R.id.tv_qualification) as TextView).visibility = View.VISIBLE
                }
            } ?: run {
                (findCachedView(R.id.tv_qualification) as TextView).visibility = View.GONE
            }

            /**
             * 消费金活动
             */
            if (data.other_tags.can_use_consumption == 1) {
                (findCachedView(R.id.cl_activity) as ConstraintLayout).visibility = View.VISIBLE
            } else {
                (findCachedView(R.id.cl_activity) as ConstraintLayout).visibility = View.GONE
            }

            /**
             * 商品标签
             */

            if (mGroupBuyData?.tag_lists.isNullOrEmpty() && mGroupBuyData!!.market_product_num_limit <= 0 && mGroupBuyData!!.freight_free == 0 && mGroupBuyData!!.other_tags.can_use_consumption != 1) {
                (findCachedView(R.id.fl_market_tag) as FlowLayout).visibility = View.GONE
            } else {
                (findCachedView(R.id.fl_market_tag) as FlowLayout).visibility = View.VISIBLE
                (findCachedView(R.id.fl_market_tag) as FlowLayout).removeAllViews()
                // Tag order is the consumption-credit card, then free freight, then the purchase
                // limit (for example "限购2件" for 2), then the server tags. The row is hidden when
                // none of these apply.
                if (mGroupBuyData!!.other_tags.can_use_consumption == 1) {
                    val consume = LayoutInflater.from(this).inflate(R.layout.layout_card_project, null)
                    val layoutParams = ViewGroup.MarginLayoutParams(DisplayUtils.dip2px(this, 57), DisplayUtils.dip2px(this, 15))
                    layoutParams.rightMargin = DisplayUtils.dip2px(this, 5)
                    consume.layoutParams = layoutParams
                    (findCachedView(R.id.fl_market_tag) as FlowLayout).addView(consume)
                }

                if (mGroupBuyData!!.freight_free == 1) {
                    val freight = LayoutInflater.from(this).inflate(R.layout.item_product_tag, null) as TextView
                    val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.rightMargin = DisplayUtils.dip2px(this, 6)
                    freight.layoutParams = layoutParams
                    (findCachedView(R.id.fl_market_tag) as FlowLayout).addView(freight)
                }
                // tag_lists is cast to ArrayList<String>; a null list with other tags present
                // throws and ends the binding in the outer catch.
                val labelArray = mGroupBuyData?.tag_lists as ArrayList<String>

                if (mGroupBuyData!!.market_product_num_limit > 0) {
                    val limitLabel = LayoutInflater.from(this).inflate(R.layout.layout_market_limit, null) as TextView

                    val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.rightMargin = DisplayUtils.dip2px(this, 6)
                    layoutParams.bottomMargin = DisplayUtils.dip2px(this, 4)
                    limitLabel.layoutParams = layoutParams
                    limitLabel.text = "限购${mGroupBuyData!!.market_product_num_limit}件"
                    (findCachedView(R.id.fl_market_tag) as FlowLayout).addView(limitLabel)

                }

                for (index in 0 until labelArray.size) {
                    val label = labelArray[index]
                    val labelView = LayoutInflater.from(this).inflate(R.layout.layout_market_tag, null) as TextView
                    val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.rightMargin = DisplayUtils.dip2px(this, 6)
                    layoutParams.bottomMargin = DisplayUtils.dip2px(this, 4)
                    labelView.layoutParams = layoutParams
                    labelView.text = label
                    (findCachedView(R.id.fl_market_tag) as FlowLayout).addView(labelView)
                }
            }

            // Supermarket styling recolors the share, buy and price views and hides the discount
            // label and countdown.
            if (isFromSupermarket) {
                (findCachedView(R.id.tv_discount) as TextView).visibility = View.GONE
                (findCachedView(R.id.tv_qualification) as TextView).setTextColor(resources.getColor(R.color.color_333333))
                (findCachedView(R.id.tv_show_share) as TextView).setBackgroundResource(R.drawable.shape_ea3324_240dp)
                (findCachedView(R.id.tv_show_share) as TextView).setTextColor(resources.getColor(com.luck.picture.lib.R.color.white))
                val drawable = resources.getDrawable(R.drawable.icon_home_ticket)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                (findCachedView(R.id.tv_shopping_car) as TextView).setCompoundDrawables(null, drawable, null, null)
                (findCachedView(R.id.tv_forward) as TextView).setBackgroundResource(R.drawable.shape_ea3324_offset)
                // A disabled buy button keeps the disabled text color set earlier; only an enabled
                // one is turned white.
                if ((findCachedView(R.id.tv_forward) as TextView).isEnabled)
                    (findCachedView(R.id.tv_forward) as TextView).setTextColor(resources.getColor(com.luck.picture.lib.R.color.white))
                (findCachedView(R.id.cl_header) as ConstraintLayout).background = getDrawable(R.drawable.shape_image_bottom)
                (findCachedView(R.id.tv_original_goods_price) as TextView).setTextColor(resources.getColor(com.luck.picture.lib.R.color.white))
                (findCachedView(R.id.tv_goods_price) as TextView).setTextColor(resources.getColor(com.luck.picture.lib.R.color.white))
                hideCountDown()
            }

            // This depends on the enabled state decided above. A disabled or sold-out product, or
            // `launchSource` 2, skips the product-info request.
            if (launchSource != 2 && (findCachedView(R.id.tv_forward) as TextView).isEnabled) {
                requestPriceInfo()
            }

            // WK-shop mode hides cart, material, VIP, video and earnings entries and turns the
            // share button into add-to-cart; products with consumption credit keep that button
            // disabled.
            if (WKSSOUtil.isWKShop()) {
                (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.GONE
                (findCachedView(R.id.tv_to_material) as ConstraintLayout).visibility = View.GONE
                (findCachedView(R.id.iv_vip) as ImageView).visibility = View.GONE
                (findCachedView(R.id.iv_video) as TextView).visibility = View.GONE
                (findCachedView(R.id.tv_earn_price) as TextView).visibility = View.GONE

                (findCachedView(R.id.tv_show_share) as TextView).text = addCartLabel
                (findCachedView(R.id.tv_show_share) as TextView).isEnabled = true
                // Any non-zero can_use_consumption hides the floating cart and disables the
                // add-to-cart button in this mode.
                if (mGroupBuyData!!.other_tags.can_use_consumption != 0) {
                    (findCachedView(R.id.sc_shopping_car) as ShoppingCarView).visibility = View.GONE
                    (findCachedView(R.id.tv_show_share) as TextView).isEnabled = false
                }

                updateDiscountLabel()
            }

            /**
             * 消费金不能加入购物车
             */
            if (mGroupBuyData!!.other_tags.can_use_consumption != 0) {
                (findCachedView(R.id.sc_shopping_car) as ShoppingCarView).visibility = View.GONE
                (findCachedView(R.id.tv_shopping_car) as TextView).isClickable = false
                (findCachedView(R.id.tv_shopping_car) as TextView).alpha = 0.3f
            }
        } catch (throwable: Throwable) {
            // The message of the failure that ended binding early is logged under the tag "error".
            Log.e("error", throwable.toString())
        }

    }




    /**
     * The detail binding keeps the two videos and the header height in local variables; these
     * hand the current values to the companion helpers, which take them as Ref holders.
     */
    private fun measureHeaderHeight(video1: JzvdStdProductBottomDetail?): Int =
        Ref.IntRef().also { measureHeaderHeight(it, this, Ref.ObjectRef<JzvdStdProductBottomDetail?>().apply { element = video1 }) }.element

    /**
     * Wraps the current values into Ref holders for the companion scroll handler; a new set of
     * holders is made on each scroll event.
     */
    private fun onScrollChanged(video1: JzvdStdProductBottomDetail?, video2: JzvdStdProductBottomDetail?, heightVideo: Int, v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) =
        onScrollChanged(Ref.ObjectRef<JzvdStdProductBottomDetail?>().apply { element = video1 }, Ref.ObjectRef<JzvdStdProductBottomDetail?>().apply { element = video2 }, this, Ref.IntRef().apply { element = heightVideo }, v, scrollX, scrollY, oldScrollX, oldScrollY)

    // ---- from WuKongGroupDetailActivity.7.kt ----
    private var shareGroupGoodsId = 0
    private var buyDialog: GoodsBuyDialog? = null
    private var isSuperMarketActivity = false
    private var priceText: String? = null
    private var isDetailLoaded = false

    /**
     * 根据原价与售价显示折扣标签
     */
    fun updateDiscountLabel() {
        // Reads min_price and min_sale_price with !!, so it needs a loaded detail; a blank or null
        // rate hides the label, otherwise it shows the rate followed by "折".
        val formatted = PriceFormatter.formatDiscountRate(
            detailBean?.min_price!!.toDouble(),
            detailBean?.min_sale_price!!.toDouble()
        )
        if (formatted.isNullOrBlank()) {
            tv_discount.visibility = View.GONE
            return
        }
        tv_discount.visibility = View.VISIBLE
        tv_discount.text = "${formatted}折"

    }

    /**
     * EventBus handler run on the main thread; a RefreshEvent reloads the detail through the same
     * endpoint choice as the first load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(bean: RefreshEvent) {
        requestGroupDetail()
    }

    /**
     * Builds the mini-program path and opens the share screen. isGuildShare picks the branch and
     * decides how `any` is cast: to the guide product, or to the Int flag that sharePage passes.
     */
    override fun showMiniProgramCode(
        bean: MiniProgramCodeBean,
        type: Int,
        any: Any?
    ) {
        if (isGuildShare) {
            val guildBean = any as GuildProductBean
            // Example: a guide product with order type 3 gives pages/product/specialDetail with
            // member_id, id and sale_market_id, and share type 2.
            val (path, shareType) = when (guildBean.order_type) {
                2 -> "pages/supermarket/superProduct?member_id=${bean.mid}&id=${guildBean.product_id}" to 3
                3 -> "pages/product/specialDetail?member_id=${bean.mid}&id=${guildBean.product_id}&sale_market_id=${guildBean.sale_market_id}" to 2
                4 -> "pages/product/recommendProduct?member_id=${bean.mid}&id=${guildBean.product_id}" to 5
                else -> "pages/product/product?member_id=${bean.mid}&id=${guildBean.product_id}&is_platform=1" to 1
            }
            val infoBean = ShareInfoBean(
                title = guildBean.name,
                desc = "",
                path = path,
                thumbUrl = guildBean.cover
            )
            ProductShareActivity.startForGuild(
                this,
                guildBean,
                infoBean,
                bean.codeBitmap,
                bean.baseMapConfigBean,
                getTypeCode(),
                shareType,
                guildBean.has_coupon,
                fromSearch
            )
        } else {
            // Inside run, name, album, end_at and has_coupon are the detail's fields, while the
            // mode flags and ids are the activity's. Nothing is shared before a detail has loaded.
            detailBean?.run {
                val path = when {
                    isFromSupermarket -> {
                        "pages/supermarket/superProduct?member_id=${bean.mid}&id=$shareGroupGoodsId"
                    }
                    isMarketMode -> {
                        "pages/product/specialDetail?member_id=${bean.mid}&id=$shareGroupGoodsId&sale_market_id=$saleMarketId&daily_sale_id=$dailySaleId"
                    }
                    isChooseBySelf -> {
                        "pages/product/recommendProduct?member_id=${bean.mid}&id=$shareGroupGoodsId"
                    }
                    else -> {
                        "pages/product/product?member_id=${bean.mid}&id=$shareGroupGoodsId&is_platform=$isPlatform"
                    }
                }

                val shareInfoBean = ShareInfoBean(
                    title = name,
                    desc = "",
                    path = path,
                    thumbUrl = album!![0]
                )
                // Curated shares clear end_at on the same detail object the page uses, not on a
                // copy.
                if (isChooseBySelf) {
                    end_at = ""
                }
                // Passes the detail itself, the code bitmap and the Int flag from the share
                // request, plus the report fields.
                ProductShareActivity.startForGroup(
                    this@WuKongGroupDetailActivity,
                    this,
                    shareInfoBean,
                    bean.codeBitmap,
                    bean.baseMapConfigBean,
                    getTypeCode(),
                    any as Int,
                    traceInfo,
                    has_coupon,
                    fromSearch
                )

            }
        }
    }

    /**
     * Sets RESULT_OK with both team flags; it does not close the screen.
     */
    fun finishWithResult() {
        val intent = Intent()
        intent.putExtra("isAddToday", isAddToday)
        intent.putExtra("isAddNext", isAddNext)
        setResult(Activity.RESULT_OK, intent)
    }


    /**
     * Submits the video result with type 1 for success and 2 otherwise. It needs detailBean.
     */
    @SuppressLint("SimpleDateFormat")
    fun submitVideoForType(watchSuccess: Boolean) {
        val type = if (watchSuccess) 1 else 2
        val params = mapOf(
            "product_id" to detailBean!!.product_id,
            "video_id" to videoId,
            "type" to type
        )
        presenter.submitOrderReport(params, watchSuccess)
    }

    /**
     * These overrides do nothing on this screen.
     */
    override fun setStatusBarColor() {
    }

    override fun loadData() {
    }

    override fun showEmpty() {
    }


    override fun onProductsEmpty() {
    }

    override fun onDailyDone() {
    }

    /**
     * Opens the evaluation overlay with a snapshot of the detail, the buy button's enabled state
     * and text, the videos and the remaining countdown time. Empty data opens nothing.
     */
    fun showEvaluateVideo(bean: CommonPageResponse<EvaluateVideoBean>) {
        if (bean.data.isNullOrEmpty()) {
            return
        }
        videoFragment = EvaluateVideoFragment.newInstance(
            groupDetailData = detailBean,
            canBuy = tv_forward.isEnabled,
            buyBtnText = tv_forward.text.toString(),
            evaluateVideoResponse = bean,
            remainTime = cv_team_time.remainTime
        )
        videoFragment?.setListener(object : EvaluateVideoListener {
            // The primary action closes the overlay the same way back press does.
            override fun onPrimaryAction() {
                if (videoFragment != null && videoFragment!!.isAdded) {
                    supportFragmentManager.beginTransaction()
                        .remove(videoFragment!!).commit()
                    fl_video_content.visibility = View.GONE
                    videoFragment = null
                }
            }

            // The secondary action acts as a tap on the page's buy button.
            override fun onSecondaryAction() {
                tv_forward.performClick()
            }
        })
        fl_video_content.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_video_content, videoFragment!!).commit()
    }

    /**
     * 三项数据都加载完成后隐藏加载占位
     */
    fun tryFinishLoading() {
        // Every call that finds all three flags true hides the placeholder, schedules the spec
        // list redraw after 400 ms and requests the guide list again.
        if (detailWebReady && purchaseNotesReady && specImagesReady) {
            product_loading_holder.visibility = View.GONE
            // 这里添加延时
            Handler().postDelayed({
                refreshAttrList(this@WuKongGroupDetailActivity)
            }, 400)
            loadGuildList()
        }
    }

    /**
     * "" gives an empty list; any other text must be a JSON array, such as ["a.jpg","b.jpg"]
     * giving two entries. Malformed JSON makes Gson throw.
     */
    fun parseStringList(text: String): List<String> {
        return when (text.length) {
            0 -> ArrayList()
            else -> Gson().fromJson<List<String>>(text, List::class.java)
        }
    }

    /**
     * Shows the unavailable state: gray loss label, purchase and spec selection disabled, loss
     * badge shown, cart and share buttons hidden, floating cart shown.
     */
    fun showProductLoss() {
        tv_forward.text = getString(R.string.product_loss)
        tv_forward.setTextColor(resources.getColor(R.color.color_999999))
        tv_forward.isEnabled = false
        ll_choose_attr.isEnabled = false
        iv_product_loss.visibility = View.VISIBLE
        tv_shopping_car.visibility = View.GONE
        tv_show_share.visibility = View.GONE
        sc_shopping_car.visibility = View.VISIBLE
    }

    fun getBuyDialog(): GoodsBuyDialog? {
        return buyDialog
    }

    /**
     * 按商品 id 请求数据
     */
    fun queryCollectState() {
        // Sends the detail's product_id to loadGroupList. It needs a loaded detail.
        val params = mutableMapOf("product_id" to detailBean?.product_id!!)
        presenter.loadGroupList(params)
    }

    /**
     * 设置沉浸式状态栏
     */
    fun setTransparentStatusBar() {
        // Lollipop and later draw behind a transparent status bar with stable fullscreen layout;
        // KitKat only gets a translucent status bar.
        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Must be set before a coupon is received, since showAvailable updates the coupon at this
     * index.
     */
    fun setCurrentPosition(position: Int) {
        couponPosition = position
    }

    /**
     * After members are updated, posts MembersUpdatedEvent and asks for home coupons, which
     * showCoupon may show as a popup.
     */
    override fun showMembersDetail(data: MembersBean) {
        EventBus.getDefault().post(MembersUpdatedEvent())
        presenter.loadHomeCoupons()
    }

    /**
     * 获取优惠券
     */
    override fun showCouponList(couponList: ArrayList<CouponBean>?) {
        // Replaces coupons with the new list, marks each as receivable, and shows "get coupon"
        // instead of "choose coupon" if any rule below matches. A null list changes nothing but
        // still triggers the product-info request.
        couponList?.let {
            coupons = couponList
            var anyCouponReceivable = false
            it.forEach { couponBean: CouponBean ->
                couponBean.isCanReceiveCoupon = true
                // Rule 1: nothing received yet and a positive per-user limit. For example,
                // received 0 with limit 1 matches.
                if (couponBean.all_receive_total == 0 && couponBean.user_in_limit > 0) {
                    anyCouponReceivable = true
                }
                // Rule 2: get_condition 2, received at least once but below the limit, and none
                // unused. For example, received 1, limit 3, unused 0 matches, while unused 1 does
                // not.
                if ((couponBean.get_condition == 2 && couponBean.all_receive_total > 0)
                    && ((couponBean.all_receive_total < couponBean.user_in_limit) && couponBean.no_use_total == 0)
                ) {
                    anyCouponReceivable = true
                }
                // Rule 3: any other get_condition, received at least once and still below the
                // limit. For example, received 1 with limit 2 matches.
                if (couponBean.all_receive_total > 0
                    && (couponBean.user_in_limit > couponBean.all_receive_total)
                    && couponBean.get_condition != 2
                ) {
                    anyCouponReceivable = true
                }
            }
            if (anyCouponReceivable) {
                tv_choose_coupon.visibility = View.GONE
                tv_get_coupon.visibility = View.VISIBLE
            } else {
                tv_choose_coupon.visibility = View.VISIBLE
                tv_get_coupon.visibility = View.GONE
            }
        }

        requestPriceInfo()
    }

    /**
     * Opens the add-team dialog on the today page (0) or the next page (1) with that team's number
     * and the built items; confirming marks the team as selected. It does nothing before
     * showDailyProduct has run.
     */
    override fun showAddedProducts(
        data: List<AddDailyProductsBean.Product>,
        isUsedAddToday: Boolean
    ) {
        productDaily?.let {
            val page = if (isUsedAddToday) 0 else 1
            val productCount =
                if (!isUsedAddToday) productDaily!!.next_daily_product_number else productDaily!!.current_daily_product_number
            val addTeamDetailDialog =
                AddTeamDetailDialog(this@WuKongGroupDetailActivity, page, productCount)
            addTeamDetailDialog.updateItems(TeamItemBuilder.buildItems(data, coverImage))
            addTeamDetailDialog.setListener(object : AddTeamDetailDialog.OnConfirmListener {
                override fun onConfirm() {
                    tbl_team.notifyTeamSelected()
                }
            })
            addTeamDetailDialog.show()
        }
    }

    /**
     * Scales the color's own alpha by the factor and keeps its RGB. For example, white (alpha 255)
     * with 0.5 gives alpha 127, because toInt truncates 127.5.
     */
    fun withAlpha(color: Int, alpha: Float): Int {
        val baseAlpha = Color.alpha(color)
        val targetAlpha = (baseAlpha * alpha).toInt()
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)

        return Color.argb(targetAlpha, red, green, blue)
    }

}
