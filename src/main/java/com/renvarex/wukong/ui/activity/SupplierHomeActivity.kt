/*
 * Shows a supplier's home screen: a header filled from a supplier-info request, and two product
 * tabs that are each a SupplierDetailFragment for the same supplier id. initData reads the id from
 * the launch intent. initView then builds the fragments, gives them to the pager adapter and binds
 * a MagicIndicator navigator to the ViewPager before it requests the supplier info. The tab bar
 * and share button stay hidden until that request succeeds. Sharing needs a logged-in user and
 * loaded supplier info; it requests a mini-program code and then opens a share dialog with the
 * current tab's top products.
 */
package com.renvarex.wukong.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.SupplierInfoBean
import com.renvarex.wukong.ui.fragment.SupplierDetailFragment
import com.renvarex.wukong.util.ScreenInfo
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.SupplierShareDialog
import api.MiniProgramCodeApi
import api.WukongApi
import app.error.ErrorHandler
import com.bumptech.glide.Glide
import app.rx.bindLifecycle
import app.session.UserSession
import app.ui.FragmentListAdapter
import kotlinx.android.synthetic.main.activity_supplier_home.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import ui.badge.UnreadTabView
import utils.DisplayUtils

class SupplierHomeActivity : BaseActivity() {

    private lateinit var tabTitles: Array<String>

    private lateinit var pagerAdapter: FragmentListAdapter

    private var navigator: CommonNavigator? = null

    private var supplierInfo: SupplierInfoBean? = null

    private val fragments = mutableListOf<SupplierDetailFragment>()

    /**
     * Holds "-1" until initData replaces it. initFragments and the info request read it, so it
     * must be set before initView runs.
     */
    private var supplierId = "-1"
    companion object {
        /**
         * 跳转到主页面
         */
        fun start(activity: Activity, businessId: String) {
            // The extra key must match the one initData reads.
            val intent = Intent(activity, SupplierHomeActivity::class.java)
            intent.putExtra("supplier_id", businessId)
            activity.startActivity(intent)
        }

    }
    override fun initData() {
       // The !! throws if the activity was launched without a "supplier_id" extra.
       supplierId = intent.getStringExtra("supplier_id")!!
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_supplier_home
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        tv_share_supplier.visibility = View.GONE
        initFragments()
        // The adapter gets its own list, built from fragments. onShareClick still indexes the
        // activity's fragments list by pager position, so both lists must keep the same order.
        pagerAdapter = FragmentListAdapter(supportFragmentManager, fragments.toMutableList())
        viewPager.adapter = pagerAdapter
        initIndicator()
        tv_share_supplier.setOnClickListener {
            onShareClick(it)
        }
        val param = mapOf("business_id" to supplierId)
        WukongApi().getSupplierInfo(param).bindLifecycle(this@SupplierHomeActivity)
                .subscribe({
                    // The success path assumes the response data is non-null; every header field
                    // below reads from supplierInfo.
                    supplierInfo = it.data!!
                    // Reveals the tab bar that initIndicator hid.
                    magic_indicator.visibility = View.VISIBLE
                    tv_supplier.text = supplierInfo?.abbreviation
                    tv_sale_product.text = "在售商品:"
                    tv_sale_count.text = "${supplierInfo?.product_num}件"
                    Glide.with(this).load(supplierInfo?.logo_url)
                            .placeholder(R.drawable.img_user_profile_logo)
                            .into(riv_avatar)
                    tv_share_supplier.visibility = View.VISIBLE
                }, { ToastUtil.showShortToast(ErrorHandler.getErrorMessage(it)) })
    }

    /**
     * Fragment order must match tabTitles: position 0 is new products and position 1 is hot sales.
     * onShareClick relies on index 1 meaning the hot tab.
     */
    private fun initFragments() {
        tabTitles = arrayOf("新品", "热卖")
        fragments.add(SupplierDetailFragment.newInstance(0,supplierId))
        fragments.add(SupplierDetailFragment.newInstance(1,supplierId))
    }

