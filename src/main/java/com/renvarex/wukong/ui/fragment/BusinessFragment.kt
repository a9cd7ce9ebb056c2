/*
 * Renders the business tab: the user's level, purchase totals, balance, commission and
 * pending-order badges, plus entry points to the wallet, order lists, the reward page and a
 * commission timeline. The figures are kept in preference-backed properties, so updateViews can
 * draw the last known values as soon as the view is built. Each onResume calls refreshData, which
 * asks BusinessPresenter for members, order statistics and badges. The presenter answers through
 * the BusinessContract.View callbacks: bindMembers writes the member fields back into the
 * preferences, stores a UserInfoBean in MembersDatabase on a background thread, and then redraws.
 */
package com.renvarex.wukong.ui.fragment

import android.content.Intent
import com.google.android.material.appbar.AppBarLayout
import androidx.appcompat.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.database.MembersDatabase
import com.renvarex.wukong.mvp.contract.BusinessContract
import com.renvarex.wukong.mvp.bean.BadgeBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.OrderStatisticsBean
import com.renvarex.wukong.mvp.bean.UserInfoBean
import com.renvarex.wukong.mvp.presenter.BusinessPresenter
import com.renvarex.wukong.ui.activity.FindRewardActivity
import com.renvarex.wukong.ui.activity.MyWalletActivity
import com.renvarex.wukong.ui.activity.RetailOrderListActivity
import com.renvarex.wukong.ui.activity.TimeAxisActivity
import com.renvarex.wukong.util.PreferenceDelegate
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.ScreenMetrics

class BusinessFragment: BaseFragment(),BusinessContract.View {
    // 用户余额
    private var userBalance: String by PreferenceDelegate(AppConfig.CheckState.userBalanceKey(), "0")
    // 升级级距
    private var userPurchcaseamount: String by PreferenceDelegate(AppConfig.CheckState.userPurchcaseAmountKey(), "0")
    // 累积进货
    private var userPurchaseMoney: String by PreferenceDelegate(AppConfig.CheckState.userPurchaseMoneyKey(), "0")
    // 用户级别
    private var userLevel: Int by PreferenceDelegate(AppConfig.CheckState.userLevelKey(), 0)
    // Vip等级
    private var userVipLevel: Int by PreferenceDelegate(AppConfig.CheckState.userVipLevelKey(), 0)
    // 代理本金返还
    private var userRewardAmount: String by PreferenceDelegate(AppConfig.CheckState.userRewardAmountKey(), "0")
    // 代理佣金
    private var userCommission: String by PreferenceDelegate(AppConfig.CheckState.userCommissionKey(), "0")
    // 用户福利折扣
    private var userLevelDiscount: String by PreferenceDelegate(AppConfig.CheckState.userLevelDiscountKey(), "0")
    // 是否有执照
    private var userIsLicense: Boolean by PreferenceDelegate(AppConfig.CheckState.userIsLicenseKey(), false)
    // 升级级距
    private var userPurchcaseAmount: String by PreferenceDelegate(AppConfig.CheckState.userPurchcaseAmountKey(), "0")
    /**
     * Created on first access, which happens in init, so the presenter exists before any request
     * is made.
     */
    private val mPresenter: BusinessPresenter by lazy {
        BusinessPresenter()
    }
    private var selectedTab: Int = -1
    private var members: MembersBean? = null
    /**
     * Held only in memory and stays 0 until the first bindMembers, so the first render after
     * creation always takes the 5dp, visible-return-money branch in updateViews.
     */
    private var agentLevel = 0

    init {
        // Attached at construction, before any view exists; the show* callbacks cover this by
        // returning early when view is null.
        mPresenter.attachView(this)
    }

    companion object {
        /**
         * Kept in the companion object, so every instance shares it; onActivityResult compares
         * against it to detect a return from the wallet screen.
         */
        private var walletRequestCode = 1
    }

    override fun getLayoutId(): Int = R.layout.fragment_business

