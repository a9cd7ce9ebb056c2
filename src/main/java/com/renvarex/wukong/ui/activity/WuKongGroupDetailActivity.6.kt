package com.renvarex.wukong.ui.activity

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ImageSpan
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ProductBannerAdapter2
import app.ui.VideoBannerViewHolder
import cn.iwgang.countdownview.CountdownView
import com.makeramen.roundedimageview.RoundedImageView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.MutipleBannerBean
import com.renvarex.wukong.mvp.bean.ProductParamsBean
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import com.renvarex.wukong.ui.adapter.GuideProductAdapter
import com.renvarex.wukong.ui.adapter.ListImgAdapter
import com.renvarex.wukong.ui.adapter.NotShipAdapter
import com.renvarex.wukong.ui.fragment.EvaluateVideoFragment
import com.renvarex.wukong.util.AutoLinearLayoutManager
import com.renvarex.wukong.util.DateUtils
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.DetailPopup
import com.renvarex.wukong.widget.JZMediaIjk
import com.renvarex.wukong.widget.JzvdStdProductBottomDetail
import com.renvarex.wukong.widget.JzvdStdProductDetail
import com.renvarex.wukong.widget.ShoppingCarView
import com.renvarex.wukong.widget.TeamButtonLayout
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.zhy.view.flowlayout.FlowLayout
import app.view2.BuyInfoView
import app.view2.CouponView
import app.view2.EvaluateListView
import app.view2.GuildProductView
import app.view2.MembersDetailView
import app.view2.MiniProgramCodeView
import app.view2.ToggleStateView
import app.media.AppHelper
import app.image.ImageLoader
import app.session.UserSession
import timer.Disposable
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar

class WuKongGroupDetailActivity : BaseActivity(), BuyInfoView, EvaluateListView, MiniProgramCodeView, ToggleStateView, GuildProductView, MembersDetailView, CouponView {

    @JvmField
    var isLoaded: Boolean = false

    @JvmField
    var isDirect: Boolean = false

    @JvmField
    var countDownTimer: Disposable? = null

    @JvmField
    var isDataLoaded: Boolean = false

    @JvmField
    var isChooseBySelf: Boolean = false

    @JvmField
    var guideProductAdapter: GuideProductAdapter? = null

    @JvmField
    var groupType: Int = 0

    @JvmField
    var detailPopup: DetailPopup? = null

    @JvmField
    var currentIndex: Int = 0

    @JvmField
    var imagesMissing: Boolean = false

    @JvmField
    var price: Double = 0.0

    @JvmField
    var mGroupBuyData: WuKongGroupDetailBean? = null

    @JvmField
    var hidePriceInfo: Boolean = false

    @JvmField
    var evaluateVideoFragment: EvaluateVideoFragment? = null

    @JvmField
    var shareText: String? = null

    @JvmField
    var isMarketMode: Boolean = false

    @JvmField
    var isGroupBuy: Boolean = false

    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    @JvmField
    val priceFormat = DecimalFormat("###.##")

    lateinit var addToCartLabel: String

    lateinit var dateTimeFormat: SimpleDateFormat

    lateinit var dateFormat: SimpleDateFormat

    @JvmField
    var sourceId: String? = null

    @JvmField
    var productId: String? = null

    lateinit var deliveryPlaceParams: ProductParamsBean

