/*
 * Runs the consumer "mine" screen: it shows the login state, avatar and name, an upgrade banner, a
 * coupon tip and four order-count badges, and routes taps to other screens. initView wires every
 * click listener, registers with EventBus, captures the badge containers and then calls
 * refreshData. refreshData runs again on resume, when the fragment is unhidden and on
 * LoginFinishedEvent. It redraws the user header and, only when logged in, asks both presenters to
 * load data. The presenters answer through showCouponCount, showOrderStatistics and
 * showMembersDetail. Most taps pass through checkLogin, which sends a logged-out user to the login
 * screen instead of acting.
 */
package com.renvarex.wukong.ui.fragment

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle

import com.blankj.utilcode.util.BarUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.CouponCountBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.OrderStatisticsBean
import com.renvarex.wukong.mvp.presenter.ConsumerMinePresenter
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.ui.activity.AfterSaleListActivity
import com.renvarex.wukong.ui.activity.ConsumerSetUpActivity
import com.renvarex.wukong.ui.activity.HelpAndCustomerServiceActivity
import com.renvarex.wukong.ui.activity.LoginOptionActivity
import com.renvarex.wukong.ui.activity.MineCouponActivity
import com.renvarex.wukong.ui.activity.MyAddressListActivity
import com.renvarex.wukong.ui.activity.RNPageActivity
import com.renvarex.wukong.ui.activity.RetailOrderListActivity
import com.renvarex.wukong.ui.activity.WebActivity
import com.renvarex.wukong.util.ApiRequests
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.ToastUtil

import app.event.LoginFinishedEvent
import app.event.MineTabRedPointEvent

import com.bumptech.glide.Glide

import app.session.UserSession

import app.view2.CouponCountView
import app.view2.MembersDetailView

import app.rx.RxLifecycleHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the view for both presenters, so their callbacks land on this fragment and touch its
 * view through requireView.
 */
class ConsumerMineFragment : BaseFragment(), CouponCountView, MembersDetailView {

    /**
     * Lazy, so the presenter is first created by attachView in initView and later released by
     * detachView in onDestroy.
     */
    val mPresenter: ConsumerMinePresenter by lazy { ConsumerMinePresenter() }
    val mMembersPresenter: MembersPresenter by lazy { MembersPresenter() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_consumer_main
    }

    override fun loadData() {
    }

    /**
     * Empty until initView fills it with the four badge containers in fl_sell_unread_1 to
     * fl_sell_unread_4 order. showOrderStatistics indexes it by position 0 to 3, so it must not
     * run before initView.
     */
    private var unreadGroups: List<ViewGroup> = arrayListOf()


    fun onSettingClick(view: View) {
        if (checkLogin()) {
            openSetUp()
        }
    }

    /**
     * Ignores checkLogin's result, so a tap on the info row only matters when logged out, where it
     * opens the login screen.
     */
    fun onConsumerInfoClick(view: View) {
        checkLogin()
    }

    fun onAfterSaleClick(view: View) {
        if (checkLogin()) {
            openAfterSale()
        }
    }

    fun onCouponClick(view: View) {
        if (checkLogin()) {
            openCoupon()
        }
    }

    fun onAddressClick(view: View) {
        if (checkLogin()) {
            openAddressList()
        }
    }

    fun onServiceClick(view: View) {
        if (checkLogin()) {
            openHelp()
        }
    }

    fun onAboutClick(view: View) {
        openAbout()
    }

    /**
     * Fetches a base string, which openAutoRegister uses as the page root. The subscription is
     * bound until ON_DESTROY, so a result arriving after destruction is not delivered.
     */
    fun onUpgradeClick(view: View) {
        if (checkLogin()) {
            RxLifecycleHelper.bindUntilEvent(
                ApiRequests.fetchAlternateString(),
                this,
                Lifecycle.Event.ON_DESTROY
            )
                .subscribe(
                    {
                        openAutoRegister(it)
                    },
                    {
                        // Errors are passed to ignoreError, which does nothing, so a failed fetch
                        // leaves the user with no page and no message.
                        ignoreError(it)
                    }
                )
        }
    }

