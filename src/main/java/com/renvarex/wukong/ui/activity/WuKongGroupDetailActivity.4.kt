package com.renvarex.wukong.ui.activity

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.EvaluateVideoBean
import com.renvarex.wukong.mvp.bean.GuildProductBean
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import com.renvarex.wukong.mvp.model.GuideProductMultipleItem
import com.renvarex.wukong.ui.adapter.GuideProductAdapter
import com.renvarex.wukong.ui.fragment.EvaluateVideoFragment
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.widget.JzvdStdProductDetail
import com.renvarex.wukong.widget.dialog.GoodsBuyDialog
import com.renvarex.wukong.widget.GuideProductPanel
import app.view2.BuyInfoView
import app.view2.CouponView
import contract.EvaluateVideoView
import contract.GuideListView
import app.view2.MembersDetailView
import app.view2.MiniProgramCodeView
import app.view2.ToggleStateView
import app.event.DualFlagEvent
import kotlinx.android.synthetic.main.activity_wu_kong_group_detail.*
import org.greenrobot.eventbus.EventBus
import app.session.UserSession
import timer.CountdownHelper
import java.text.SimpleDateFormat

class WuKongGroupDetailActivity : BaseActivity(), BuyInfoView, MiniProgramCodeView,
    ToggleStateView, MembersDetailView, CouponView, GuideListView, EvaluateVideoView {

    private lateinit var compositeDisposable: io.reactivex.disposables.a_2
    private lateinit var dateFormat: SimpleDateFormat
    private lateinit var guideItems: ArrayList<GuideProductMultipleItem>

    var isDirect = false
    private var isDataLoaded = false
    private var isSkuDialogInvalid = false
    private var isChooseBySelf = false
    private var isMarketMode = false
    private var isGroupBuy = false
    private var isAddToday = false
    private var isAddNext = false
    private var isLoaded = false
    private var isReloaded = false
    private var groupType = 0
    private var price = 0.0
    private var detailBean: WuKongGroupDetailBean? = null
    private var countDownTimer: CountdownHelper? = null
    private var productVideo: JzvdStdProductDetail? = null
    private var videoFragment: EvaluateVideoFragment? = null
    private var loadingDialog4: GoodsBuyDialog? = null

    override fun showEvaluatePage(
        evaluateVideoResponse: CommonPageResponse<EvaluateVideoBean>,
        showVideo: Boolean
    ) {
        // An empty or missing page leaves the video views unchanged.
        if (evaluateVideoResponse.data.isNullOrEmpty()) return
        if (showVideo) {
            showEvaluateVideo(evaluateVideoResponse)
        } else {
            if (iv_video.visibility != View.VISIBLE) iv_video.visibility = View.VISIBLE
        }
    }

    fun loadHometownRecommend() {
        // The request is made only when is_hometown_rec is 0. It then requires product_id and
        // now_status.hometown_id, and the !! throws if either is null.
        if (detailBean?.is_hometown_rec == 0) {
            val dataMap = mapOf(
                "product_id" to detailBean?.product_id!!,
                "hometown_id" to detailBean?.now_status?.hometown_id!!
            )
            wuKongGroupDetailPresenter.getHometownRecommend(dataMap)
        }
    }

    override fun setLoadingMore(isToday: Boolean) {
        requestProductStatus()
        // This records which list the product joined before the result is returned by
        // finishWithResult.
        if (isToday) isAddToday = true else isAddNext = true
        ToastHelper.showToast("加入成功")
        EventBus.getDefault().m(DualFlagEvent())
        finishWithResult()
    }

    fun receiveCoupon(activityId: Int, couponTypeId: Int) {
        // When the user is not logged in, the request is silently skipped.
        if (UserSession.isLoggedIn()) {
            val map = hashMapOf("activity_id" to activityId, "coupon_type_id" to couponTypeId)
            receiveCouponPresenter.receiveCoupon(map)
        }
    }

    private var guideView: GuideProductPanel? = null
    private var guideAdapter: GuideProductAdapter? = null

    override fun showGuideListData(guideList: List<GuildProductBean>, isPanelMode: Boolean) {
        // Any exception is printed and swallowed, so a failure part-way leaves whatever views were
        // already changed.
        try {
            if (guideList.isEmpty()) return
            if (isPanelMode) {
                // The panel is built at most once, because guideView stays non-null afterwards. It
                // is never built when groupType is 2.
                if (guideView == null && groupType != 2) {
                    val isStockEmpty = detailBean?.stock!! <= 0
                    // In market mode, the product counts as unavailable when the market status is
                    // 0 or 2, when it is marked invalid, or when its status is 0.
                    val isUnabled = if (isMarketMode) {
                        when {
                            detailBean?.market_status?.status == 0 -> true
                            detailBean?.market_status?.status == 2 -> true
                            detailBean?.invalid != 0 -> true
                            detailBean?.status == 0 -> true
                            else -> false
                        }
                    } else {
                        // Outside market mode, the default path also requires a non-empty,
                        // non-zero daily_sale_id and close not equal to 1. The other paths only
                        // check invalid and status.
                        if (!isChooseBySelf && !isDirect && groupType != 1 && !isGroupBuy && !isDataLoaded) {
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
                    // A missing or zero product_id is passed to the panel as the over-time flag.
                    val isBuyProductOverTime =
                        detailBean?.product_id == null || detailBean?.product_id == 0
                    if (isStockEmpty || isUnabled) {
                        val layoutParams =
                            ccsv_service.layoutParams as ViewGroup.MarginLayoutParams
                        // This lifts ccsv_service 70 dp above the bottom whenever the panel is
                        // shown.
                        layoutParams.bottomMargin =
                            DisplayUtils.dip2px(this@WuKongGroupDetailActivity, 70)
                        ccsv_service.layoutParams = layoutParams
                        val adapterList = arrayListOf<GuildProductBean>()
                        // Only the first 18 guide items are kept, and adapterList copies that many
                        // from the front of guideList. With 25 items, the panel gets items 0 to
                        // 17.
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
                        // When the product is both unavailable and out of stock, the unavailable
                        // message wins.
                        if (isUnabled) {
                            msg = "亲，该商品暂不能购买"
                        } else if (isStockEmpty) {
                            msg = "亲，该商品已卖光了"
                        }
                        val params = guideView?.layoutParams as FrameLayout.LayoutParams
                        // The panel's bottom margin equals the measured height of the buy bar, so
                        // the panel ends above that bar. It is 0 if the bar has not been measured
                        // yet.
                        params.bottomMargin = lly_buy_holder.measuredHeight
                        guideView?.layoutParams = params
                        guideView?.bind(
                            adapterList,
                            msg,
                            isBuyProductOverTime,
                            object : GuideProductPanel.OperateListener {
                                override fun onOperate() {
                                    finish()
                                }
                            })
                    }
                }
            } else {
                rl_guide_product.visibility = View.VISIBLE
                if (guideAdapter == null) {
                    var minPosition = 0
                    if (guideAdapter == null) {
                        guideAdapter = GuideProductAdapter(guideItems, isDirect)
                        val manager = GridLayoutManager(this@WuKongGroupDetailActivity, 2)
                        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                // On the two-column grid, type 3 cards take one span, so two share
                                // a row, and every other item type spans the full width.
                                return if (guideItems[position].itemType == 3) {
                                    1
                                } else
                                    2
                            }
                        }
                        val spacing = DisplayHelper.dpToPx(10F)!!
                        // This keeps repeated setups from stacking decorations, which would add
                        // the offsets again on every pass.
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
                                        if (guideItems[position].itemType == 3) {
                                            // the first content position decides which column is on the left
                                            if (minPosition == 0) {
                                                minPosition = position
                                            }
                                            // The outer edge of each card gets the full spacing
                                            // and the inner edge half. Two neighbouring cards then
                                            // leave spacing/2 + spacing/2 between them, for
                                            // example 5 + 5 px when spacing is 10 px, which
                                            // matches the outer margins. Which parity counts as
                                            // the left column follows from the parity of
                                            // minPosition.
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
                            onGuildChildClick(adapter, view, position)
                        }
                        rl_guide_product.adapter = guideAdapter
                    }
                }
                // Drops only the previous guide header (type 2) and guide cards (type 3), so
                // repeated calls replace that section instead of appending to it, and items of
                // other types stay in place.
                guideItems.removeAll { it.itemType == 2 || it.itemType == 3 }
                if (guideList.isNotEmpty()) {
                    guideItems.add(
                        GuideProductMultipleItem(
                            2,
                            null
                        )
                    )
                    guideList.forEach {
                        guideItems.add(
                            GuideProductMultipleItem(
                                3,
                                it
                            )
                        )
                    }
                }
                guideAdapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showSkuDialog(listener: (WuKongGroupDetailBean.Buy.Sku, Int, String, WuKongGroupDetailBean.AttrImagesItem) -> Unit) {
        // The dialog is reused across calls and rebuilt only when none exists yet or
        // isSkuDialogInvalid was set. The flag is cleared after showing, so the next call reuses
        // this instance.
        if (loadingDialog4 == null || isSkuDialogInvalid) {
            loadingDialog4 =
                GoodsBuyDialog(this@WuKongGroupDetailActivity, detailBean!!, price.toFloat(), isDirect)
        }
        // The listener is replaced on every call, so only the most recent caller receives the
        // selection.
        loadingDialog4?.setListener { sku, count, spec, image ->
            listener(sku, count, spec, image)
        }
        loadingDialog4?.show()
        isSkuDialogInvalid = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode) {
            when (requestCode) {
                1000 -> {
                    // The banner page is one more than the returned valuePosition, so position 0
                    // selects page 1. The intent must be present here, or the !! throws.
                    banner_product.viewPager2.currentItem = data!!.getIntExtra("valuePosition", 0) + 1
                    productVideo?.j = data.getLongExtra("value_progress", 0)
                }
            }
        }
    }

    override fun onBackPressed() {
        val isTiny = productVideo?.isTiny ?: false
        // When this check is true and the player is not in tiny mode, the back press is consumed
        // and the activity stays open.
        return if (cn.jzvd.a_2.b() && !isTiny) {
        } else {
            // An open video fragment is closed first, and only a later back press leaves the
            // activity.
            if (videoFragment?.isAdded == true) {
                supportFragmentManager.beginTransaction().r(videoFragment!!).i()
                fl_video_content.visibility = View.GONE
                videoFragment = null
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Every presenter is detached and the countdown cancelled before the base teardown, so no
     * callbacks reach this destroyed view.
     */
    override fun onDestroy() {
        cn.jzvd.a_2.G()
        product_loading_holder.o()
        compositeDisposable.dispose()
        receiveCouponPresenter.detachView()
        wuKongGroupDetailPresenter.detachView()
        evaluateVideoPresenter.detachView()
        miniProgramSharePresenter.detachView()
        webMemberUrlPresenter.detachView()
        countDownTimer?.cancel()
        guildProductPresenter.detachView()
        membersPresenter.detachView()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        cn.jzvd.a_2.l()
        cn.jzvd.a_2.U = 6
        cn.jzvd.a_2.V = 1
    }

    override fun onResume() {
        super.onResume()
        cn.jzvd.a_2.U = 1
        cn.jzvd.a_2.V = 1
        // Data is refreshed on every resume, but only for a logged-in user.
        if (UserSession.isLoggedIn()) wuKongGroupDetailPresenter.refreshData()
    }
}