    override fun initView() {
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        toolbar.title = "业务"

        val mAppBarLayout: AppBarLayout = requireView().findViewById(R.id.app_bar)

        mAppBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // An offset of 0 means the app bar is fully expanded, so the divider under it is
                // hidden.
                if(verticalOffset == 0){
                    val view = requireView().findViewById<View>(R.id.bottom_line_view)
                    view.visibility = View.GONE
                } else {
                    val view = requireView().findViewById<AppBarLayout>(R.id.app_bar)
                    // Offsets are negative while collapsing, so the bar is fully collapsed when
                    // the negated offset equals the scroll range (for example, range 200 and
                    // offset -200). At partial offsets the divider keeps its previous visibility.
                    if (verticalOffset * -1 == view.totalScrollRange) {
                        val view1 = requireView().findViewById<View>(R.id.bottom_line_view)
                        view1.visibility = View.VISIBLE
                    }
                }
            }
        })

        // Draws the cached preference values right away; fresh data only arrives after onResume
        // triggers refreshData.
        updateViews()

        // 点击事件
        requireView().findViewById<RelativeLayout>(R.id.btCommission).setOnClickListener {
            val intent = Intent(context, TimeAxisActivity::class.java)
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_all_order_area).setOnClickListener {
            openRetailOrderList(OrderListTabFragment.allTab())
        }

        requireView().findViewById<LinearLayout>(R.id.ll_wait_delivery_area).setOnClickListener {
            openRetailOrderList(OrderListTabFragment.waitDeliveryTab())
        }

        requireView().findViewById<LinearLayout>(R.id.ll_wait_collect_area).setOnClickListener {
            openRetailOrderList(OrderListTabFragment.waitCollectTab())
        }

        requireView().findViewById<RelativeLayout>(R.id.rly_my_wallet).setOnClickListener {
            openWallet()
        }

        requireView().findViewById<LinearLayout>(R.id.lly_business_user_level).setOnClickListener {
            // Uses the same test that shows the upgrade hint in updateViews, so the row is only
            // clickable when that hint is visible. toFloat throws on text that is not numeric; the
            // default "0" gives 0, which blocks navigation.
            if (userLevel < 20 && userPurchaseMoney.toFloat() > 0) {
                openFindReward()
            }
        }
    }

    private fun updateViews() {
        // Presenter callbacks can arrive after the fragment has left its activity or lost its
        // view, so rendering stops in those states.
        if (activity == null || activity!!.isFinishing || !isAdded || view == null) return

        val levelInfo = String.format(resources.getString(R.string.business_vip_format)
                , userLevel)
        requireView().findViewById<TextView>(R.id.tv_user_level_info).setText(levelInfo)

        requireView().findViewById<TextView>(R.id.tv_goods_in_sum_price).text = PriceFormatter.formatPrice(userPurchaseMoney)

        // For example, level 5 with purchase money "120.5" shows the upgrade hint, while level 20,
        // or purchase money "0", hides it.
        if (userLevel < 20 && userPurchaseMoney.toFloat() > 0) {
            requireView().findViewById<LinearLayout>(R.id.lly_upgrade_desc_holder).visibility = View.VISIBLE
            val levelUpDiscountInfo = String.format(resources.getString(R.string.level_up_discount_info_format)
                    , PriceFormatter.formatPrice(userPurchcaseamount))
            requireView().findViewById<TextView>(R.id.tv_level_up_discount_info).setText(levelUpDiscountInfo)
        } else {
            requireView().findViewById<LinearLayout>(R.id.lly_upgrade_desc_holder).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.tv_balance).text = PriceFormatter.formatPrice(userBalance)

        requireView().findViewById<TextView>(R.id.tv_agency_commission).text = PriceFormatter.formatPrice(userCommission)
        val agencyReturnMoney = String.format(resources.getString(R.string.business_agency_return_money_format), userRewardAmount)
        requireView().findViewById<TextView>(R.id.tv_agency_return_money).setText(agencyReturnMoney)

        val textView = requireView().findViewById<TextView>(R.id.tv_agency_commission)
        val layoutParams = textView.getLayoutParams() as RelativeLayout.LayoutParams

        // The return-money line is hidden only when agentLevel is at least 3 and commission is
        // zero or below. For example, level 3 with "0" gives a 15dp top margin and hides the line,
        // while level 2 with "0" gives 5dp and shows it.
        if (!(agentLevel >= 3 && userCommission.toFloat() <= 0)) {
            layoutParams.setMargins(0,ScreenMetrics.dp2px(context,5),0,0)
            requireView().findViewById<TextView>(R.id.tv_agency_return_money).visibility = View.VISIBLE
        } else {
            layoutParams.setMargins(0,ScreenMetrics.dp2px(context,15),0,0)
            requireView().findViewById<TextView>(R.id.tv_agency_return_money).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tv_commission).setText(getString(R.string.business_commission_text))
        // The margins were changed on the params object above, and they take effect only once the
        // params are set back on the view.
        textView.setLayoutParams(layoutParams)
        requireView().findViewById<TextView>(R.id.tv_agency_commission).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvInfo).visibility = View.GONE
    }

    override fun showLoading() {
    }

    private fun openFindReward() {
        val intent = Intent(context, FindRewardActivity::class.java)
        startActivity(intent)
    }

    private fun openWallet() {
        val intent = Intent(context, MyWalletActivity::class.java)
        startActivityForResult(intent, walletRequestCode)
    }

    private fun openRetailOrderList(selectedTab: Int) {
        val intent = Intent(context, RetailOrderListActivity::class.java)
        intent.putExtra(RetailOrderListActivity.selectedTabKey(), selectedTab)
        startActivity(intent)
    }

    override fun showMembers(bean: MembersBean) {
        bindMembers(bean)
    }

    /**
     * Both badges are hidden first, so a status that is missing from the list leaves its badge
     * hidden. Statuses 0 and 6 both feed the wait-delivery badge; when both are present, the later
     * entry's count replaces the earlier one rather than adding to it. Counts are capped at 99, so
     * 150 shows "99". Other statuses are ignored.
     */
    override fun showOrderStatistics(statics: MutableList<OrderStatisticsBean>) {
        if (view == null) return
        requireView().findViewById<RelativeLayout>(R.id.rly_bd_wait_collect).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rly_bd_wait_delivery).visibility = View.GONE
        val length = statics.size
        for (i in 0 until length) {
            val bean = statics.get(i)
            when (bean.status) {
                0, 6 -> {
                    requireView().findViewById<RelativeLayout>(R.id.rly_bd_wait_delivery).visibility = View.VISIBLE
                    var number = bean.number
                    if (number > 99) number = 99
                    requireView().findViewById<TextView>(R.id.tv_wait_delivery).setText(number.toString())
                }
                1 -> {
                    requireView().findViewById<RelativeLayout>(R.id.rly_bd_wait_collect).visibility = View.VISIBLE
                    var number = bean.number
                    if (number > 99) number = 99
                    requireView().findViewById<TextView>(R.id.tv_wait_collect).setText(number.toString())
                }
                else -> {
                }
            }
        }
    }

    /**
     * The commission icon is hidden first and shown if any badge in the list has type "reward"; an
     * empty list leaves it hidden.
     */
    override fun showBadges(badges: MutableList<BadgeBean>) {
        if (view == null) return
        requireView().findViewById<ImageView>(R.id.iv_commission).visibility = View.GONE
        val len = badges.size
        for (i in 0 until len) {
            val bean = badges[i]
            when (bean.type) {
                "reward" -> requireView().findViewById<ImageView>(R.id.iv_commission).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each assignment to a delegated property writes it to preferences, so these values outlast
     * the fragment and are what updateViews and the click handlers read later.
     */
    private fun bindMembers(bean: MembersBean) {
        members = bean

        agentLevel = bean.agent_level.level
        userLevel = bean.current_level.level
        // The VIP level comes from agent_level, the same source as agentLevel, not from
        // current_level.
        userVipLevel = bean.agent_level.level
        userLevelDiscount = bean.current_level.discount
        userBalance = bean.balance
        userPurchcaseAmount = bean.puRchCaseAmount ?: "0"
        userPurchaseMoney = bean.purchase_money
        userRewardAmount = bean.rewardAmount
        userCommission = bean.commission

        // Only an is_license of 1 counts as licensed; any other value stores false.
        userIsLicense = bean.is_license == 1

        // A missing realname or puRchCaseAmount becomes "", or "0", and an area_code that isn't
        // numeric becomes 0.
        val userInfo = UserInfoBean(bean.id,
                bean.accid,
                bean.username,
                bean.nickname,
                bean.realname ?: "",
                bean.email,
                bean.mobile,
                bean.gender,
                bean.score,
                bean.avatar,
                bean.area_code.toIntOrNull() ?: 0,
                bean.area,
                bean.province,
                bean.city,
                bean.address,
                bean.balance,
                bean.puRchCaseAmount ?: "0",
                bean.rewardAmount,
                bean.purchase_money,
                bean.commission,
                bean.recommend_code_invite_url,
                bean.recommend_code_invite_title,
                bean.recommend_code_invite_description)

        // The database write runs off the main thread. updateViews below does not wait for it,
        // because it reads preferences rather than the database.
        Thread {
            val db = MembersDatabase.getInstance(context)
            db.membersDao().insert(userInfo)
        }.start()
        updateViews()
    }

    override fun loadData() {

    }

    override fun dismissLoading() {
    }

    /**
     * All three requests are sent together and answer separately through showMembers,
     * showOrderStatistics and showBadges, so the screen can update in several passes in any order.
     */
    fun refreshData() {
        if (activity == null || activity!!.isFinishing || !isAdded) return

        mPresenter.requestMembers()
        mPresenter.requestOrderStatistics()
        mPresenter.requestBadges()
    }


    override fun onResume() {
        super.onResume()

        // Refreshes every time the fragment resumes, including after returning from any of the
        // screens it opens.
        refreshData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only redraws from the cached preferences; fresh server data comes from the refreshData
        // call in onResume.
        if (requestCode == walletRequestCode) {
            updateViews()
        }
    }

    override fun onDetach() {
        // The presenter is detached before the fragment leaves its activity, so later responses
        // are no longer delivered to this view.
        mPresenter.detachView()
        super.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
