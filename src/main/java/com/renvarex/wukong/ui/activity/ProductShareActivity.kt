/*
 * Shows a full-screen pager of share posters for one product and a share area that slides in below
 * them, then handles what each share action returns. Each of the four static start methods puts
 * the product and its share settings into an Intent under fixed keys. initData reads those keys
 * back, keeps the product in the one field that matches its type, and derives a status object and
 * a chat message payload from it. initView then sizes the pager, builds one page per poster or
 * album image, and wires the share area. The share area's callbacks read shareInfo,
 * messageContent, nowStatus and productId, so initData has to fill these before initView runs.
 */
package com.renvarex.wukong.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.BaseMapConfigBean
import com.renvarex.wukong.mvp.bean.GuildProductBean
import com.renvarex.wukong.mvp.bean.HasCoupon
import com.renvarex.wukong.mvp.bean.IMProductMessageContent
import com.renvarex.wukong.mvp.bean.ImageBinder
import com.renvarex.wukong.mvp.bean.ProductNowStatus
import com.renvarex.wukong.mvp.bean.SaleMarketProductBean
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import com.renvarex.wukong.mvp.bean.WukongTeamBean
import com.renvarex.wukong.ui.adapter.ProductShareAdapter
import com.renvarex.wukong.util.ActivityStack
import com.renvarex.wukong.util.ScaleTransformer
import com.renvarex.wukong.util.ScreenInfo
import com.renvarex.wukong.util.ShareStatistics
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.ShareArea
import kotlinx.android.synthetic.main.activity_product_share.*
import app.report.ReportTracker
import com.renvarex.wukong.R

class ProductShareActivity : BaseActivity() {