    /**
     * Everything below runs inside one try that catches Throwable. A failed cast, a `!!` on null
     * or a parse error logs the throwable and skips the rest of the binding. Views after the
     * failing step keep whatever state they had before.
     */
    override fun showWuKongGroupDetailResult(data: WuKongGroupDetailBean) {
        // The data and the loaded flag are set before binding starts, so calls made below (guide
        // products, coupon request) can read them.
        mGroupBuyData = data
        isDataLoaded = true
        try {
            bindDetailWeb(data)
            loadGuideProducts()
            requestReceiveCoupon()
            //立即购买
            (findCachedView(R.id.tv_forward) as TextView).setOnClickListener {
                onBuyNowClick(it)
            }
            (findCachedView(R.id.ll_choose_attr) as LinearLayout).setOnClickListener {
                onAddCartClick(it)
            }

            if (mGroupBuyData?.is_hometown == 1) {
                (findCachedView(R.id.ll_recommend) as LinearLayout).visibility = View.VISIBLE
                if (mGroupBuyData?.is_hometown_rec == 1) {
                    (findCachedView(R.id.iv_recommend) as ImageView).setImageResource(R.drawable.shape_circle_009d70)
                } else {
                    (findCachedView(R.id.iv_recommend) as ImageView).setImageResource(R.drawable.shape_circle_009d70_hollow)
                }
                // `hometown_rec_num` must be non-null for hometown products. Zero shows the plain
                // recommend label.
                if (mGroupBuyData?.hometown_rec_num!! > 0) {
                    (findCachedView(R.id.tv_recommend) as TextView).text = "已推荐${mGroupBuyData?.hometown_rec_num}"
                } else {
                    (findCachedView(R.id.tv_recommend) as TextView).text = "推荐"
                }

                (findCachedView(R.id.cl_shop) as ConstraintLayout).visibility = View.VISIBLE

                // The hometown title, click handlers and hometown product request are set up only
                // when `now_status` is present.
                mGroupBuyData?.now_status?.let { nowStatus ->
                    (findCachedView(R.id.tv_location_recommend) as TextView).text = "${nowStatus.hometown}商品推荐"
                    (findCachedView(R.id.iv_recommend) as ImageView).setOnClickListener {
                        onRefreshClick(it)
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

            mGroupBuyData?.shop_info?.let { shopInfo ->
                ImageLoader.with(this).load(shopInfo.logo_url).placeholder(R.drawable.icon_pro_supplier_default).into(findCachedView(R.id.iv_shop) as RoundedImageView)
                (findCachedView(R.id.tv_shop_name) as TextView).text = shopInfo.abbreviation
                (findCachedView(R.id.tv_sale_num) as TextView).text = "${shopInfo.product_num}件"
                (findCachedView(R.id.tv_to_shop) as TextView).setOnClickListener {
                    onSupplierClick(shopInfo, it)
                }
            }
            //产品参数
            if (mGroupBuyData?.attributes.isNullOrEmpty()) {
                (findCachedView(R.id.ll_parameter) as LinearLayout).visibility = View.GONE
            } else {
                // This mutates the bean held in `mGroupBuyData`. The shipping-place attribute is
                // always removed from the list; when its value is non-empty it is first handed to
                // `setProductParams`. Any attribute with an empty value is removed as well. Only
                // displayable attributes remain for the parameter row.
                mGroupBuyData?.attributes?.removeAll { attribute ->
                    if (attribute.attribute_name.equals("发货地")) {
                        if (!attribute.attribute_value.isNullOrEmpty()) {
                            setProductParams(attribute)
                        }
                    }
                    attribute.attribute_value.isNullOrEmpty() || attribute.attribute_name.equals("发货地")
                }
                if (mGroupBuyData?.attributes!!.isEmpty()) {
                    (findCachedView(R.id.ll_parameter) as LinearLayout).visibility = View.GONE
                } else {
                    (findCachedView(R.id.ll_parameter) as LinearLayout).visibility = View.VISIBLE
                    // Names are joined with a trailing space after each: "A B ".
                    var parameter = ""
                    mGroupBuyData?.attributes?.forEach {
                        parameter += "${it.attribute_name} "
                    }
                    (findCachedView(R.id.tv_parameter) as TextView).text = parameter
                }
            }
            //virtual非空，是虚拟商品，没有购物车
            if (data.virtual != null) {
                // Virtual products have no shopping-cart button.
                if (data.virtual!!.is_virtual == 1) {
                    (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.GONE
                }
            }
            (findCachedView(R.id.lly_product_info_holder) as LinearLayout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.ui_bottom_appear))
            (findCachedView(R.id.rly_control_holder) as RelativeLayout).visibility = View.VISIBLE

            // Evaluation videos are loaded here only for `groupType` 0, and only when the video
            // entry is not already visible.
            if (groupType == 0 && (findCachedView(R.id.iv_video) as TextView).visibility != View.VISIBLE) {
                loadEvaluateVideos(data, false)
            }
            // Team and other group types show no share button and no countdown.
            if (groupType != 0) {
                (findCachedView(R.id.tv_show_share) as TextView).visibility = View.GONE
                hideCountDown()
            }
            // The first matching mode wins, in this order: direct, market, self-chosen, group buy
            // or loaded, then daily sale. Each branch sets the same group of views (forward button
            // text and enabled state, attribute row, sold-out icon, cart buttons). A change to one
            // state usually has to be repeated in the sibling branches.
            when (groupType) {
                0 -> {
                    // Logged-out users see no earnings, and the discount label is recalculated to
                    // match.
                    if (!UserSession.isLoggedIn()) {
                        (findCachedView(R.id.tv_earn_price) as TextView).visibility = View.GONE
                        updateDiscountLabel()
                    }

                    if (isDirect) {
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
                        try {
                            // The market end time replaces `end_at` on the stored bean, so later
                            // reads of `end_at` see the market value.
                            mGroupBuyData?.end_at = data.market_status?.end_at
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // In market mode, status 0 or 2, or a non-zero `invalid`, shows the
                        // product as lost. Status 3 disables buying as ending soon. Any other
                        // status falls through to the stock checks.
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
                    } else if (isGroupBuy || isLoaded) {
                        (findCachedView(R.id.sc_shopping_car) as ShoppingCarView).visibility = View.VISIBLE
                        if (data.invalid != 0) {
                            showProductLoss()
                        } else {
                            // A product that goes on sale tomorrow gets a small disabled forward
                            // button showing the sale time. The attribute row stays enabled so
                            // specs can still be browsed. The cart buttons are hidden.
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
                        // A non-numeric `daily_sale_id` makes `parseInt` throw. The outer catch
                        // then ends the whole binding at this point.
                        if (!data.daily_sale_id.isNullOrEmpty() && Integer.parseInt(data.daily_sale_id) != 0) {
                            // A closed daily sale disables buying and hides share, cart, countdown
                            // and earnings. It still marks sold-out or delisted stock.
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
                // `groupType` 1 has no cart button. An invalid product shows as closed, otherwise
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
                    if (!UserSession.isLoggedIn()) {
                        (findCachedView(R.id.tv_earn_price) as TextView).visibility = View.GONE
                        updateDiscountLabel()
                    }

                    (findCachedView(R.id.tbl_team) as TeamButtonLayout).setOnTeamClickListener(object : TeamButtonLayout.OnTeamClickListener {
                        override fun onJoinRequested(isRecomdFlag: Boolean) {
                            presenter().joinTeam(isRecomdFlag)
                        }

                        override fun onTodayTeamSelected() {
                            forwardToggleState(true)
                        }

                        override fun onNextTeamSelected() {
                            forwardToggleState(false)
                        }
                    })

                    // Logged-out users get no status request. The scroll padding reserved for the
                    // bottom controls is removed along with them.
                    if (UserSession.isLoggedIn()) {
                        requestProductStatus()
                    } else {
                        (findCachedView(R.id.scrollView) as NestedScrollView).setPadding(0, 0, 0, 0)
                        (findCachedView(R.id.rly_control_holder) as RelativeLayout).visibility = View.GONE
                    }
                    requestProductTeam()

                }
            }
            if (groupType != 0) {
                val end = data.diff_end_at
                // An empty `diff_end_at` or a value of "0" hides the days-left banner. Otherwise
                // it shows that number of days, e.g. "3" gives "3天后停售".
                if (TextUtils.isEmpty(end) || "0" == end) {
                    (findCachedView(R.id.rly_less_day_holder) as RelativeLayout).visibility = View.GONE
                } else {
                    (findCachedView(R.id.rly_less_day_holder) as RelativeLayout).visibility = View.VISIBLE
                    val tvLessTip = findCachedView(R.id.tv_less_day_tip) as TextView
                    tvLessTip.text = "$end天后停售"
                }
            }

            (findCachedView(R.id.sc_shopping_car) as ShoppingCarView).setOnClickListener {
                onCartClick(it)
            }
            (findCachedView(R.id.tv_shopping_car) as TextView).setOnClickListener {
                onGroupClick(it)
            }
            // `hidePriceInfo` applies only to `groupType` 0. It hides the countdown and earnings
            // and skips the countdown setup below.
            if (hidePriceInfo && groupType == 0) {
                hideCountDown()
                (findCachedView(R.id.tv_earn_price) as TextView).visibility = View.GONE
                updateDiscountLabel()
            } else {
                // The team countdown runs only when none of the mode flags (direct, self-chosen,
                // group buy, loaded) is set. Market mode still counts down, but against
                // `market_status.end_at` instead of `end_at`.
                if (!isDirect && !isChooseBySelf && !isGroupBuy && !isLoaded) {
                    if (groupType == 0 && data.is_tomorrow_daily_sale_product != 1) {
                        try {
                            val dateStart = dateTimeFormat.parse(data.service_time).time
                            val calendar = Calendar.getInstance()
                            calendar.time = DateUtils.defaultFormat().parse(if (isMarketMode) data.market_status?.end_at else data.end_at)

                            // The remaining time is end minus server time, in ms. Example:
                            // `service_time` 10:00:00 and an end of 12:00:00 give 7,200,000 ms.
                            // Both times come from the server, so the device clock does not affect
                            // it. Any parse failure, or a `dateTimeFormat` that was never
                            // initialised, lands in the catch and hides the countdown.
                            val timeCount = calendar.timeInMillis - dateStart
                            setTeamCountdown(timeCount)

                            (findCachedView(R.id.cv_team_time) as CountdownView).setOnCountdownIntervalListener(1000L) { countdownView, remainTime ->
                                onCountdownEnd(countdownView, remainTime)
                            }
                            (findCachedView(R.id.cv_team_time) as CountdownView).start(timeCount)

                            // The same `timeCount` drives both the CountdownView and this timer,
                            // so the two start in step. The timer is kept in `countDownTimer` so
                            // it can be reached after this method returns.
                            countDownTimer = MillisecondCountDownTimer(timeCount, this)
                            countDownTimer!!.start()
                        } catch (e: Exception) {
                            hideCountDown()
                        }
                    }
                } else {
                    hideCountDown()
                }

                if (UserSession.isLoggedIn()) {
                    // Lower levels see an earnings amount. Other levels see the minimum
                    // commission, formatted with the default locale.
                    if (WKSSOUtil.isLessLevel()) {
                        (findCachedView(R.id.tv_earn_price) as TextView).text = AppHelper.earnPrefix() + mGroupBuyData!!.earnGoldenPound
                        AppHelper.styleEarnText(findCachedView(R.id.tv_earn_price) as TextView, 21)
                    } else {
                        (findCachedView(R.id.tv_earn_price) as TextView).text = AppHelper.earnPrefix() + " ¥" + DecimalFormat.getInstance().format(mGroupBuyData!!.min_commission?.toFloat())
                    }
                }
            }

            // A leading space is prepended so the shopping-bag ImageSpan can replace exactly that
            // one character (0 to 1). The product name itself stays as plain text.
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

            // `can_use_consumption` 2 shows the price in consumption credit: the number in 18 dp
            // and the unit in 10 dp.
            if (data.other_tags.can_use_consumption == 2) {
                var endString = "消费金"
                val regularString: String
                // A `price` of -1.0 means no price was supplied. Otherwise that price is shown
                // whenever `close == 1`, in place of the range from the bean. A `price` left at
                // its 0.0 default would show as 0.
                if (price != -1.0 && data.close == 1) {
                    regularString = priceFormat.format(price)
                } else {
                    var regularPrice = 0.0f
                    var maxPrice = 0.0f
                    var highestPrice = 0.0f
                    // If any of the three strings fails to parse, all three fall back to `price`.
                    // When `price` is -1.0 they keep whatever was parsed before the failure, or 0.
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
                    // ("###.##") keeps at most two decimals and drops trailing zeros, so 19.90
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

                    // Same range rule as the consumption branch, with a "¥" prefix. Example: min
                    // 9.9 and max 19.9 give "¥9.9起".
                    if (regularPrice != maxPrice) {
                        (findCachedView(R.id.tv_goods_price) as TextView).text = "¥" + priceFormat.format(regularPrice) + "起"

                    } else {

                        (findCachedView(R.id.tv_goods_price) as TextView).text = "¥" + priceFormat.format(highestPrice)

                    }
                }
            }

            // `min_sale_price` is preferred when present. A parse failure shows 0.
            val highest: Float = try {
                data.min_sale_price?.toFloat() ?: data.sale_price.toFloat()
            } catch (e: Exception) {
                0.0f
            }
            (findCachedView(R.id.tv_original_goods_price) as TextView).text = String.format(getString(R.string.product_price_text), priceFormat.format(highest))
            val mutipleBannerBeanList = ArrayList<MutipleBannerBean>()
            // When videos exist, the first banner page is the first video, using `album[0]` as its
            // cover (type 1). The images follow as type 0. Only `videos[0]` is used. `album` must
            // be non-null here or the `!!` ends the binding.
            if (!data.videos.isNullOrEmpty()) {
                mutipleBannerBeanList.add(MutipleBannerBean(data.album!![0], data.videos[0], 1))
            }
            for (i in 0 until data.album!!.size) {
                mutipleBannerBeanList.add(MutipleBannerBean(data.album!![i], data.album!![i], 0))
            }
            // The counter counts the video page too. One video and three images give "1/4".
            if (mutipleBannerBeanList.isNotEmpty()) {
                (findCachedView(R.id.tv_page_count) as TextView).text = "1/" + mutipleBannerBeanList.size
                (findCachedView(R.id.banner_product) as Banner<*, *>).viewPager2.offscreenPageLimit = mutipleBannerBeanList.size
                (findCachedView(R.id.banner_product) as Banner<MutipleBannerBean, ProductBannerAdapter2>).addBannerLifecycleObserver(this)
                        .setAdapter(ProductBannerAdapter2(this, mutipleBannerBeanList))
                        .addOnPageChangeListener(object : OnPageChangeListener {
                            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                                // On every scroll the current view holder is checked. If it is the
                                // video page, its player is passed to `setVideoPlayer` so the
                                // video controls act on that view.
                                val viewHolder = (findCachedView(R.id.banner_product) as Banner<*, *>).adapter.viewHolder
                                if (viewHolder is VideoBannerViewHolder) {
                                    val jzVideoPlayerStandard =
                                            viewHolder.itemView.findViewById<JzvdStdProductDetail>(R.id.video_banner)
                                    setVideoPlayer(jzVideoPlayerStandard)
                                }
                            }

                            override fun onPageSelected(position: Int) {
                                setTabIndex(position)
                                if (null != getVideoDetail()) {
                                    // Page 0 is the video page only when videos exist. The
                                    // `getVideoDetail()` check keeps these calls from running when
                                    // there is no video player.
                                    if (position == 0) {
                                        cn.jzvd.a_2.m()
                                    } else {
                                        cn.jzvd.a_2.l()
                                    }
                                }
                                (findCachedView(R.id.tv_page_count) as TextView).text = "${position + 1}/${mutipleBannerBeanList.size}"
                            }

                            override fun onPageScrollStateChanged(state: Int) {}
                        })
                        .setOnBannerListener { item, position -> onBannerClick(mutipleBannerBeanList, item, position) }
                (findCachedView(R.id.banner_product) as Banner<*, *>).viewPager2.offscreenPageLimit = mutipleBannerBeanList.size
                //只有一张时隐藏页码
                if (mutipleBannerBeanList.size == 1) {
                    (findCachedView(R.id.tv_page_count) as TextView).visibility = View.GONE
                }
            }

            var firstVideo: JzvdStdProductBottomDetail? = null
            var secondVideo: JzvdStdProductBottomDetail? = null
            //详情视频
            if (!data.detail_videos.isNullOrEmpty()) {
                val videoCount = data.detail_videos.size
                // Only the first two detail videos are inflated. Further entries are ignored. The
                // first two are kept as `firstVideo` and `secondVideo` for the scroll handler.
                for (i in 0..(videoCount - 1)) {
                    if (i < 2) {
                        val detailVideo = LayoutInflater.from(this).inflate(R.layout.layout_video, null)
                        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT)
                        layoutParams.bottomMargin = DensityUtil.dp2px(10)
                        detailVideo.layoutParams = layoutParams
                        val bottomVideo = detailVideo.findViewById<JzvdStdProductBottomDetail>(R.id.video_detail)
                        // Each detail video plays through the Ijk engine. The same URL is loaded
                        // as its poster, shown fit-centred.
                        bottomVideo.setUp(data.detail_videos[i], "", 0, JZMediaIjk::class.java)
                        bottomVideo.posterImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                        bottomVideo.setBeforeListener {
                            onVideoTinyCheck()
                        }
                        // The index is copied so each share button reports its own video position.
                        val index = i
                        bottomVideo.findViewById<ImageView>(R.id.ib_share).setOnClickListener {
                            onVideoItemClick(data, index, it)
                        }
                        ImageLoader.with(this).load(data.detail_videos[i]).into(bottomVideo.posterImageView)
                        (findCachedView(R.id.ll_video) as LinearLayout).addView(detailVideo)
                        if (i == 0) {
                            firstVideo = bottomVideo
                        } else {
                            secondVideo = bottomVideo
                        }
                    }
                }
            }

            var headerHeight = 0
            // The height is measured in a post, after layout. The scroll listener reads the
            // captured variable each time, so it sees 0 until the post has run. It stays 0 when
            // there is no detail video.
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

            // `deliveryPlaceParams` is lateinit. It has to be assigned before this read, or the
            // access throws and the outer catch skips everything that follows.
            if (deliveryPlaceParams.attribute_value.isNullOrEmpty()) {
                (findCachedView(R.id.ll_delivery_place) as LinearLayout).visibility = View.GONE
            } else {
                (findCachedView(R.id.ll_delivery_place) as LinearLayout).visibility = View.VISIBLE
                (findCachedView(R.id.tv_delivery_content) as TextView).text = deliveryPlaceParams.attribute_value

            }

            if (data.freight_refuse_delivery.isNullOrEmpty()) {
                (findCachedView(R.id.ll_no_delivery) as LinearLayout).visibility = View.GONE
                (findCachedView(R.id.ll_all_delivery) as LinearLayout).visibility = View.GONE
            } else {
                // Delivery counts as everywhere only when every entry has an empty `refuse` list.
                // A single refusing region switches to the per-region list.
                var isAllDeliveryProduct = true
                data.freight_refuse_delivery?.forEach {
                    if (!it.refuse.isNullOrEmpty()) {
                        isAllDeliveryProduct = false
                    }
                }
                if (isAllDeliveryProduct) {
                    (findCachedView(R.id.ll_no_delivery) as LinearLayout).visibility = View.GONE
                    (findCachedView(R.id.ll_all_delivery) as LinearLayout).visibility = View.VISIBLE

                    // Courier names are collected without repeats, each followed by "、". The final
                    // `deleteCharAt` drops the trailing separator, so A and B give "快递公司：A、B".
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
                    // Entries with no refusals are removed from the bean before the adapter gets
                    // the list, so only refusing regions are listed.
                    data.freight_refuse_delivery?.removeAll { it.refuse.isNullOrEmpty() }
                    (findCachedView(R.id.rl_no_express_item) as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                    (findCachedView(R.id.rl_no_express_item) as RecyclerView).adapter = NotShipAdapter(data.freight_refuse_delivery)
                }
            }

            if (!data.buy.attr.isNullOrEmpty()) {
                var attributeName = ""

                // Attribute keys are joined with "、" and no trailing separator. Keys "颜色" and "尺码"
                // give "颜色、尺码". The prompt is written only when no `productId` was supplied.
                data.buy.attr.forEachIndexed { index, entry ->
                    val key = entry.key.toString()
                    attributeName += if (index == data.buy.attr.size - 1) {
                        key
                    } else {
                        "$key、"
                    }
                }

                if (productId.isNullOrEmpty()) {
                    (findCachedView(R.id.tv_choose_attr) as TextView).text = "请选择 \"$attributeName\""
                }
            } else {
                (findCachedView(R.id.tv_choose_attr) as TextView).text = getString(R.string.choose_attribute)
            }


            /**
             * 初始化属性列表
             */
            kotlin.run {
                // Without spec images the list is hidden and `imagesMissing` is set.
                // `tryFinishLoading` is called at once, because `onAllLoaded` below will never
                // fire.
                if (data.format_images == null || parseStringList(data.format_images!!).isEmpty()) {
                    (findCachedView(R.id.rv_attr_list) as RecyclerView).visibility = View.GONE
                    imagesMissing = true
                    tryFinishLoading()
                    return@run
                }
                (findCachedView(R.id.rv_attr_list) as RecyclerView).visibility = View.VISIBLE
                val myList = parseStringList(data.format_images!!)
                val adapter = ListImgAdapter(R.layout.item_attr_list, myList)

                adapter.setOnItemLongClickListener { itemAdapter, view, position ->
                    onItemLongClick(itemAdapter, view, position)
                }

                // `setAttrSelected` and `forwardRefresh` wait until the adapter reports that every
                // spec image has loaded.
                adapter.setOnAllLoadedListener(object : ListImgAdapter.OnAllLoadedListener {
                    override fun onAllLoaded() {
                        setAttrSelected(true)
                        forwardRefresh()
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
                // Tags are added in a fixed order: consumption card, free shipping, purchase
                // limit, then the server tag list. `removeAllViews` above keeps a repeated bind
                // from doubling them.
                if (mGroupBuyData!!.other_tags.can_use_consumption == 1) {
                    val consume = LayoutInflater.from(this).inflate(R.layout.layout_card_project, null)
                    val layoutParams = ViewGroup.MarginLayoutParams(DisplayUtils.dip2px(this, 57), DisplayUtils.dip2px(this, 15))
                    layoutParams.rightMargin = DisplayUtils.dip2px(this, 5)
                    consume.layoutParams = layoutParams
                    (findCachedView(R.id.fl_market_tag) as FlowLayout).addView(consume)
                }

                // The free-shipping tag is shown only when `freight_free` is exactly 1.
                if (mGroupBuyData!!.freight_free == 1) {
                    val freight = LayoutInflater.from(this).inflate(R.layout.item_product_tag, null) as TextView
                    val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.rightMargin = DisplayUtils.dip2px(this, 6)
                    freight.layoutParams = layoutParams
                    (findCachedView(R.id.fl_market_tag) as FlowLayout).addView(freight)
                }
                val labelArray = mGroupBuyData?.tag_lists as ArrayList<String>

                // The limit tag is shown only for a positive limit, e.g. 2 gives "限购2件".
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

            if (isDirect) {
                (findCachedView(R.id.tv_discount) as TextView).visibility = View.GONE
                (findCachedView(R.id.tv_qualification) as TextView).setTextColor(resources.getColor(R.color.color_333333))
                (findCachedView(R.id.tv_show_share) as TextView).setBackgroundResource(R.drawable.shape_ea3324_240dp)
                (findCachedView(R.id.tv_show_share) as TextView).setTextColor(resources.getColor(com.luck.picture.lib.R.color.white))
                val drawable = resources.getDrawable(R.drawable.icon_home_ticket)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                (findCachedView(R.id.tv_shopping_car) as TextView).setCompoundDrawables(null, drawable, null, null)
                (findCachedView(R.id.tv_forward) as TextView).setBackgroundResource(R.drawable.shape_ea3324_offset)
                // White text is applied only to an enabled forward button, so a disabled state
                // keeps the disabled colour set in the mode branches. This block must therefore
                // run after them.
                if ((findCachedView(R.id.tv_forward) as TextView).isEnabled)
                    (findCachedView(R.id.tv_forward) as TextView).setTextColor(resources.getColor(com.luck.picture.lib.R.color.white))
                (findCachedView(R.id.cl_header) as ConstraintLayout).background = getDrawable(R.drawable.shape_image_bottom)
                (findCachedView(R.id.tv_original_goods_price) as TextView).setTextColor(resources.getColor(com.luck.picture.lib.R.color.white))
                (findCachedView(R.id.tv_goods_price) as TextView).setTextColor(resources.getColor(com.luck.picture.lib.R.color.white))
                hideCountDown()
            }

            // This depends on the enabled state decided above. A disabled or sold-out product, or
            // `groupType` 2, skips the product-info request.
            if (groupType != 2 && (findCachedView(R.id.tv_forward) as TextView).isEnabled) {
                requestProductInfo()
            }

            // This runs after all mode branches, so the shop mode's hidden views and share-as-cart
            // button override them. With consumption credit the share button is disabled.
            if (WKSSOUtil.isWKShop()) {
                (findCachedView(R.id.tv_shopping_car) as TextView).visibility = View.GONE
                (findCachedView(R.id.tv_to_material) as ConstraintLayout).visibility = View.GONE
                (findCachedView(R.id.iv_vip) as ImageView).visibility = View.GONE
                (findCachedView(R.id.iv_video) as TextView).visibility = View.GONE
                (findCachedView(R.id.tv_earn_price) as TextView).visibility = View.GONE

                (findCachedView(R.id.tv_show_share) as TextView).text = addToCartLabel
                (findCachedView(R.id.tv_show_share) as TextView).isEnabled = true
                // Shop mode with consumption credit also hides the cart icon and disables the
                // share-as-cart button.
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
            // Binding errors are only logged, and the screen keeps whatever has been bound so far.
            Log.e("error", throwable.toString())
        }

    }


}
