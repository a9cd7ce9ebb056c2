/*
 * Shows coupons in a full-width sheet pinned to the bottom of the screen, with one tab for usable
 * and one for unusable coupons of the type chosen by the coupon_type extra. initData reads the
 * extras, counts usable and unusable coupons into the two tab titles, and fills the title list.
 * initView reads that state, so it depends on initData having run first. It then builds the pager
 * adapter and a tab strip bound to the pager. Confirm opens a payment-type dialog that leads to
 * the pay-success screen.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import android.view.Gravity
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.renvarex.wukong.util.ScreenInfo
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.InStockConfirmOrderBean
import com.renvarex.wukong.ui.adapter.CouponPagerAdapter
import com.renvarex.wukong.ui.fragment.CouponFragment
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import com.renvarex.wukong.widget.SpecDialog
import kotlinx.android.synthetic.main.activity_coupon_bottom.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class CouponBottomActivity : BaseActivity() {

    companion object {
        val typeExperience = 1 // 体验券
        val typeDiscount = 0 // 优惠券
        val couponTypeKey = "coupon_type"
        val experienceCouponExtraKey = "coupon_data_experience"
        val discountCouponExtraKey = "coupon_data_discount"
    }

    /**
     * Defaults to typeDiscount when the extra is absent, because getIntExtra falls back to 0.
     */
    private var couponType = 0
    /**
     * Both lists are read from the intent whatever couponType is, and initView passes both to the
     * adapter.
     */
    private var experienceCoupons: ArrayList<InStockConfirmOrderBean.ExperienceCoupon>? = null
    private var discountCoupons: ArrayList<InStockConfirmOrderBean.Coupon>? = null
    /**
     * Always holds exactly two entries once initData has run: usable first, then unusable.
     */
    private val tabTitles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.activity_coupon_bottom
    }

    override fun initData() {
        couponType = intent.getIntExtra(couponTypeKey, 0)
        // Both extras are read here for every coupon type, not just the one being shown.
        experienceCoupons = intent.getSerializableExtra(experienceCouponExtraKey) as ArrayList<InStockConfirmOrderBean.ExperienceCoupon>
        discountCoupons = intent.getSerializableExtra(discountCouponExtraKey) as ArrayList<InStockConfirmOrderBean.Coupon>
        // A coupon whose canUse matches neither the usable nor the unusable state is counted in
        // neither tab. For example, states [usable, unusable, usable, other] give canUseNum 2 and
        // disableNum 1.
        var canUseNum = 0
        var disableNum = 0
        val left: String
        var right = ""
        if (typeExperience == couponType) {
            val data = experienceCoupons
            if (data != null && data.size > 0) {
                for (i in 0 until data.size) {
                    val coupon = data[i]
                    if (AppConfig.CheckState.getUsableState() == coupon.canUse) {
                        canUseNum++
                    } else {
                        if (AppConfig.CheckState.getUnusableState() == coupon.canUse) {
                            disableNum++
                        }
                    }
                }
            }
            left = "可用体验券($canUseNum)"
            right = "不可用体验券($disableNum)"
        } else if (typeDiscount== couponType) {
            val data = discountCoupons
            if (data != null && data.size > 0) {
                for (i in 0 until data.size) {
                    val coupon = data[i]
                    if (AppConfig.CheckState.getUsableState() == coupon.canUse) {
                        canUseNum++
                    } else {
                        if (AppConfig.CheckState.getUnusableState() == coupon.canUse) {
                            disableNum++
                        }
                    }
                }
            }
            left = "可用优惠券($canUseNum)"
            right = "不可用优惠券($disableNum)"
        } else {
            left = ""
        }
        tabTitles.add(left)
        tabTitles.add(right)
        fragments.add(CouponFragment())
        fragments.add(CouponFragment())
    }

    /**
     * Runs after initData, since it needs couponType and tabTitles filled.
     */
    override fun initView() {
        val win = window
        // Makes the window fill the width, wrap its content height and sit at the bottom, so the
        // activity appears as a bottom sheet.
        val lp = win.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        win.attributes = lp

        // The adapter gets both coupon lists in either branch. For any other couponType no adapter
        // is set at all.
        if (typeExperience == couponType) {
            couponViewPager.adapter = CouponPagerAdapter(supportFragmentManager, tabTitles,
                    couponType, experienceCoupons!!, discountCoupons!!)
        } else if (typeDiscount == couponType) {
            couponViewPager.adapter = CouponPagerAdapter(supportFragmentManager, tabTitles,
                    couponType, experienceCoupons!!, discountCoupons!!)
        }
        var commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the two titles evenly across the strip instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Follows tabTitles, which is always two entries long, so the tab count matches
                // the two pages.
                return tabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val simplePagerTitleView = ColorTransitionPagerTitleView(this@CouponBottomActivity)
                simplePagerTitleView.normalColor = resources.getColor(R.color.good_original_price_color)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.text_color)
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.text = tabTitles[index]
                // Tapping a title switches the pager to that index. The reverse direction, pager
                // to strip, comes from the bind call below.
                simplePagerTitleView.setOnClickListener { couponViewPager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(this@CouponBottomActivity)
                indicator.mode = 1
                indicator.setStartInterpolator(AccelerateInterpolator())
                indicator.endInterpolator = DecelerateInterpolator(1.6f)
                // The line sits 25dp down and is 3dp thick. The values are converted from dp to
                // pixels with ScreenInfo.dp2px.
                indicator.yOffset = ScreenInfo.dp2px(25f)!!.toFloat()
                indicator.lineHeight = ScreenInfo.dp2px(3f)!!.toFloat()
                indicator.setColors(resources.getColor(R.color.vip_tab_indicator_color))
                return indicator
            }
        }
        mi_coupon_tab.navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the strip, so the indicator line and
        // title colours follow swipes.
        ViewPagerHelper.bind(mi_coupon_tab, couponViewPager)
        // Opens on the usable tab.
        couponViewPager.currentItem = 0

        tv_confirm.setOnClickListener {
            val dialog = SpecDialog(this@CouponBottomActivity)
            dialog!!.setContentView(R.layout.dialog_product_pay_type)
            // Choosing this pay option opens the success screen; the dialog is not dismissed
            // first.
            dialog.getContentView()!!.findViewById<TextView>(R.id.item_wechat_pay_tv).setOnClickListener {
                startPaySuccessActivity()
            }
            // Only closes the dialog, leaving the coupon sheet open underneath.
            dialog.getContentView()!!.findViewById<ImageView>(R.id.close_type_iv).setOnClickListener { dialog.dismiss() }
            dialog!!.show()
        }

        iv_close.setOnClickListener { finish() }
    }

    override fun start() {
    }

    override fun finish() {
        super.finish()
        // Applies to every exit path, including iv_close: there is no enter animation for the next
        // screen, and this one slides out downward.
        overridePendingTransition(0, R.anim.transparent_bottom_out)
    }

    /**
     * Starts the success screen without finishing this one, so it stays in the back stack.
     */
    private fun startPaySuccessActivity() {
        startActivity(Intent(this, InStockPaySuccessActivity::class.java))
    }
}