    companion object {

        /**
         * The extra keys written here must match the ones initData reads. The Guild and SaleMarket
         * starters write no "trace_info", so initData falls back to "" and channelName returns its
         * label for a blank trace.
         */
        fun startForGuild(
            context: Context,
            product: GuildProductBean,
            shareInfoBean: ShareInfoBean,
            codeBitmap: Bitmap,
            baseMapConfigBean: BaseMapConfigBean,
            orderType: String,
            fromType: Int,
            hasCoupon: HasCoupon? = null,
            isFromSearch: Int = 0
        ) {
            val intent = Intent(
                context,
                ProductShareActivity::class.java
            )
            intent.putExtra("params", product)
            intent.putExtra("FROM_TYPE", fromType)
            intent.putExtra("SHARE_INFO", shareInfoBean)
            intent.putExtra("order_type", orderType)
            intent.putExtra("base_map_config_bean", baseMapConfigBean)
            intent.putExtra("is_from_search", isFromSearch)
            if (hasCoupon != null) intent.putExtra("type_coupon", hasCoupon)
            val bundle = Bundle()
            // The QR code bitmap travels as an ImageBinder inside a nested Bundle under
            // "rn_bundle", not as a direct extra. initData expects that Bundle to be present and
            // only keeps the bitmap if the binder is an ImageBinder.
            bundle.putBinder("code_bitmap", ImageBinder(codeBitmap))
            intent.putExtra("rn_bundle", bundle)
            // Only a BaseActivity caller gets startActivityDirect and the fade transition. Any
            // other Context falls back to a plain startActivity with no custom animation.
            if (context is BaseActivity) {
                context.startActivityDirect(intent)
                context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            } else {
                context.startActivity(intent)
            }
        }

        fun startForSaleMarket(
            context: Context,
            product: SaleMarketProductBean,
            shareInfoBean: ShareInfoBean,
            codeBitmap: Bitmap,
            baseMapConfigBean: BaseMapConfigBean,
            orderType: String,
            fromType: Int,
            hasCoupon: HasCoupon? = null,
            isFromSearch: Int = 0
        ) {
            val intent = Intent(
                context,
                ProductShareActivity::class.java
            )
            intent.putExtra("params", product)
            intent.putExtra("FROM_TYPE", fromType)
            intent.putExtra("SHARE_INFO", shareInfoBean)
            intent.putExtra("order_type", orderType)
            intent.putExtra("base_map_config_bean", baseMapConfigBean)
            intent.putExtra("is_from_search", isFromSearch)
            if (hasCoupon != null) intent.putExtra("type_coupon", hasCoupon)
            val bundle = Bundle()
            bundle.putBinder("code_bitmap", ImageBinder(codeBitmap))
            intent.putExtra("rn_bundle", bundle)
            if (context is BaseActivity) {
                context.startActivityDirect(intent)
                context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            } else {
                context.startActivity(intent)
            }
        }

        /**
         * Unlike the Guild and SaleMarket starters, this one has no defaults for hasCoupon and
         * isFromSearch, so callers must pass both.
         */
        fun startForGroup(
            context: Context,
            product: WuKongGroupDetailBean,
            shareInfoBean: ShareInfoBean,
            codeBitmap: Bitmap,
            baseMapConfigBean: BaseMapConfigBean,
            orderType: String,
            fromType: Int,
            traceInfo: String,
            hasCoupon: HasCoupon?,
            isFromSearch: Int
        ) {
            val intent = Intent(
                context,
                ProductShareActivity::class.java
            )
            intent.putExtra("params", product)
            intent.putExtra("FROM_TYPE", fromType)
            intent.putExtra("SHARE_INFO", shareInfoBean)
            intent.putExtra("order_type", orderType)
            intent.putExtra("base_map_config_bean", baseMapConfigBean)
            intent.putExtra("trace_info", traceInfo)
            intent.putExtra("is_from_search", isFromSearch)
            if (hasCoupon != null) intent.putExtra("type_coupon", hasCoupon)
            val bundle = Bundle()
            bundle.putBinder("code_bitmap", ImageBinder(codeBitmap))
            intent.putExtra("rn_bundle", bundle)
            if (context is BaseActivity) {
                context.startActivityDirect(intent)
                context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            } else {
                context.startActivity(intent)
            }
        }

        /**
         * info may be null here. The share area then fails only the mini-program share, which
         * needs it.
         */
        fun startForTeam(
            context: Context,
            product: WukongTeamBean.Product,
            info: ShareInfoBean?,
            codeBitmap: Bitmap,
            baseMapConfigBean: BaseMapConfigBean,
            orderType: String,
            fromType: Int,
            traceInfo: String,
            hasCoupon: HasCoupon? = null,
            isFromSearch: Int = 0
        ) {
            val intent = Intent(
                context,
                ProductShareActivity::class.java
            )
            intent.putExtra("params", product)
            intent.putExtra("FROM_TYPE", fromType)
            intent.putExtra("SHARE_INFO", info)
            intent.putExtra("order_type", orderType)
            intent.putExtra("base_map_config_bean", baseMapConfigBean)
            intent.putExtra("trace_info", traceInfo)
            intent.putExtra("is_from_search", isFromSearch)
            if (hasCoupon != null) intent.putExtra("type_coupon", hasCoupon)
            val bundle = Bundle()
            bundle.putBinder("code_bitmap", ImageBinder(codeBitmap))
            intent.putExtra("rn_bundle", bundle)

            if (context is BaseActivity) {
                context.startActivityDirect(intent)
                context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            } else {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Exactly one of these four product fields is set by initData, depending on the runtime type
     * of the "params" extra. buildProductList and onSaveInstanceState check each of them for null.
     */
    private var teamProduct: WukongTeamBean.Product? = null
    private var groupDetail: WuKongGroupDetailBean? = null
    private var guildProduct: GuildProductBean? = null
    private var saleMarketProduct: SaleMarketProductBean? = null
    private var productId: String? = null
    private var productAdapter: ProductShareAdapter? = null
    private var shareInfo: ShareInfoBean? = null
    private var codeBitmap: Bitmap? = null
    private var orderType: String? = null
    private
    /**
     * Comes from the "base_map_config_bean" extra and is returned by getMapConfigBean.
     */
    var mapConfig: BaseMapConfigBean? = null
    /**
     * Null means no message share. For a group detail this happens when the product is flagged for
     * tomorrow's sale or its market status is 3. For a team product it happens when fromType is 1
     * and the product is not for today.
     */
    private var nowStatus: ProductNowStatus? = null
    /**
     * Built only when nowStatus is non-null. initView enables the share area's message option only
     * when this is set, and a successful share of type 4 forwards it to ChatMemberListActivity.
     */
    private var messageContent: IMProductMessageContent? = null
    private var isFromSearch = 0
    /**
     * Defaults to -1 when the extra is missing. For a team product, that value lands in the else
     * branch of the fromType mapping and gives status 3.
     */
    private var fromType = -1
    private var traceInfo: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_product_share
    }

    override fun loadData() {
    }

    /**
     * Makes the window match the parent in both directions, removes the decor view's padding and
     * sets the window animation style. All of this happens before the base onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView.setPadding(0, 0, 0, 0)
        val wl = window.attributes
        wl.height = WindowManager.LayoutParams.MATCH_PARENT
        wl.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = wl
        window.setWindowAnimations(R.style.full_screen_animation)
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        val params = intent.getSerializableExtra("params")
        fromType = intent.getIntExtra("FROM_TYPE", -1)
        shareInfo = intent.getParcelableExtra("SHARE_INFO")
        orderType = intent.getStringExtra("order_type")
        traceInfo = intent.getStringExtra("trace_info") ?: ""
        isFromSearch = intent.getIntExtra("is_from_search", 0)
        // A non-null cast, so it throws if the extra is missing. All four start methods do write
        // it.
        mapConfig = intent.getSerializableExtra("base_map_config_bean") as BaseMapConfigBean
        val bundle = intent.getBundleExtra("rn_bundle")
        // Every start method puts "rn_bundle", so the non-null assertion holds for intents built
        // by them.
        val binder = bundle!!.getBinder("code_bitmap")
        if (binder is ImageBinder) codeBitmap = binder.bitmap

        if (params is WuKongGroupDetailBean) {
            groupDetail = params
            productId = groupDetail!!.product_id.toString()
            // Status is dropped when is_tomorrow_daily_sale_product is 1. It is also dropped when
            // market_status exists with status 3. Otherwise the server-provided now_status is used
            // as is, and it may itself be null.
            nowStatus = if (groupDetail!!.is_tomorrow_daily_sale_product == 1 || groupDetail!!.market_status != null && groupDetail!!.market_status.status == 3) {
                null
            } else {
                groupDetail!!.now_status
            }
            if (nowStatus != null) {
                messageContent = IMProductMessageContent(groupDetail!!.product_id, groupDetail!!.name, groupDetail!!.cover,
                    groupDetail!!.sale_price,
                    groupDetail!!.price, nowStatus)
            }
        } else if (params is WukongTeamBean.Product) {
            teamProduct = params
            productId = teamProduct!!.id.toString()
            // For fromType 1, a status and message are built only when isToday is true. A missing
            // now_status is synthesized as status 3 for platform products (is_platform == 1) and 2
            // for others.
            if (fromType == 1) {
                if (teamProduct!!.isToday) {
                    if (teamProduct!!.now_status == null) {
                        nowStatus = ProductNowStatus()
                        nowStatus!!.dsp_id = teamProduct!!.id
                        nowStatus!!.is_platform = teamProduct!!.is_platform
                        nowStatus!!.product_id = teamProduct!!.product_id
                        if (params.is_platform == 1) {
                            nowStatus!!.status = 3
                        } else {
                            nowStatus!!.status = 2
                        }
                    } else {
                        nowStatus = teamProduct!!.now_status
                    }
                    messageContent = IMProductMessageContent(params.product_id, params.name, params.cover, params.salePrice,
                        params.price, nowStatus)
                }
            } else {
                // Any other fromType always gets a fresh status that carries dsp_id and
                // product_id. Its code is mapped from fromType, for example fromType 3 gives
                // status 5 and an unlisted fromType such as -1 gives 3.
                nowStatus = ProductNowStatus()
                nowStatus!!.dsp_id = teamProduct!!.id
                nowStatus!!.product_id = teamProduct!!.product_id
                nowStatus!!.status = when (fromType) {
                    2 -> 4
                    3 -> 5
                    5 -> 2
                    6 -> 6
                    7 -> 7
                    else -> 3
                }
                messageContent = IMProductMessageContent(params.product_id, params.name, params.cover, params.salePrice,
                    params.price, nowStatus)
            }
        } else if (params is GuildProductBean) {
            guildProduct = params
            productId = guildProduct!!.product_id.toString()
            nowStatus = ProductNowStatus()
            nowStatus!!.product_id = guildProduct!!.product_id
            // order_type 2 gives status 5. order_type 3 gives status 4 plus a market_id taken from
            // sale_market_id. For other order types the status keeps the default of a new
            // ProductNowStatus.
            if (guildProduct!!.order_type == 2) {
                nowStatus!!.status = 5
            } else if (guildProduct!!.order_type == 3) {
                nowStatus!!.status = 4 //共享菜商
                nowStatus!!.market_id = guildProduct!!.sale_market_id.toInt()
            } else if (guildProduct!!.order_type == 4) {
                nowStatus!!.status
            }
            messageContent = IMProductMessageContent(params.product_id, params.name, params.cover, params.sale_price,
                params.price, nowStatus)
        } else if (params is SaleMarketProductBean) {
            saleMarketProduct = params
            productId = saleMarketProduct!!.product_id.toString()
            // Sale-market products always get status 4 with their market id. Their numeric minimum
            // sale and minimum prices are converted to strings for the message payload.
            nowStatus = ProductNowStatus()
            nowStatus!!.product_id = saleMarketProduct!!.product_id
            nowStatus!!.status = 4
            nowStatus!!.market_id = saleMarketProduct!!.sale_market_id
            messageContent = IMProductMessageContent(params.product_id, params.name, params.cover,
                params.min_sale_price.toString(),
                params.min_price.toString(), nowStatus)
        }
        // An extra of none of the four known types leaves every product field null, and the
        // activity closes itself.
        if (teamProduct == null && groupDetail == null && guildProduct == null && saleMarketProduct == null) {
            finish()
        }
    }

    override fun initView() {
        // layoutViewPager must run before buildProductList, because team product pages read
        // vp_page.layoutParams.height, which that method sets.
        layoutViewPager()
        vp_page.offscreenPageLimit = 5
        vp_page.pageMargin = checkNotNull(ScreenInfo.instance.dpToPx(10f))
        vp_page.setPageTransformer(true, ScaleTransformer(true))
        val productList = buildProductList()
        productAdapter = ProductShareAdapter(productList, supportFragmentManager)
        vp_page.adapter = productAdapter
        val activity = this
        // The share area starts fully transparent and animates in 500 ms later.
        sa_area.alpha = 0f
        Handler().postDelayed({ animateShareArea() }, 500)
        // Message sharing is offered only when initData could build a message payload.
        if (messageContent == null) {
            sa_area.setShareMessageEnable(false)
        } else {
            sa_area.setShareMessageEnable(true)
        }
        sa_area.setShareAreaListener(object : ShareArea.ShareAreaListener {
            override fun getShareInfo(): ShareInfoBean? {
                return shareInfo
            }

            override fun getActivity(): Activity {
                return activity
            }

            // shareType -1 closes the screen straight away with no report. On success, type 4
            // opens the chat member list with messageContent. Type 0 shows a toast and keeps the
            // screen open, and every other successful type closes it. Any success is then reported
            // with the product id, order type and channel. On failure only type 0 shows a toast.
            override fun onShareResult(shareType: Int, isSuccess: Boolean) {
                if (shareType == -1) {
                    activity.finish()
                    return
                }
                if (isSuccess) {
                    if (shareType == 4) {
                        val activity = ActivityStack.getCurrentActivity()!!
                        val intent = Intent(activity, ChatMemberListActivity::class.java)
                        intent.putExtra("IMProductMessageContent", messageContent)
                        ActivityStack.getCurrentActivity()?.startActivity(intent)
                    }
                    if (shareType == 0) {
                        ToastUtil.instance.e("保存成功")
                    } else {
                        activity.finish()
                    }
                    val status = nowStatus
                    // hometownId is -1 when there is no status or its hometown_id is 0. For
                    // example, a status with hometown_id 12 reports 12.
                    val hometownId: Int = if (status == null) -1 else if (status.hometown_id != 0) status.hometown_id else -1
                    // checkNotNull throws IllegalStateException if productId or orderType is null.
                    // productId is set in each product branch of initData, and orderType comes
                    // from the "order_type" extra.
                    ReportTracker.instance.reportShareComsumerProduct(checkNotNull(productId), checkNotNull(orderType), shareType.toString(), channelName, traceInfo, hometownId, isFromSearch)
                    ShareStatistics.INSTANCE.onShareEvent(shareType, fromType)
                } else {
                    if (shareType == 0) {
                        ToastUtil.instance.e("分享失败")
                    }
                }
            }

            override fun getBitmap(): Bitmap? {
                // The share area asks for the image at share time, so it captures the page
                // currently shown.
                return captureCurrentBitmap()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        codeBitmap?.recycle()
    }

    /**
     * Only the product object is restored here. The other fields are read from the intent again by
     * initData.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        val params = savedInstanceState?.getSerializable("params")
        if (params is WuKongGroupDetailBean) {
            groupDetail = params
        } else if (params is WukongTeamBean.Product) {
            teamProduct = params
        } else if (params is GuildProductBean) {
            guildProduct = params
        } else if (params is SaleMarketProductBean) {
            saleMarketProduct = params
        }
    }

    /**
     * Each product field is written under the same "params" key, so if several were non-null the
     * last one written would win. initData sets only one of them.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (teamProduct != null) {
            outState.putSerializable("params", teamProduct)
        }
        if (groupDetail != null) {
            outState.putSerializable("params", groupDetail)
        }
        if (guildProduct != null) {
            outState.putSerializable("params", guildProduct)
        }
        if (saleMarketProduct != null) {
            outState.putSerializable("params", saleMarketProduct)
        }
    }

    /**
     * 构件需要分享的商品数据
     */
    private fun buildProductList(): ArrayList<ProductShareAdapter.Product> {
        val data = ArrayList<ProductShareAdapter.Product>()
        if (teamProduct != null) {
            // Team products use non-null posters and album lists here, while the other three types
            // guard album against null.
            val len = if (teamProduct!!.posters.size > 0) teamProduct!!.posters.size else teamProduct!!.album.size
            for (i in 0 until len) {
                val posterUrl = if (teamProduct!!.posters.isNotEmpty() && i <= teamProduct!!.posters.size - 1) teamProduct!!.posters[i] else null
                val albumUrl = if (teamProduct!!.album.isNotEmpty() && i <= teamProduct!!.album.size - 1) teamProduct!!.album[i] else null
                // Only team product pages get the pager's measured width and height. The other
                // three product types pass 0 for both.
                data.add(ProductShareAdapter.Product(
                    albumUrl, posterUrl,
                    teamProduct!!.name, teamProduct!!.min_price, teamProduct!!.max_price, teamProduct!!.price,
                    vp_page.layoutParams.width, vp_page.layoutParams.height, teamProduct!!.endAt, shareInfo, fromType, teamProduct!!.has_coupon, teamProduct!!.other_tags))

            }
        }
        if (groupDetail != null) {
            val len = if (groupDetail!!.posters.size > 0) groupDetail!!.posters.size else groupDetail!!.album?.size ?: 0
            for (i in 0 until len) {
                val albumUrl = if (groupDetail!!.album != null && !groupDetail!!.album!!.isEmpty() && i <= groupDetail!!.album!!.size - 1) groupDetail!!.album!![i] else null
                val posterUrl = if (groupDetail!!.posters.isNotEmpty() && i <= groupDetail!!.posters.size - 1) groupDetail!!.posters[i] else null
                data.add(ProductShareAdapter.Product(
                    albumUrl, posterUrl,
                    groupDetail!!.name, groupDetail!!.min_price, groupDetail!!.max_price, groupDetail!!.price,
                    0, 0, groupDetail!!.end_at,
                    shareInfo, fromType, groupDetail!!.has_coupon, groupDetail!!.other_tags))
            }
        }
        if (guildProduct != null) {
            val len = if (guildProduct!!.posters.size > 0) guildProduct!!.posters.size else guildProduct!!.album?.size ?: 0
            for (i in 0 until len) {
                val albumUrl = if (guildProduct!!.album != null && !guildProduct!!.album!!.isEmpty() && i <= guildProduct!!.album!!.size - 1) guildProduct!!.album!![i] else null
                val posterUrl = if (guildProduct!!.posters.isNotEmpty() && i <= guildProduct!!.posters.size - 1) guildProduct!!.posters[i] else null
                data.add(ProductShareAdapter.Product(
                    albumUrl, posterUrl,
                    guildProduct!!.name, guildProduct!!.min_price, guildProduct!!.max_price, guildProduct!!.price,
                    0, 0, null, shareInfo, fromType, guildProduct!!.has_coupon, null))
            }
        }
        if (saleMarketProduct != null) {
            val len = if (saleMarketProduct!!.posters.size > 0) saleMarketProduct!!.posters.size else saleMarketProduct!!.album?.size ?: 0
            for (i in 0 until len) {
                val albumUrl = if (saleMarketProduct!!.album != null && !saleMarketProduct!!.album!!.isEmpty() && i <= saleMarketProduct!!.album!!.size - 1) {
                    saleMarketProduct!!.album!![i]
                } else null
                val posterUrl = if (saleMarketProduct!!.posters.isNotEmpty() && i <= saleMarketProduct!!.posters.size - 1) {
                    saleMarketProduct!!.posters[i]
                } else null
                data.add(ProductShareAdapter.Product(
                    albumUrl, posterUrl,
                    saleMarketProduct!!.name, saleMarketProduct!!.min_price.toString(),
                    saleMarketProduct!!.max_price.toString(),
                    saleMarketProduct!!.price.toString(),
                    0, 0, saleMarketProduct!!.end_at, shareInfo, fromType, saleMarketProduct!!.has_coupon, saleMarketProduct!!.other_tags))
            }
        }
        return data
    }

    /**
     * Fits pages of width-to-height ratio 0.563 into the screen. Each side keeps 9% of the width
     * for neighbouring pages, and 180 dp plus 15 dp of height are set aside for the share area and
     * a header gap. Example: at 1080 by 2340 px with 3 px per dp, itemWidth is 194, availableWidth
     * 886 and availableHeight 1755. The page height is 886 / 0.563 ≈ 1573, which fits, so the
     * padding is 97 on each side.
     */
    private fun layoutViewPager() {
        val infoInstance = ScreenInfo.instance
        // checkNotNull throws if ScreenInfo has no screen width or the dp conversion returns null.
        val itemWidth = (checkNotNull(infoInstance.screenWidth) * 0.18).toInt()
        val saHeight = checkNotNull(infoInstance.dpToPx(180f))
        val topHeaderHeight = checkNotNull(infoInstance.dpToPx(15f))
        var availableWidth = infoInstance.screenWidth!! - itemWidth
        var availableHeight = infoInstance.screenHeight!! - saHeight - topHeaderHeight
        val layoutParams = vp_page.layoutParams as RelativeLayout.LayoutParams
        // 按 0.563 的宽高比计算页面高度
        val containerHeight = availableWidth / 0.563f
        if (containerHeight <= availableHeight) {
            vp_page.setPadding(itemWidth / 2, 0, itemWidth / 2, 0)
            layoutParams.height = containerHeight.toInt()
        } else if (availableHeight * 0.563f <= availableWidth) {
            vp_page.setPadding((infoInstance.screenWidth!! - availableHeight * 0.563f).toInt() / 2, 0,
                (infoInstance.screenWidth!! - availableHeight * 0.563f).toInt() / 2, 0)
            layoutParams.height = availableHeight
        } else {
            var availableItemHeight: Float
            do {
                availableWidth -= 2
                availableItemHeight = availableWidth / 0.563f
            } while (availableItemHeight <= availableHeight)
            vp_page.setPadding((infoInstance.screenWidth!! - availableWidth) / 2, 0,
                (infoInstance.screenWidth!! - availableWidth) / 2, 0)
            layoutParams.height = availableItemHeight.toInt()
        }
        // Any spare height is split above the pager, with the header gap included. In the first
        // example that gives (1755 + 45 − 1573) / 2 = 113 px. With no spare height, the top margin
        // is just the header gap.
        val leftHeader = availableHeight - layoutParams.height
        layoutParams.topMargin = if (leftHeader > 0) (availableHeight + topHeaderHeight - layoutParams.height) / 2 else topHeaderHeight
        vp_page.layoutParams = layoutParams
    }

    /**
     * Slides the share area up 120 px while fading it from transparent to opaque. Both animations
     * run together for 500 ms each and play once.
     */
    private fun animateShareArea() {
        val animator1 = ObjectAnimator.ofFloat<View>(sa_area, View.TRANSLATION_Y, 120f, 0f)
        val animator2 = ObjectAnimator.ofFloat<View>(sa_area, View.ALPHA, 0f, 1f)
        animator1.repeatCount = 0
        animator2.repeatCount = 0
        animator2.duration = 500
        animator1.duration = 500
        val animatorSet = AnimatorSet()
        animatorSet.play(animator1).with(animator2)
        animatorSet.start()
    }

    override fun finish() {
        superFinish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        super.finish()
    }

    /**
     * Returns one of two fixed channel labels, depending on whether the "trace_info" extra was
     * blank or missing. The result is sent with the share report.
     */
    val channelName: String
        get() = if (traceInfo.isBlank()) "selfhold" else "Alibaba"

    fun getMapConfigBean(): BaseMapConfigBean? {
        return mapConfig
    }

    /**
     * Null until initData runs, or when the binder in the bundle is not an ImageBinder.
     */
    fun getCodeBitmap(): Bitmap? {
        return codeBitmap
    }

    /**
     * Looks up the fragment for the current pager position in the adapter's map, using the
     * position as a string key. It returns null if the adapter, the map or that entry is missing.
     */
    private fun captureCurrentBitmap(): Bitmap? {
        val itemIndex = vp_page.currentItem
        val adapter = productAdapter
        val fragmentMap = adapter?.fragmentMap
        val fragment = if (adapter == null || fragmentMap == null) {
            null
        } else {
            fragmentMap[itemIndex.toString()]
        }
        return fragment?.createShareBitmap()
    }
}
