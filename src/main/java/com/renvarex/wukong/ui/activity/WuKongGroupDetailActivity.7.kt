package com.renvarex.wukong.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.WindowManager
import com.google.gson.Gson
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.AddDailyProductsBean
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CouponBean
import com.renvarex.wukong.mvp.bean.EvaluateVideoBean
import com.renvarex.wukong.mvp.bean.GuildProductBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.MiniProgramCodeBean
import com.renvarex.wukong.mvp.bean.ProductDailyBean
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import com.renvarex.wukong.ui.fragment.EvaluateVideoFragment
import com.renvarex.wukong.ui.fragment.EvaluateVideoListener
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.widget.dialog.GoodsBuyDialog
import com.renvarex.wukong.widget.dialog.addteamdialog.AddTeamDetailDialog
import app.team.TeamItemBuilder
import app.event.MembersUpdatedEvent
import app.event.RefreshEvent
import app.view2.BuyInfoView
import app.view2.CouponView
import app.view2.EvaluateListView
import app.view2.GuildProductView
import app.view2.MembersDetailView
import app.view2.MiniProgramCodeView
import app.view2.ToggleStateView
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_wu_kong_group_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WuKongGroupDetailActivity : BaseActivity(),
    BuyInfoView,
    EvaluateListView,
    MiniProgramCodeView,
    ToggleStateView,
    GuildProductView,
    MembersDetailView, CouponView {
    private var buyCount = 0
    private var isDirect = false
    private var dailySaleId = 0
    private var isChooseBySelf = false
    private var productDaily: ProductDailyBean? = null
    private var fromSearch = 0
    private var couponPosition = 0
    private var isAddToday = false
    private var isAddNext = false
    private var groupGoodsId = 0
    private var isCollected = false
    private var hasPendingSku = false
    private var imagesMissing = false
    private var buyDialog: GoodsBuyDialog? = null
    private var detailBean: WuKongGroupDetailBean? = null
    private var isGuildShare = false
    private var isSuperMarketActivity = false
    private var videoFragment: EvaluateVideoFragment? = null
    private var videoId = 0
    private var priceText: String? = null
    private var isMarketMode = false
    private var isDetailLoaded = false
    /**
     * Keeps at most two decimals and drops trailing zeros: 12.50 gives "12.5", 3.456 gives "3.46".
     */
    private val priceFormat = DecimalFormat("###.##")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private var attrText: String? = null
    private var attrValueId = 0
    private var coupons: ArrayList<CouponBean>? = null
    private var groupId: String? = null

    /**
     * 根据原价与售价显示折扣标签
     */
    fun updateDiscountLabel() {
        // Both prices are force-unwrapped, so this must only run after detailBean and both price
        // fields are loaded. A blank rate hides the label instead of showing a bare "折".
        val formatted = PriceFormatter.formatDiscountRate(
            detailBean?.min_price!!.toDouble(),
            detailBean?.min_sale_price!!.toDouble()
        )
        if (formatted.isNullOrBlank()) {
            tv_discount.visibility = View.GONE
            return
        }
        tv_discount.visibility = View.VISIBLE
        tv_discount.text = "$formatted折"

    }

    /**
     * Runs on the main thread so the reload can update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(bean: RefreshEvent) {
        requestGroupDetail()
    }

    override fun showMiniProgramCode(
        bean: MiniProgramCodeBean,
        type: Int,
        any: Any?
    ) {
        // In guild mode `any` must be a GuildProductBean. Otherwise it must be an Int, and either
        // wrong type throws ClassCastException.
        if (isGuildShare) {
            val guildBean = any as GuildProductBean
            // The order types match startFromGuild (2 supermarket, 3 special, 4 choose-by-self).
            // Each picks a mini-program page and a share type: 2 gives 3, 3 gives 2, 4 gives 5,
            // and any other gives 1.
            val (path, shareType) = when (guildBean.order_type) {
                2 -> "pages/supermarket/superProduct?member_id=${bean.mid}&id=${guildBean.product_id}" to 3
                3 -> "pages/product/specialDetail?member_id=${bean.mid}&id=${guildBean.product_id}&sale_market_id=${guildBean.sale_market_id}" to 2
                4 -> "pages/product/recommendProduct?member_id=${bean.mid}&id=${guildBean.product_id}" to 5
                else -> "pages/product/product?member_id=${bean.mid}&id=${guildBean.product_id}&is_platform=1" to 1
            }
            val infoBean = ShareInfoBean(
                name = guildBean.name,
                title = "",
                path = path,
                imgUrl = guildBean.cover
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
            detailBean?.run {
                // The first true flag wins, so a direct product is never shared as a market or
                // choose-by-self page.
                val path = when {
                    isDirect -> {
                        "pages/supermarket/superProduct?member_id=${bean.mid}&id=$groupGoodsId"
                    }
                    isMarketMode -> {
                        "pages/product/specialDetail?member_id=${bean.mid}&id=$groupGoodsId&sale_market_id=$buyCount&daily_sale_id=$dailySaleId"
                    }
                    isChooseBySelf -> {
                        "pages/product/recommendProduct?member_id=${bean.mid}&id=$groupGoodsId"
                    }
                    else -> {
                        "pages/product/product?member_id=${bean.mid}&id=$groupGoodsId&is_platform=$attrValueId"
                    }
                }

                val shareInfoBean = ShareInfoBean(
                    name = name,
                    title = "",
                    path = path,
                    imgUrl = album!![0]
                )
                // This clears end_at on the shared detailBean itself, so later reads in this
                // screen also see it empty.
                if (isChooseBySelf) {
                    end_at = ""
                }
                ProductShareActivity.startForGroup(
                    this@WuKongGroupDetailActivity,
                    this,
                    shareInfoBean,
                    bean.codeBitmap,
                    bean.baseMapConfigBean,
                    getTypeCode(),
                    any as Int,
                    groupId,
                    has_coupon,
                    fromSearch
                )

            }
        }
    }

    /**
     * This only sets the result. The caller still has to finish the activity for it to be
     * delivered.
     */
    fun finishWithResult() {
        val intent = Intent()
        intent.putExtra("isAddToday", isAddToday)
        intent.putExtra("isAddNext", isAddNext)
        setResult(Activity.RESULT_OK, intent)
    }

    companion object {
        /**
         * is_market_product is set to true even when isSuperMarket is false.
         */
        fun start(context: Context, groupGoodsId: Int, cover: String, isSuperMarket: Boolean = false) {
            val intent = Intent()
            intent.setClass(context, WuKongGroupDetailActivity::class.java)
            intent.putExtra("group_goods_id", groupGoodsId)
            intent.putExtra("cover_image", cover)
            intent.putExtra("is_market_product", true)
            intent.putExtra("is_super_market_activity", isSuperMarket)
            context.startActivity(intent)
        }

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
                    // Stored as Int to match startSpecialMarket, because getIntExtra ignores an
                    // extra of another type.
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
    }

    @SuppressLint("SimpleDateFormat")
    fun submitVideoForType(watchSuccess: Boolean) {
        // A finished watch is reported as type 1 and anything else as type 2. detailBean must
        // already be loaded.
        val type = if (watchSuccess) 1 else 2
        val params = mapOf(
            "product_id" to detailBean!!.product_id,
            "video_id" to videoId,
            "type" to type
        )
        getWuKongGroupDetailPresenter().submitVideo(params, watchSuccess)
    }

    override fun setStatusBarColor2() {
    }

    override fun loadData2() {
    }

    override fun showEmpty() {
    }


    override fun onProductsEmpty() {
    }

    fun showEvaluateVideo(bean: CommonPageResponse<EvaluateVideoBean>) {
        // A null or empty page shows no video overlay.
        if (bean.data.isNullOrEmpty()) {
            return
        }
        // The forward button state and countdown are copied at this moment and are not kept in
        // sync afterwards.
        videoFragment = EvaluateVideoFragment.newInstance(
            detailBean = detailBean,
            btn1Enabled = tv_forward.isEnabled,
            btn1Text = tv_forward.text.toString(),
            videoBean = bean,
            remainTime = cv_team_time.remainTime
        )
        videoFragment?.setListener(object : EvaluateVideoListener {
            override fun onPrimaryAction() {
                // Clearing the reference lets a later video list build a fresh fragment. The
                // isAdded check skips removal if the fragment never attached.
                if (videoFragment != null && videoFragment!!.isAdded) {
                    supportFragmentManager.beginTransaction()
                        .remove(videoFragment!!).commit()
                    fl_video_content.visibility = View.GONE
                    videoFragment = null
                }
            }

            override fun onSecondaryAction() {
                // This reuses the forward button's own click handling so both entry points behave
                // alike.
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
        // Runs only once all three flags are set. loadGuildList starts at once, and the attribute
        // refresh follows 400 ms later.
        if (hasPendingSku && isCollected && imagesMissing) {
            product_loading_holder.visibility = View.GONE
            // 这里添加延时
            Handler().postDelayed({
                refreshAttrList()
            }, 400)
            loadGuildList()
        }
    }

    fun parseStringList(text: String): List<String> {
        // An empty string gives an empty list directly, because Gson returns null for empty input.
        return when (text.length) {
            0 -> ArrayList()
            else -> Gson().fromJson<List<String>>(text, List::class.java)
        }
    }

    fun showProductLoss() {
        tv_forward.text = getString(R.string.product_loss)
        tv_forward.setTextColor(resources.getColor(R.color.color_999999))
        tv_forward.isEnabled = false
        ll_choose_attr.isEnabled = false
        // Buying and choosing attributes are disabled, and the loss marker is shown in place of
        // the cart and share buttons.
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
        val params = mutableMapOf("product_id" to detailBean?.product_id!!)
        getWuKongGroupDetailPresenter().queryCollect(params)
    }

    /**
     * 设置沉浸式状态栏
     */
    fun setTransparentStatusBar() {
        val sdkVersion = Build.VERSION.SDK_INT
        // From Lollipop on, the layout draws under a transparent status bar. KitKat only gets the
        // translucent flag, and older versions are left unchanged.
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

    fun setCurrentPosition(position: Int) {
        couponPosition = position
    }

    override fun showMembersDetail(data: MembersBean) {
        // Listeners are notified before the member list is fetched again.
        EventBus.getDefault().post(MembersUpdatedEvent())
        getWuKongGroupDetailPresenter().refreshMembers()
    }

    /**
     * 获取优惠券
     */
    override fun showCouponList(couponList: ArrayList<CouponBean>?) {
        // A null list leaves the coupon buttons and stored coupons as they were, but price info is
        // still requested.
        couponList?.let {
            coupons = couponList
            var c = false
            it.forEach { couponBean: CouponBean ->
                couponBean.canReceiveCoupon = true
                // If any coupon can still be taken, "get coupon" is shown in place of "choose
                // coupon". That holds when none was received yet and the limit is above 0. It also
                // holds when some were received below the limit, except that condition type 2
                // additionally needs no unused coupon left. For example, with limit 3 and 1
                // received, a non-type-2 coupon is still receivable.
                if (couponBean.all_receive_total == 0 && couponBean.user_in_limit > 0) {
                    c = true
                }
                if ((couponBean.get_condition == 2 && couponBean.all_receive_total > 0)
                    && ((couponBean.all_receive_total < couponBean.user_in_limit) && couponBean.no_use_total == 0)
                ) {
                    c = true
                }
                if (couponBean.all_receive_total > 0
                    && (couponBean.user_in_limit > couponBean.all_receive_total)
                    && couponBean.get_condition != 2
                ) {
                    c = true
                }
            }
            if (c) {
                tv_choose_coupon.visibility = View.GONE
                tv_get_coupon.visibility = View.VISIBLE
            } else {
                tv_choose_coupon.visibility = View.VISIBLE
                tv_get_coupon.visibility = View.GONE
            }
        }

        requestPriceInfo()
    }

    override fun showAddedProducts(
        data: List<AddDailyProductsBean.Product>,
        isUsedAddToday: Boolean
    ) {
        // Nothing is shown while productDaily is unknown.
        productDaily?.let {
            // Page 0 with the current count is for today's list. Page 1 with the next-day count is
            // for tomorrow's.
            val page = if (isUsedAddToday) 0 else 1
            val productCount =
                if (!isUsedAddToday) productDaily!!.next_daily_product_number else productDaily!!.current_daily_product_number
            val addTeamDetailDialog =
                AddTeamDetailDialog(this@WuKongGroupDetailActivity, page, productCount)
            addTeamDetailDialog.updateItems(TeamItemBuilder.build(data, attrText))
            addTeamDetailDialog.setListener(object : AddTeamDetailDialog.OnConfirmListener {
                override fun onConfirm() {
                    tbl_team.notifyTeamSelected()
                }
            })
            addTeamDetailDialog.show()
        }
    }

    fun withAlpha(color: Int, alpha: Float): Int {
        val baseAlpha = Color.alpha(color)
        // The existing alpha is scaled, not replaced: 255 with 0.5 gives 127 (127.5 truncated).
        // Keep alpha within 0..1 so the result stays within 0..255.
        val targetAlpha = (baseAlpha * alpha).toInt()
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)

        return Color.argb(targetAlpha, red, green, blue)
    }

}