    internal inner class SupplierTabAdapter : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val titleView = BadgeTitleView(context)
            val screenWidth = DisplayUtils.getScreenWidth(context)
            // Example for a 1080-pixel screen: 1080/4 = 270 and 1080/4.5/2 = 120.0, so maxWidth =
            // 150.0. Two tabs give 300, which is less than 1080, so maxWidth becomes 1080/2 = 540.
            var maxWidth = screenWidth / 4 - screenWidth / 4.5 / 2
            //当宽度不占满屏幕时，重新分配宽度
            if (maxWidth * tabTitles.size < DisplayUtils.getScreenWidth(WuKongApplication.getInstance())) {
                maxWidth = (com.renvarex.wukong.util.DisplayUtils.getScreenWidth(WuKongApplication.getInstance()) / tabTitles.size).toDouble()
            }
            // Setting a minimum width makes the tabs split the screen width evenly.
            titleView.contentView!!.minimumWidth = maxWidth.toInt()
            //设置未读
            titleView.tvUnread?.setTextColor(Color.WHITE)
            //设置标题
            titleView.tvTitle?.text = tabTitles[index]
            titleView.tvTitle?.textSize = 15f
            // Tapping a title switches the pager page. The indicator follows through the
            // ViewPagerHelper binding.
            titleView.setOnClickListener { viewPager.currentItem = index }
            return titleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            // Builds the indicator with the activity context rather than the context passed in.
            val indicator = LinePagerIndicator(this@SupplierHomeActivity)
            // In exact mode the line is drawn at lineWidth, centred under the title, instead of
            // spanning the title.
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            indicator.roundRadius = ScreenInfo.dpToPx(2.0f)!!.toFloat() //设置圆角半径
            indicator.startInterpolator = AccelerateInterpolator()
            indicator.endInterpolator = DecelerateInterpolator(1.6f)
            indicator.lineWidth = ScreenInfo.dpToPx(23.0f)!!.toFloat()
            indicator.lineHeight = ScreenInfo.dpToPx(4.0f)!!.toFloat()
            indicator.setColors(resources.getColor(R.color.co_ff7f50))
            return indicator
        }

    }

    private fun initIndicator() {
        // Hidden until the supplier info request succeeds.
        magic_indicator.visibility = View.GONE
        navigator = CommonNavigator(this)
        navigator?.isSmoothScroll = true
        navigator?.isEnablePivotScroll = true
        navigator?.isFollowTouch = true
        navigator?.adapter = SupplierTabAdapter()
        magic_indicator.navigator = navigator
        // Forwards the pager's scroll and selection events to the indicator, so both stay in sync.
        ViewPagerHelper.bind(magic_indicator, viewPager)
    }

    private fun onShareClick(view: View) {
        // Logged-out users are sent to login. If supplier info has not loaded yet, the tap does
        // nothing.
        if (UserSession.isLoggedIn()){
            supplierInfo?.let { supplier ->
                //生成海报
                // b 代表商家ID，h=1 用于进入热卖页面
                val params: MutableMap<String, Any> = mutableMapOf()
                val scene: MutableMap<String, Any> = mutableMapOf()
                params["page"] = "im/shop/shop"
                scene["b"] = supplier.id
                if (viewPager.currentItem == 1) {
                    scene["h"] = 1
                }
                // The scene values travel as a nested map inside the request parameters.
                params["scene"] = scene
                // Both callbacks call dismissLoading, so the loading state ends whether the
                // request succeeds or fails.
                showLoading()
                MiniProgramCodeApi()
                        .getMiniProgramCode(params)
                        .bindLifecycle(this)
                        .subscribe({
                            val posterData = it.data
                            dismissLoading()
                            //弹出分享框
                            val viewPagerItem = fragments[viewPager.currentItem]
                            SupplierShareDialog.show(this, supplier, viewPagerItem.getTopProducts().toMutableList(), posterData)
                        }, {
                            dismissLoading()
                            ToastUtil.showShortToast("海报生成中，请稍后再试")
                        })
            }
        }else{
            LoginOptionActivity.start(this)
        }
    }

    override fun loadData() {
    }

    /**
     * A tab title view with an unread badge. It reports the title text's bounds to the indicator
     * and switches the title's bold and colour when its tab is selected.
     */
    internal inner class BadgeTitleView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : UnreadTabView(context, attrs, defStyle), IMeasurablePagerTitleView {
        override fun onSelected(index: Int, totalCount: Int) {
            this.tvTitle?.paint?.isFakeBoldText = true
            this.tvTitle?.setTextColor(ContextCompat.getColor(context, R.color.co_fb4b4b))
        }

        override fun onDeselected(index: Int, totalCount: Int) {
            this.tvTitle?.paint?.isFakeBoldText = false
            this.tvTitle?.setTextColor(ContextCompat.getColor(context, R.color.tv_a));
        }

        /**
         * Left empty, so titles do not animate while a swipe is in progress.
         */
        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

        }

        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

        }

        /**
         * Returns the left edge of the centred title text plus 5dp. Example: left 0, no padding,
         * width 540 and title width 60 give 270 - 30 = 240, plus 5dp.
         */
        override fun getContentLeft(): Int {
            val titleWidth = tvTitle?.measuredWidth!!
            val contentLeft = left + paddingLeft + width / 2 - titleWidth / 2
            return contentLeft + DisplayUtils.dp2px(context, 5)
        }

        override fun getContentRight(): Int {
            val titleWidth = tvTitle?.measuredWidth!!
            // With readCount 0, the full badge width and another 6dp are taken off the right edge.
            // Otherwise only a third of the badge width is removed.
            return if (readCount == 0) {
                left - paddingRight + width / 2 + titleWidth / 2 - tvUnread!!.measuredWidth - DisplayUtils.dp2px(context, 6)
            } else {
                left - paddingRight + width / 2 + titleWidth / 2 - tvUnread!!.measuredWidth / 3
            }
        }

        override fun getContentTop(): Int {
            val titleHeight = tvTitle?.measuredHeight!!
            // Uses float division, so the result is truncated when converted to Int.
            val contentTop = height / 2 - titleHeight / 2f;
            return contentTop.toInt()
        }

        override fun getContentBottom(): Int {
            val titleHeight = tvTitle?.measuredHeight!!
            val contentBottom = height / 2 + titleHeight / 2f;
            return contentBottom.toInt()
        }
    }

}