    fun openAutoRegister(url: String) {
        // Builds the page address from the fetched base plus the auto-register path and the
        // session's encrypted consumer id. The parameter is shadowed by this local so the lock
        // suffix can be appended.
        var url = "$url/dailySale/#/AutoRegister?consumer_id=${UserSession.member?.encrypt_consumer_id}"
        // Needs UserSession.member and its is_lock_member to be non-null here, because of the
        // non-null assertion.
        if (UserSession.member?.is_lock_member!!) {
            // Lock members also get is_lock=1 plus the lock member's avatar and nickname as query
            // values.
            url += "&is_lock=1&avatar=${UserSession.member?.lock_member_avatar}&nickname=${UserSession.member?.lock_member_nickname}"
        }
        WebActivity.start(context, url)
    }

    fun ignoreError(cause: Throwable) {
    }

    fun onSellOrderClick(view: View) {
        if (checkLogin()) {
            openRetailOrderList(0)
        }
    }

    fun onPendingPayClick(view: View) {
        if (checkLogin()) {
            openRetailOrderList(1)
        }
    }

    fun onPendingShipClick(view: View) {
        if (checkLogin()) {
            openRetailOrderList(2)
        }
    }

    fun onPendingReceiveClick(view: View) {
        if (checkLogin()) {
            openRetailOrderList(3)
        }
    }

    fun onReceivedClick(view: View) {
        if (checkLogin()) {
            openRetailOrderList(4)
        }
    }

