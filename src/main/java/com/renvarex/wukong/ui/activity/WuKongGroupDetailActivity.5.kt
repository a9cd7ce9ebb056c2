package com.renvarex.wukong.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import cn.iwgang.countdownview.a_2
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.CouponBean
import com.renvarex.wukong.mvp.bean.Product
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import com.renvarex.wukong.util.DateFormatter
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.WKSSOUtil
import java.text.DecimalFormat
import java.text.SimpleDateFormat

class WuKongGroupDetailActivity : BaseActivity(), BuyInfoView, EvaluateListView, MiniProgramCodeView,
        ToggleStateView, GuildProductView, MembersDetailView, CouponView {
    lateinit var groupId: String
    var viewCache: MutableMap<Int, View?> = mutableMapOf()
    var hasProductId: Boolean = false
    lateinit var dateFormat: SimpleDateFormat
    private var currentPage = 0
    private var imagesMissing = false
    var couponId = 0
    var detailBean: WuKongGroupDetailBean? = null
    private var coupons: ArrayList<CouponBean>? = null
    private var price = 0.0
    override fun showProducts(lists: MutableList<Product>?) {
        lists?.let {
            for ((index, item) in it.withIndex()) {
                val view = LayoutInflater.from(this).inflate(R.layout.item_full_dress_home_shop, null) as LinearLayout
                val layoutParams = ConstraintLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
                val relativeLayoutPrice = view.findViewById<RelativeLayout>(R.id.rl_price)
                val floatLayoutParamsCover = relativeLayoutPrice.layoutParams as LinearLayout.LayoutParams
                // Three square covers per row across the screen minus 56dp of spacing. For
                // example, 1080px wide at density 3 gives (1080 - 168) / 3 = 304px per side.
                var cardViewWidth = (DisplayHelper.screenWidth!! - DensityUtil.dp2px(
                        56
                )) / 3
                floatLayoutParamsCover.height = cardViewWidth
                floatLayoutParamsCover.width = cardViewWidth
                // Square cover with a 12dp gap on its right.
                floatLayoutParamsCover.rightMargin = DensityUtil.dp2px(
                        12
                )
                relativeLayoutPrice.layoutParams = floatLayoutParamsCover
                view.layoutParams = layoutParams
                ImageLoader.with(this).load(item.cover).into(view.findViewById(R.id.img_cover))
                (findCachedView(R.id.ll_location_shop) as LinearLayout).addView(view)
                val coupon = view.findViewById<View>(R.id.tv_coupon_text)
                AppHelper.bindCoupon(
                        coupon,
                        item.has_coupon,
                        true
                )
                view.findViewById<TextView>(R.id.tv_name).text = item.product_name
                val discount = PriceFormatter.formatDiscountRate(item.min_price, item.min_sale_price)
                // A blank rate hides the label; otherwise the rate is shown with a "折" suffix.
                if (discount.isNullOrBlank()) {
                    view.findViewById<TextView>(R.id.tv_discount).visibility = View.GONE
                } else {
                    view.findViewById<TextView>(R.id.tv_discount).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_discount).text = discount + "折"
                }

                // Keeps at most two decimals and drops trailing zeros: 12.50 shows as "12.5" and
                // 12.0 as "12".
                val df = DecimalFormat("##.##")
                view.findViewById<TextView>(R.id.tv_price).text = "¥" + df.format(item.price)
                val earnMoney = view.findViewById<TextView>(R.id.tv_earn_money)
                // The earnings line shows only for a logged-in user when isForcedOrUnset is false.
                // A pending authorization shows the gold amount with a coin icon, otherwise the
                // commission in yuan.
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
                if (index == it.lastIndex) {
                    return
                }
            }
        }
    }

    override fun showPurchaseState(result: Boolean?) {
        // A null result is ignored and false changes nothing; only true records the
        // recommendation.
        result ?: return
        if (result) {
            // Throws if detailBean is null. The count is raised before the label and report below,
            // so both carry the new total.
            detailBean!!.let {
                it.hometown_rec_num = it.hometown_rec_num + 1
            }
            detailBean?.set_hometown_rec(1)
            (findCachedView(R.id.iv_recommend) as ImageView).setImageResource(R.mipmap.ic_recommend_t)
            (findCachedView(R.id.tv_recommend) as TextView).text = "已推荐${detailBean?.hometown_rec_num}"
            ReportTracker.reportHometownRecommend(
                couponId.toString(), sourceName, groupId, activityId.toString(), typeCode, detailBean?.hometown_rec_num!!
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


    override fun showCoupons(lists: List<CouponBean>?) {
        // Throws if coupons was never set. New coupons are appended to those already held, so the
        // visibility check below covers every call so far, not just this one.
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
                // Builds the tag list: the first coupon is always kept, and each later coupon is
                // added when its discount/threshold pair differs from the current one. Receivable
                // coupons compare on discount and limit_condition, others on the coupon_type_
                // fields, so both kinds are matched on the same pair of values.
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

                // Only the first two entries of couponsList become tags; with fewer, all of them
                // are shown.
                val couponIndex = mutableListOf<CouponBean>()
                couponsList.forEachIndexed { index, couponBean ->
                    if (index < 2) {
                        couponIndex.add(couponBean)
                    }
                }
                for (index in 0..couponIndex.lastIndex) {
                    val coupon = couponIndex[index]
                    val view = LayoutInflater.from(this).inflate(R.layout.item_activity_coupon_center, null) as RelativeLayout
                    // Each tag is 85x22dp with a 4dp right gap between tags.
                    val layoutParams = LinearLayout.LayoutParams(DensityUtil.dp2px(85), DensityUtil.dp2px(22))
                    layoutParams.setMargins(0, 0, DensityUtil.dp2px(4), 0)
                    view.layoutParams = layoutParams

                    val couponLabel = view.findViewById<TextView>(R.id.tv_coupon_text)
                    if (coupon.isCanReceiveCoupon) {
                        // A threshold of 0 is shown as a no-threshold coupon; otherwise the label
                        // reads "满<threshold>减<discount>元".
                        if (coupon.coupon_type_limit_condition == 0.0F) {
                            couponLabel.text = coupon.discount + "元无门槛券"
                        } else {
                            val df = DecimalFormat("##.##")
                            couponLabel.text = "满" + df.format(coupon.limit_condition.toDouble()) + "减" + coupon.discount + "元"
                        }
                    } else {
                        if (coupon.coupon_type_limit_condition == 0.0F) {
                            couponLabel.text = coupon.coupon_type_discount + "元无门槛券"
                        } else {
                            val df = DecimalFormat("##.##")
                            couponLabel.text =
                                    "满" + df.format(coupon.coupon_type_limit_condition) + "减" + coupon.coupon_type_discount + "元"
                        }
                    }

                    (findCachedView(R.id.ll_coupon_tag) as LinearLayout).addView(view)
                }
            }
        }

    }

    fun setTeamCountdown(countdownTime: Long) {
        // Over one day, the ms and point views are hidden and the countdown uses "天"/"小时"
        // suffixes. Otherwise, the views are shown and colons separate the fields.
        if (DateFormatter.isOverOneDay(countdownTime)) {
            (findCachedView(R.id.tv_ms) as TextView).visibility = View.GONE
            (findCachedView(R.id.tv_point) as TextView).visibility = View.GONE
            (findCachedView(R.id.cv_team_time) as CountdownView).c(
                    a_2.c_2()
                            .H(true)
                            .I(true)
                            .J(false)
                            .K(false)
                            .M(1)
                            .L("天")
                            .N("小时")
                            .O("")
                            .P("")
                            .E()
            )
        } else {
            (findCachedView(R.id.tv_ms) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.tv_point) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.cv_team_time) as CountdownView).c(
                    a_2.c_2()
                            .H(false)
                            .I(true)
                            .J(true)
                            .K(true)
                            .M(1)
                            .L("")
                            .N(":")
                            .O(":")
                            .P("")
                            .E()
            )
        }
    }

}