    /**
     * Reads everything from UserSession rather than from any loaded bean, so it can be called
     * after any change to the session.
     */
    fun refreshUserInfo() {
        if (UserSession.isLoggedIn) {
            // While the remote avatar loads, the application's stored avatarBitmap is shown as a
            // placeholder.
            Glide.with(this)
                .load(UserSession.member?.avatar)
                .placeholder(BitmapDrawable(resources, WuKongApplication.getInstance().avatarBitmap))
                .into(requireView().findViewById<RoundedImageView>(R.id.riv_avatar))
            // Falls back to the mobile number when the nickname is null or empty.
            val name = if (UserSession.member?.nickname.isNullOrEmpty()) {
                UserSession.member?.mobile
            } else {
                UserSession.member?.nickname
            }
            requireView().findViewById<TextView>(R.id.tv_user_name).text = name

            // Banner outcome: a non-lock member always sees it, a lock member sees it only when
            // lock_member_is_vip is true, and every other lock member has it hidden.
            if (UserSession.member?.is_lock_member!!) {
                if (UserSession.member == null) {
                    requireView().findViewById<ImageView>(R.id.iv_consumer_upgrade).visibility =
                        View.GONE
                } else if (UserSession.member?.lock_member_is_vip != true) {
                    requireView().findViewById<ImageView>(R.id.iv_consumer_upgrade).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_consumer_upgrade).visibility =
                        View.VISIBLE
                }
            } else {
                requireView().findViewById<ImageView>(R.id.iv_consumer_upgrade).visibility =
                    View.VISIBLE
            }
        } else {
            // In the logged-out state the header shows the not-logged-in avatar and a fixed login
            // prompt. The banner and coupon tip are hidden, and all four badges are zeroed so
            // counts from a previous session don't linger.
            requireView().findViewById<RoundedImageView>(R.id.riv_avatar)
                .setImageResource(R.drawable.ic_mine_avatar_not_login)
            requireView().findViewById<TextView>(R.id.tv_user_name).text = "立即登录"
            requireView().findViewById<ImageView>(R.id.iv_consumer_upgrade).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_coupon_tip).visibility = View.GONE
            unreadGroups.forEach {
                updateBadge(it, 0)
            }
        }
    }

    // Counts above 99 show the overflow icon instead of the number.
    fun updateBadge(group: ViewGroup, number: Int) {
        // Expects each badge container to hold a TextView as child 0 and an ImageView as child 1.
        // Any other layout fails these casts.
        val badge = group.getChildAt(0) as TextView
        val label = group.getChildAt(1) as ImageView
        // Examples: 0 hides the whole container, 5 shows the text "5", and 120 hides the text and
        // shows the icon. Negative numbers fall into the numeric branch.
        if (number == 0) {
            group.visibility = View.GONE
            badge.visibility = View.GONE
            label.visibility = View.GONE
        } else {
            group.visibility = View.VISIBLE
            if (number > 99) {
                badge.visibility = View.GONE
                label.visibility = View.VISIBLE
            } else {
                label.visibility = View.GONE
                badge.visibility = View.VISIBLE
                badge.text = number.toString()
            }
        }
    }

    /**
     * Returns true when logged in. Otherwise it opens the login screen and returns false, so
     * callers perform their action only on true.
     */
    private fun checkLogin(): Boolean {
        if (UserSession.isLoggedIn) {
            return true
        } else {
            openLogin()
        }
        return false
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.showToast(errorMsg)
    }

    private fun initAvatarSize() {
        // Sizes the upgrade image, not the avatar: width is the screen width minus 30dp and height
        // is 0.128 of that width. For example, a 1080px screen at density 3 gives 1080 − 90 = 990
        // wide and 126 high, truncated from 126.72.
        val llp = requireView().findViewById<ImageView>(R.id.iv_consumer_upgrade).layoutParams
        llp.width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPxInt(context, 30)
        llp.height = (llp.width * 0.128).toInt()
        requireView().findViewById<ImageView>(R.id.iv_consumer_upgrade).layoutParams = llp
    }

    /**
     * Ignored when logged out. An empty list zeroes every badge.
     */
    override fun showOrderStatistics(statics: MutableList<OrderStatisticsBean>) {
        if (UserSession.isLoggedIn) {
            if (statics.isEmpty()) {
                unreadGroups.forEach {
                    updateBadge(it, 0)
                }
            } else {
                // Each known status updates one badge by position, and statuses not listed are
                // skipped. A non-empty list that omits a status leaves that badge's previous value
                // in place.
                statics.forEach {
                    when (it.status) {
                        OrderListTabFragment.FACTORY.statusAll -> updateBadge(unreadGroups[0], it.number)
                        OrderListTabFragment.FACTORY.tabDaily -> updateBadge(unreadGroups[1], it.number)
                        OrderListTabFragment.FACTORY.statusWaitPay2 -> updateBadge(unreadGroups[2], it.number)
                        OrderListTabFragment.FACTORY.statusWaitDeliver -> updateBadge(
                            unreadGroups[3], it.number
                        )
                    }
                }
            }
        }
    }

    override fun onDetach() {
        // Pairs with the registration in initView, so LoginFinishedEvent is no longer delivered
        // once the fragment is detached.
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }
    override fun initView() {
        // Pushes the root view below the status bar. rootView must already be set by BaseFragment
        // when initView runs.
        BarUtils.addMarginTopEqualStatusBarHeight(rootView!!)
        mPresenter.attachView(this)
        mMembersPresenter.attachView(this)
        // The isRegistered check keeps a repeated initView from registering this subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Runs before the first refreshData, so the banner already has its size when
        // refreshUserInfo toggles its visibility.
        initAvatarSize()
        unreadGroups = listOf(
            requireView().findViewById<FrameLayout>(R.id.fl_sell_unread_1),
            requireView().findViewById<FrameLayout>(R.id.fl_sell_unread_2),
            requireView().findViewById<FrameLayout>(R.id.fl_sell_unread_3),
            requireView().findViewById<FrameLayout>(R.id.fl_sell_unread_4)
        )
        requireView().findViewById<ImageView>(R.id.iv_setting).setOnClickListener {
            onSettingClick(it)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_consumer_info).setOnClickListener {
            onConsumerInfoClick(it)
        }
        requireView().findViewById<ImageView>(R.id.iv_consumer_upgrade).setOnClickListener {
            onUpgradeClick(it)
        }
        requireView().findViewById<ConstraintLayout>(R.id.ll_sell_order).setOnClickListener {
            onSellOrderClick(it)
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_sell_daifukuan).setOnClickListener {
            onPendingPayClick(it)
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_sell_daifahuo).setOnClickListener {
            onPendingShipClick(it)
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_sell_daishouhuo).setOnClickListener {
            onPendingReceiveClick(it)
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_sell_yiqianshou).setOnClickListener {
            onReceivedClick(it)
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_shouhou).setOnClickListener {
            onAfterSaleClick(it)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_coupon).setOnClickListener {
            onCouponClick(it)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_my_address).setOnClickListener {
            onAddressClick(it)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_service).setOnClickListener {
            onServiceClick(it)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_about).setOnClickListener {
            onAboutClick(it)
        }
        // Initial load. The same refresh later runs from onResume, onHiddenChanged and the login
        // event.
        refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Detaches both presenters here, in onDestroy, rather than in onDestroyView.
        mPresenter.detachView()
        mMembersPresenter.detachView()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only becoming visible triggers a reload, while hiding does nothing.
        if (!hidden) {
            refreshData()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    private fun refreshData() {
        // Guards against running when the fragment has no live host, since refreshUserInfo calls
        // requireView and the presenter callbacks touch views.
        if (activity != null && !activity!!.isFinishing && isAdded) {
            refreshUserInfo()
            // Remote loads are skipped when logged out, so the header alone is reset to its
            // logged-out state.
            if (UserSession.isLoggedIn) {
                mPresenter.loadCouponCount()
                mPresenter.loadMemberList()
                mMembersPresenter.loadMembers(false)
            }
        }
    }

    /**
     * Delivered on the main thread, so refreshData can touch views directly after a login
     * completes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(refreshEvent: LoginFinishedEvent) {
        refreshData()
    }

    private fun openAbout() {
        RNPageActivity.start(activity!!, "AboutPage", "关于悟空")
    }

    private fun openAddressList() {
        val i = Intent()
        i.setClass(activity, MyAddressListActivity::class.java)
        startActivity(i)
    }

    override fun showCouponCount(couponCountBean: CouponCountBean) {
        // A null or non-positive count hides the tip. For example, a count of 3 shows the tip with
        // that count and posts a red-point event with true, and a count of 0 posts false.
        if (couponCountBean.coupon_count != null && couponCountBean.coupon_count!! > 0) {
            requireView().findViewById<TextView>(R.id.tv_coupon_tip).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_coupon_tip).text =
                "你有${couponCountBean.coupon_count}张优惠券未使用"
            // Posts the event so other subscribers can update their red point to match the coupon
            // tip.
            EventBus.getDefault().post(MineTabRedPointEvent(true))
        } else {
            requireView().findViewById<TextView>(R.id.tv_coupon_tip).visibility = View.GONE
            EventBus.getDefault().post(MineTabRedPointEvent(false))
        }
    }

    private fun openAfterSale() {
        AfterSaleListActivity.start(context)
    }

    private fun openCoupon() {
        // Skips the launch when the fragment has no activity.
        if (activity != null) {
            activity!!.startActivity(Intent(activity, MineCouponActivity::class.java))
        }
    }

    private fun openHelp() {
        val i = Intent()
        i.setClass(activity, HelpAndCustomerServiceActivity::class.java)
        startActivity(i)
    }

    private fun openLogin() {
        startActivity(Intent(context, LoginOptionActivity::class.java))
    }


    private fun openRetailOrderList(tabStatus: Int) {
        // Passes 1 and the tab index, where the five order tiles use 0 to 4 in their layout order.
        RetailOrderListActivity.start(context, 1, tabStatus)
    }

    /**
     * Ignores data and redraws the header from UserSession.
     */
    override fun showMembersDetail(data: MembersBean) {
        refreshUserInfo()
    }

    private fun openSetUp() {
        val i = Intent()
        i.setClass(activity, ConsumerSetUpActivity::class.java)
        startActivity(i)
    }
}
