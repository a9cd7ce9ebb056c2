/*
 * Renders the account tab. It shows member details, a level badge, wallet and performance figures,
 * sales-order badges, a coupon tip, feedback and service tips, and an activity entrance, and it
 * sends taps to other screens or to login. initView registers with EventBus, attaches seven
 * presenters to this fragment and binds the click listeners. refreshIfLoggedIn runs on resume, on
 * unhide and on a login event. It first resets the login-dependent views, then fires presenter
 * requests. Their answers return through the view-interface callbacks, which update views and
 * cache beans that later taps read. H5 pages are opened by appending the member token and
 * URL-encoded device info to a base URL. When that base URL is missing, loadMemberUrl is sent a
 * code, and showToggleState maps that code back to a page.
 */
package com.renvarex.wukong.ui.fragment

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.BarUtils
import com.qiyukf.unicorn.api.Unicorn
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.AdvertiseBean
import com.renvarex.wukong.mvp.bean.BannerProduct
import com.renvarex.wukong.mvp.bean.CouponCountBean
import com.renvarex.wukong.mvp.bean.FeedbackMessageBean
import com.renvarex.wukong.mvp.bean.HomeActivityBean
import com.renvarex.wukong.mvp.bean.HomeCouponBean
import com.renvarex.wukong.mvp.bean.HomeMemberCardBean
import com.renvarex.wukong.mvp.bean.HomeTopInfoBean
import com.renvarex.wukong.mvp.bean.LastMonthRankBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.MiniProgramCodeBean
import com.renvarex.wukong.mvp.bean.OrderStatisticsBean
import com.renvarex.wukong.mvp.bean.PerformanceCenterBean
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.mvp.bean.SignInInfoBean
import com.renvarex.wukong.mvp.bean.SignInTodayBean
import com.renvarex.wukong.mvp.presenter.HomePresenter
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.mvp.presenter.MinePresenter
import com.renvarex.wukong.mvp.presenter.MiniProgramSharePresenter
import com.renvarex.wukong.mvp.presenter.PerformanceCenterPresenter
import com.renvarex.wukong.mvp.presenter.PersonalInfoPresenter
import com.renvarex.wukong.mvp.presenter.WebMemberUrlPresenter
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.ui.activity.AfterSaleListActivity
import com.renvarex.wukong.ui.activity.AreaSelectionActivity
import com.renvarex.wukong.ui.activity.HelpAndCustomerServiceActivity
import com.renvarex.wukong.ui.activity.HomePageActivity
import com.renvarex.wukong.ui.activity.LoginOptionActivity
import com.renvarex.wukong.ui.activity.MaterialCenterActivity
import com.renvarex.wukong.ui.activity.MineCouponActivity
import com.renvarex.wukong.ui.activity.RNPageActivity
import com.renvarex.wukong.ui.activity.RechargeActivity
import com.renvarex.wukong.ui.activity.RetailOrderListActivity
import com.renvarex.wukong.ui.activity.SetUpActivity
import com.renvarex.wukong.ui.activity.VipLevelDetailActivity
import com.renvarex.wukong.ui.activity.WebActivity
import com.renvarex.wukong.ui.activity.WithdrawActivity
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.Preference
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.WuKongAlterDialog
import com.renvarex.wukong.widget.CommonDialog
import com.renvarex.wukong.widget.dialog.IdentityVerifyDialog
import com.renvarex.wukong.widget.dialog.MemberCardDialog
import com.renvarex.wukong.widget.dialog.RotatingPromptDialog
import com.umeng.analytics.MobclickAgent
import com.renvarex.wukong.AppConfig
import app.view2.HomeDataView
import app.view2.MembersDetailView
import app.view2.MembersView
import app.view2.MiniProgramCodeView
import app.view2.OrderStatisticsView
import app.view2.PerformanceView
import app.view2.ToggleStateView
import app.event.LoginFinishedEvent
import app.event.MineTabRedPointEvent
import com.bumptech.glide.Glide
import io.reactivex.disposables.CompositeDisposable
import app.media.MiniProgramLauncher
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import app.session.UserSession
import java.net.URLEncoder

class MineFragment : BaseFragment(), PerformanceView, MembersDetailView, MembersView,
        OrderStatisticsView, HomeDataView,
        MiniProgramCodeView, ToggleStateView {

    /**
     * Cached by showPerformance. openPerformanceCenter reads its url and shows a not-ready toast
     * while this is null or the url is empty.
     */
    private var performanceCenterBean: PerformanceCenterBean? = null
    /**
     * Set by showMembersDetail, with an http prefix added when the server value lacks one. The
     * copy-link tap does nothing while this is still null.
     */
    private var shopUrl: String? = null
    /**
     * Set by showSignInInfo. A tap on the level row before this arrives does nothing.
     */
    private var signInInfo: SignInInfoBean? = null
    /**
     * Set by showMembersDetail and cleared by a logged-out refresh. openVipLevelDetail returns
     * early while it is null.
     */
    private var memberInfo: MembersBean? = null
    /**
     * Raised in onActivityResult after an area is picked. The next onResume clears it and skips
     * exactly one refresh; onActivityResult runs before onResume on return.
     */
    private var areaChanged: Boolean = false
    /**
     * Filled by showLastMonthRank. showRankDialog does nothing while this is null.
     */
    private var lastMonthRank: LastMonthRankBean? = null
    /**
     * Filled by showActivities. The festive image tap reads its URL and URL type from here.
     */
    private var homeActivity: HomeActivityBean? = null
    /**
     * Persisted through the Preference delegate under the key is_click_ceo. Tapping the CEO email
     * row sets it to true. While it is true, initView hides the email tip, and showFeedback hides
     * it again when the count is zero.
     */
    private  var mIsClickCEO: Boolean  by Preference("is_click_ceo", false)

    /**
     * Disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * The four order badge frames, filled in initView. The list order is the index used by
     * showOrderStatistics. updateBadge expects child 0 of each frame to be a TextView and child 1
     * to be an ImageView.
     */
    private var unreadGroups: List<ViewGroup> = arrayListOf()

    /**
     * Each presenter is created lazily on first access. initView attaches all seven, and onDestroy
     * detaches the same seven.
     */
    private val mPerformanceCenterPresenter by lazy { PerformanceCenterPresenter() }
    private val mMembersPresenter by lazy { MembersPresenter() }
    private val mPersonalInfoPresenter by lazy { PersonalInfoPresenter() }
    private val mMinePresenter by lazy { MinePresenter() }
    private val mHomePresenter by lazy { HomePresenter() }
    private val mMiniProgramSharePresenter by lazy { MiniProgramSharePresenter() }
    private val mWebMemberUrlPresenter by lazy { WebMemberUrlPresenter() }

    /*****************************************************
     * lifecycle related.                                 *
     *****************************************************/

    override fun onDestroy() {
        // Mirrors the attach list in initView one for one. Add and remove presenters in both
        // places together.
        mMembersPresenter.detachView()
        mPerformanceCenterPresenter.detachView()
        mPersonalInfoPresenter.detachView()
        mMinePresenter.detachView()
        mHomePresenter.detachView()
        mMiniProgramSharePresenter.detachView()
        mWebMemberUrlPresenter.detachView()
        disposables.dispose()
        super.onDestroy()
    }

    override fun onDetach() {
        // Registration happens in initView behind an isRegistered check, and it is undone here. A
        // view that is recreated while the fragment stays attached therefore does not register
        // twice.
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }


    /**
     * Fragments toggled with show and hide do not receive onResume, so becoming visible again
     * triggers the refresh from here instead.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshIfLoggedIn()
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(MineFragment::class.java.name)

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(MineFragment::class.java.name)
        // Returning from the area picker skips this refresh once. The area update request was
        // already sent from onActivityResult.
        if (areaChanged) {
            areaChanged = false
            return
        }

        refreshIfLoggedIn()
    }

    /*****************************************************
     * basic framework related.                           *
     *****************************************************/

    override fun getLayoutId() = R.layout.fragment_mine

    /**
     * Order matters here. refreshMemberUi runs before unreadGroups is filled, so on this first
     * call its logged-out badge reset loops over the empty initial list. Presenters are attached
     * before any tap can send a request through them.
     */
    override fun initView() {

        /**
         * 注册eventBus
         */
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Requires rootView to be non-null by this point, since it is force-unwrapped. Pushes the
        // content below the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(rootView!!)
        refreshMemberUi()
        // Index order here is fixed: the frames for ids 1 to 4 become indices 0 to 3 in
        // showOrderStatistics.
        unreadGroups = listOf(
                requireView().findViewById<FrameLayout>(R.id.fl_sell_unread_1),
                requireView().findViewById<FrameLayout>(R.id.fl_sell_unread_2),
                requireView().findViewById<FrameLayout>(R.id.fl_sell_unread_3),
                requireView().findViewById<FrameLayout>(R.id.fl_sell_unread_4)
        )
        mMembersPresenter.attachView(this)
        mPerformanceCenterPresenter.attachView(this)
        mPersonalInfoPresenter.attachView(this)
        mMinePresenter.attachView(this)
        mHomePresenter.attachView(this)
        mMiniProgramSharePresenter.attachView(this)
        mWebMemberUrlPresenter.attachView(this)

        bindClickListeners()
        // The email tip stays visible until the CEO row has been tapped at least once on this
        // install, because the flag is persisted.
        if(mIsClickCEO) {
            requireView().findViewById<ImageView>(R.id.iv_email_unread).visibility =GONE
            requireView().findViewById<TextView>(R.id.tv_email_tip).visibility =GONE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_email_unread).visibility =VISIBLE
            requireView().findViewById<TextView>(R.id.tv_email_tip).visibility =VISIBLE
        }
        // Seeds the customer-service tip from the Unicorn SDK's unread count as it stands when the
        // view is created.
        updateServiceUnread(Unicorn.getUnreadCount())
    }

    /**
     * Left empty; loading is driven by refreshIfLoggedIn from the lifecycle hooks and the login
     * event.
     */
    override fun loadData() {
    }


    /**
     * Most rows check UserSession.isLoggedIn at tap time and fall back to the login screen. The
     * wallet detail, recharge, withdraw, about and login rows skip that check here.
     * refreshMemberUi hides the wallet row while logged out.
     */
    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(R.id.iv_setting).setOnClickListener {
            if (UserSession.isLoggedIn) {
                openSetUp()
            } else {
                openLoginOption()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_rank).setOnClickListener {
            if (UserSession.isLoggedIn) {
                showRankDialog()
            } else {
                openLoginOption()
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_my_performance).setOnClickListener {
            if (UserSession.isLoggedIn) {
                openPerformanceCenter()
            } else {
                openLoginOption()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_level_value).setOnClickListener {
            if (UserSession.isLoggedIn) {
                openVipLevelDetail()
            } else {
                openLoginOption()
            }
        }
        // Builds h5_url + "?member_token=" + token + "&AntDevice=" + encoded device info. This
        // assumes h5_url carries no query string of its own, because a "?" is appended. Only the
        // device info is URL-encoded; the token is appended as is.
        requireView().findViewById<LinearLayout>(R.id.ll_level).setOnClickListener {
            if (UserSession.isLoggedIn) {
                signInInfo?.let {
                    openWebPage(
                            it.h5_url + "?member_token=" + UserSession.getToken() + "&AntDevice=" + URLEncoder.encode(
                                    RetrofitManager.deviceInfo, "utf-8"
                            )
                    )
                }
            } else {
                openLoginOption()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_copy_link).setOnClickListener {
            if (UserSession.isLoggedIn) {
                shopUrl?.let {
                    copyShopLink()
                }
            } else {
                openLoginOption()
            }
        }
        // Starts a three-step chain. requestMemberCard answers in showMemberCard, which requests a
        // mini-program code, and showMiniProgramCode then opens the card dialog.
        requireView().findViewById<ImageView>(R.id.iv_qr_code).setOnClickListener {
            if (UserSession.isLoggedIn) {
                mHomePresenter.requestMemberCard()
            } else {
                openLoginOption()
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_upgrade_or_invite).setOnClickListener {
            if (UserSession.isLoggedIn) {
                openInviteOrLogin()
            } else {
                openLoginOption()
            }
        }
        // The sales rows pass status indices 0 to 4 to RetailOrderListActivity with type 1. The
        // total row uses 0.
        requireView().findViewById<ConstraintLayout>(R.id.ll_sell_order).setOnClickListener {
            if (UserSession.isLoggedIn) {
                openSellOrderList(0)
            } else {
                openLoginOption()
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_sell_daifukuan).setOnClickListener {
            if (UserSession.isLoggedIn) {
                openSellOrderList(1)
            } else {
                openLoginOption()
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_sell_daifahuo).setOnClickListener {
            if (UserSession.isLoggedIn) {
                openSellOrderList(2)
            } else {
                openLoginOption()
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_sell_daishouhuo).setOnClickListener {
            if (UserSession.isLoggedIn) {
                openSellOrderList(3)
            } else {
                openLoginOption()
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_sell_yiqianshou).setOnClickListener {
            if (UserSession.isLoggedIn) {
                openSellOrderList(4)
            } else {
                openLoginOption()
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_shouhou).setOnClickListener {
            if (UserSession.isLoggedIn) {
                openAfterSaleList()
            } else {
                openLoginOption()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_my_wy_wallet).setOnClickListener {
            RNPageActivity.start(requireActivity(), "RNWalletComponent", "钱包明细")
        }
        requireView().findViewById<TextView>(R.id.tv_wallet_recharge).setOnClickListener {
            activity?.apply {
                startActivity(Intent(this, RechargeActivity::class.java))
            }
        }
        // Nothing happens when there is no member. An expired shop gets a dismiss-only dialog, and
        // return@run skips the licence check. Otherwise is_license 1 opens withdrawal and any
        // other value opens identity verification.
        requireView().findViewById<TextView>(R.id.tv_wallet_withdraw).setOnClickListener {
            UserSession.getMember()?.run {
                //判断是否过期
                if (WKSSOUtil.isMemberExpired()) {
                    val commonDialog = CommonDialog(requireActivity(), R.layout.dialog_common_confirm, false)

                    commonDialog.findViewById<TextView>(R.id.dialog_title).text =
                            "您的店铺到期了，提现功能暂时停止使用，请进入店铺经营中心完成续费。"
                    commonDialog.setOnClick(R.id.dialog_confirm, View.OnClickListener {
                        commonDialog.dismiss()
                    })
                    commonDialog.show()
                    return@run
                }
                if (is_license == 1) {
                    activity?.let {
                        it.startActivity(Intent(it, WithdrawActivity::class.java))
                    }
                } else {
                    IdentityVerifyDialog(requireActivity()).show()
                }
            }
        }
        // Uses the same list activity as openSellOrderList, but with an explicit status 0, two
        // null arguments and a trailing true.
        requireView().findViewById<LinearLayout>(R.id.ll_other_order).setOnClickListener {
            if (UserSession.isLoggedIn) {
                RetailOrderListActivity.start(context, 1, 0, null, null, true)
            } else {
                openLoginOption()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_coupon).setOnClickListener {
            if (UserSession.isLoggedIn) {
                openCoupon()
            } else {
                openLoginOption()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_material_center).setOnClickListener {
            if (UserSession.isLoggedIn) {
                activity?.apply {
                    startActivity<MaterialCenterActivity>()
                }
            } else {
                openLoginOption()
            }
        }
        // Persists the flag and hides the tip before opening the page, so the tip stays gone even
        // if the page cannot open.
        requireView().findViewById<LinearLayout>(R.id.ll_ceo_email).setOnClickListener {
            if (UserSession.isLoggedIn) {
                mIsClickCEO = true
                requireView().findViewById<ImageView>(R.id.iv_email_unread).visibility =GONE
                requireView().findViewById<TextView>(R.id.tv_email_tip).visibility =GONE
                openEmailOrLogin()
            } else {
                openLoginOption()
            }

        }
        requireView().findViewById<LinearLayout>(R.id.ll_service).setOnClickListener {
            openHelpOrLogin()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_about).setOnClickListener {
            openAboutPage()
        }
        requireView().findViewById<TextView>(R.id.tv_login).setOnClickListener {
            openLoginOption()
        }

        // These menu marks must match the ones checked in updateStoreMenuVisibility, because
        // openMenuLink looks up the link by the same string.
        requireView().findViewById<LinearLayout>(R.id.ll_to_store).setOnClickListener {
            if (UserSession.isLoggedIn) {
                openMenuLink("counter_list")
            } else {
                openLoginOption()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_to_my_shopkeeper).setOnClickListener {
            if (UserSession.isLoggedIn) {
                openMenuLink("shopkeeper")
            } else {
                openLoginOption()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_to_my_fans).setOnClickListener {
            if (UserSession.isLoggedIn) {
                openMenuLink("my_fans")
            } else {
                openLoginOption()
            }
        }
        // Type 1 launches the shop mini program with "?member_id=" and the member id appended. Any
        // other type opens the URL in WebActivity with the token and device info. When
        // homeActivity is null the first test is false, and the else branch's null-safe let does
        // nothing.
        requireView().findViewById<ImageView>(R.id.iv_queen_festive).setOnClickListener {
            if (UserSession.isLoggedIn) {
                if (homeActivity?.let { it.tmp_activity_url_type == 1 } == true) {
                    // 小程序类型
                    MiniProgramLauncher.launchShopMiniProgram(
                            context,
                            homeActivity!!.tmp_activity_url + "?member_id=" + UserSession.getMember()?.member_id
                    )

                } else {
                    homeActivity?.tmp_activity_url?.let {
                        val url = StringBuffer(it)
                                .append("?member_token=${UserSession.getToken()}")
                                .append("&AntDevice=")
                                .append(URLEncoder.encode(RetrofitManager.deviceInfo, "utf-8")).toString()
                        openWebPage(url)
                    }
                }
            } else {
                openLoginOption()
            }
        }
    }

    /*****************************************************
     * mvp related.                                   *
     *****************************************************/

    override fun showSignInInfo(data: SignInInfoBean) {
        this.signInInfo = data
        val levelId = data.level_id

        when (levelId) {
            in 1..4 -> requireView().findViewById<ImageView>(R.id.iv_level).setImageResource(R.drawable.icon_level_qingtong)
            in 5..8 -> requireView().findViewById<ImageView>(R.id.iv_level).setImageResource(R.drawable.icon_level_baiyin)
            in 9..13 -> requireView().findViewById<ImageView>(R.id.iv_level).setImageResource(R.drawable.icon_level_huangjin)
            in 14..18 -> requireView().findViewById<ImageView>(R.id.iv_level).setImageResource(R.drawable.icon_level_bojin)
            in 19..23 -> requireView().findViewById<ImageView>(R.id.iv_level).setImageResource(R.drawable.icon_level_zuanshi)
            in 24..28 -> requireView().findViewById<ImageView>(R.id.iv_level).setImageResource(R.drawable.icon_level_heiyao)
            in 29..33 -> requireView().findViewById<ImageView>(R.id.iv_level).setImageResource(R.drawable.icon_level_wangzhe)
            else -> requireView().findViewById<ImageView>(R.id.iv_level).setImageResource(R.drawable.icon_level_zuiqiang)
        }


        requireView().findViewById<TextView>(R.id.tv_star_level).text = data.level_name

        // The level row becomes visible only once sign-in info has arrived; refreshMemberUi hides
        // it again when logged out.
        requireView().findViewById<LinearLayout>(R.id.ll_level).visibility = View.VISIBLE
        // have_integra 1 shows the unread dot with one label; any other value hides the dot and
        // shows the other label.
        if (data.have_integra == 1) {
            requireView().findViewById<ImageView>(R.id.iv_level_unread).visibility = VISIBLE
            requireView().findViewById<TextView>(R.id.tv_level_text).text = "领取积分升级段位"
        } else {
            requireView().findViewById<ImageView>(R.id.iv_level_unread).visibility = GONE
            requireView().findViewById<TextView>(R.id.tv_level_text).text = "查看段位"
        }
    }

    /**
     * Empty bodies: this fragment ignores the data these interface callbacks deliver.
     */
    override fun showTopInfo(data: HomeTopInfoBean) {
    }

    override fun showCouponList(homeCouponBean: HomeCouponBean) {
    }

    override fun showMessageCount(count: Int) {
    }

    override fun showUnreadCount(count: Int?) {
    }

    /**
     * A null or zero coupon count hides the tip; a positive count shows it with the number, for
     * example 3 gives a tip containing 3. Either way a MineTabRedPointEvent carries the same
     * boolean to subscribers.
     */
    override fun showCouponCount(couponCountBean: CouponCountBean) {
        val couponCount = couponCountBean.coupon_count

        if (couponCount != null && couponCount > 0) {
            requireView().findViewById<TextView>(R.id.tv_coupon_tip).visibility = VISIBLE
            requireView().findViewById<TextView>(R.id.tv_coupon_tip).text =
                    "你有" + couponCountBean.coupon_count + "张优惠券未使用"
            EventBus.getDefault().post(MineTabRedPointEvent(true))
        } else {
            requireView().findViewById<TextView>(R.id.tv_coupon_tip).visibility = GONE
            EventBus.getDefault().post(MineTabRedPointEvent(false))
        }

    }

    override fun showBanners(productList: List<BannerProduct>) {
    }

    /**
     * Asks for a share picture of the index page with action -1. The card bean is passed as the
     * opaque data argument, which showMiniProgramCode casts back.
     */
    override fun showMemberCard(data: HomeMemberCardBean) {
        val map = mapOf("page" to "pages/index/index")
        mMiniProgramSharePresenter.loadSharePic(map, -1, data)
    }

    /**
     * Runs only while an activity is attached. It force-unwraps the member, so a member must be
     * present. data must be the HomeMemberCardBean passed from showMemberCard. The thumbnail URL
     * comes from the shopCoverKey preference, defaulting to empty.
     */
    override fun showMiniProgramCode(miniProgramCodeBean: MiniProgramCodeBean, action: Int, data: Any?) {
        activity?.let { activity ->
            val member = UserSession.getMember()!!
            val title = "我是" + member.nickname + "，欢迎进我的悟空健康小店看看！"
            val path = "pages/index/index?member_id=" + miniProgramCodeBean.mid
            val thumbUrl: String by Preference(AppConfig.shopCoverKey, "")
            val shareInfo = ShareInfoBean(title, "", path, thumbUrl, R.drawable.pic_wu_kong_share)
            val memberCard = data as HomeMemberCardBean
            val codeBitmap = miniProgramCodeBean.codeBitmap
            MemberCardDialog(activity, memberCard, shareInfo, codeBitmap).show()
        }
    }

    override fun showAdvertise(data: AdvertiseBean) {
    }

    override fun showSignInToday(data: SignInTodayBean) {

    }

    /**
     * Switches the logged-in and logged-out sections and runs before each refresh's requests. The
     * logged-out branch also zeroes the order badges and hides the coupon tip and level row. The
     * logged-in branch leaves the coupon tip to showCouponCount.
     */
    private fun refreshMemberUi() {
        updateUpgradeBanner()
        updateStoreMenuVisibility()
        if (UserSession.isLoggedIn) {
            requireView().findViewById<LinearLayout>(R.id.lly_member_info_holder).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lly_un_login_holder).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_my_wy_wallet).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_other_order).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_material_center).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_ceo_email).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.view_ceo_email).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tv_sell_order).text = "小店销售订单"
        } else {
            requireView().findViewById<LinearLayout>(R.id.lly_member_info_holder).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lly_un_login_holder).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_my_wy_wallet).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_other_order).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_coupon_tip).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_material_center).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_ceo_email).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_ceo_email).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tv_sell_order).text = "我的订单"
            for (badge in unreadGroups) {
                updateBadge(badge, 0)
            }
            requireView().findViewById<LinearLayout>(R.id.ll_level).visibility = View.GONE

        }
    }

    override fun showMemberInfo(data: MembersBean) {

    }

    /**
     * Caches the member for the VIP detail page and lets a HomePageActivity host update its renew
     * tip. The remaining steps adjust the bottom spacing, level text, shop URL, banner and
     * balance.
     */
    override fun showMembersDetail(data: MembersBean) {
        memberInfo = data
        if (activity is HomePageActivity) {
            (activity as HomePageActivity).updateRenewTip()
        }
        val layoutParams = requireView().findViewById<ImageView>(R.id.iv_queen_festive).layoutParams as MarginLayoutParams

        // The tighter branch needs diff_expired_at_day at or below 7 and no pending authorization.
        // Example: a value of 7 (or 0, or negative) gives 110dp of padding and a 100dp margin. A
        // value of 8 or null gives 40dp and 10dp.
        if (data.diff_expired_at_day != null && data.diff_expired_at_day!! <= 7 && !WKSSOUtil.isAuthorizationPending()) {
            requireView().findViewById<LinearLayout>(R.id.ll_content).setPadding(0, 0, 0, DisplayUtils.dpToPxInt(context, 110))
            layoutParams.bottomMargin = DisplayUtils.dpToPxInt(context, 100)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_content).setPadding(0, 0, 0, DisplayUtils.dpToPxInt(context, 40))
            layoutParams.bottomMargin = DisplayUtils.dpToPxInt(context, 10)
        }
        requireView().findViewById<ImageView>(R.id.iv_queen_festive).layoutParams = layoutParams
        val currentLevel = data.current_level.level
        // Fills the mine_vip_text format string with the current level.
        requireView().findViewById<TextView>(R.id.tv_level_value).text = String.format(getString(R.string.mine_vip_text), currentLevel)
        val shopUrlText: String = if (data.shop_url.startsWith("http")) data.shop_url else "http://" + data.shop_url
        shopUrl = shopUrlText
        requireView().findViewById<TextView>(R.id.tv_shop_url).text = shopUrlText
        updateUpgradeBanner()

        // Converts balance to a double and formats it with PriceFormatter; the result is shown
        // after a currency sign.
        requireView().findViewById<TextView>(R.id.tv_balance).text =
                "¥ " + PriceFormatter.formatBalance(data.balance.toDouble())
    }

    /**
     * Presenter errors from any action surface only as a short toast.
     */
    override fun showError(errorMsg: String, action: Int) {
        ToastHelper.showShortToast(errorMsg)
    }

    override fun showLastMonthRank(data: LastMonthRankBean) {
        this.lastMonthRank = data
    }


    /**
     * When the order statistics come back empty, the last-month rank is requested again.
     */
    override fun showEmptyStatistics() {
        mMinePresenter.loadLastMonthRank()
    }

    /**
     * Caches the bean for openPerformanceCenter. freeze and funding are shown unformatted, each
     * after a currency sign.
     */
    override fun showPerformance(data: PerformanceCenterBean) {
        this.performanceCenterBean = data
        requireView().findViewById<TextView>(R.id.tv_credited_money).text = "¥ " + data.freeze

        requireView().findViewById<TextView>(R.id.tv_accounted_money).text = "¥ " + data.funding


    }

    /**
     * A count of 0 hides the tip only if the CEO row was tapped. Otherwise it leaves the state set
     * in initView. A non-zero count shows the tip whatever the flag says, and is_department 1
     * picks one of two wordings around the count.
     */
    override fun showFeedback(feedbackMessageBean: FeedbackMessageBean) {
        if (feedbackMessageBean.count == 0) {
            if(mIsClickCEO) {
                requireView().findViewById<ImageView>(R.id.iv_email_unread).visibility =GONE
                requireView().findViewById<TextView>(R.id.tv_email_tip).visibility =GONE
            }
        } else {
            requireView().findViewById<ImageView>(R.id.iv_email_unread).visibility =VISIBLE
            requireView().findViewById<TextView>(R.id.tv_email_tip).visibility =VISIBLE
            requireView().findViewById<TextView>(R.id.tv_email_tip).text =
                if (feedbackMessageBean.is_department == 1) feedbackMessageBean.count.toString() + "条消息待回复" else "收到" + feedbackMessageBean.count.toString() + "条回复"
        }

    }

    /**
     * Uses nullable view lookups, so it does nothing when the view is gone. Example: 5 shows the
     * dot and a tip with 5; 0 or a negative count hides both.
     */
    private fun updateServiceUnread(count: Int) {
        if (count > 0) {
            view?.findViewById<ImageView>(R.id.iv_service_unread)?.visibility =VISIBLE
            view?.findViewById<TextView>(R.id.tv_service_tip)?.visibility =VISIBLE
            view?.findViewById<TextView>(R.id.tv_service_tip)?.text =
                    count.toString() + "条未读信息"
        } else {
            view?.findViewById<ImageView>(R.id.iv_service_unread)?.visibility =GONE
            view?.findViewById<TextView>(R.id.tv_service_tip)?.visibility =GONE
        }
    }

    /**
     * Delivered on the main thread. A finished login re-runs the full refresh so the tab switches
     * to the logged-in layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(refreshEvent: LoginFinishedEvent) {
        refreshIfLoggedIn()
    }

    /**
     * Shows each menu row whose entry has status 1, with its divider, and hides it otherwise.
     * Marks missing from menu_list leave their row as it was. my_fans has no divider. When logged
     * out or authorization is pending, the store and shopkeeper rows and dividers are hidden, but
     * the fans row is left untouched.
     */
    private fun updateStoreMenuVisibility() {
        if (UserSession.isLoggedIn && !WKSSOUtil.isAuthorizationPending()) {
            UserSession.getMember()?.let { member ->
                //常招小店
                val menuList = member.menu_list
                if (menuList != null) {
                    for (menu in menuList) {
                        //常招小店开关
                        if (menu.menu_mark == "counter_list") {
                            if (menu.status == 1) {
                                requireView().findViewById<LinearLayout>(R.id.ll_to_store).visibility = View.VISIBLE
                                requireView().findViewById<View>(R.id.view_line2).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.ll_to_store).visibility = View.GONE
                                requireView().findViewById<View>(R.id.view_line2).visibility = View.GONE
                            }
                        }

                        //我的店长
                        if (menu.menu_mark == "shopkeeper") {
                            if (menu.status == 1) {
                                requireView().findViewById<LinearLayout>(R.id.ll_to_my_shopkeeper).visibility = View.VISIBLE
                                requireView().findViewById<View>(R.id.view_line3).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.ll_to_my_shopkeeper).visibility = View.GONE
                                requireView().findViewById<View>(R.id.view_line3).visibility = View.GONE
                            }
                        }

                        //我的粉丝
                        if (menu.menu_mark == "my_fans") {
                            if (menu.status == 1) {
                                requireView().findViewById<LinearLayout>(R.id.ll_to_my_fans).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.ll_to_my_fans).visibility = View.GONE
                            }
                        }

                    }
                }

            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_to_store).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_to_my_shopkeeper).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_line2).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_line3).visibility = View.GONE
        }

    }

    /**
     * Bails out when detached, when the host is finishing, or when not added. The activity null
     * check comes first, so requireActivity cannot throw here. Logged in, eight requests go out,
     * and their answers may return in any order. Logged out, memberInfo is cleared so the VIP page
     * cannot open stale data.
     */
    private fun refreshIfLoggedIn() {
        if (activity == null || requireActivity().isFinishing || !isAdded) {
            return
        }
        refreshMemberUi()
        if (UserSession.isLoggedIn) {
            mHomePresenter.requestActivities()
            mPerformanceCenterPresenter.loadPerformanceCenter()
            mMembersPresenter.loadMembers(false)
            mMinePresenter.loadSystemList()
            mMinePresenter.loadLastMonthRank()
            mMinePresenter.loadFeedbackMessages()
            mHomePresenter.requestSignInInfo()
            //代金卷接口
            mHomePresenter.requestCouponCount()
        } else {
            memberInfo = null
        }
    }

    /**
     * 设置地址
     */
    private fun showSetAddressDialog() {
        // Shown by openPerformanceCenter when the member lacks a province or city. The go-to-setup
        // button calls openChooseAddress.
        WuKongAlterDialog.show(
                this@MineFragment.context,
                resources.getString(R.string.warn_desc_text),
                false,
                resources.getString(R.string.error_setup_address),
                false,
                "",
                null,
                false,
                getString(R.string.go_to_setup),
                ::openChooseAddress,
                false,
                false,
                false,
                false
        )

    }

    private fun openChooseAddress() {
        // Request code 5 is the one onActivityResult matches.
        AreaSelectionActivity.navigator.launch(this, 5)
    }

    /**
     * Ignored when logged out. An empty list zeroes all four badges. Otherwise statusAll maps to
     * index 0, tabDaily to 1, statusWaitPay2 to 2 and statusWaitDeliver to 3. Other statuses are
     * skipped, and a later entry with the same status overwrites an earlier one.
     */
    override fun showOrderStatistics(statics: List<OrderStatisticsBean>) {

        if (!UserSession.isLoggedIn) {
            return
        }
        if (statics.isEmpty()) {
            unreadGroups.forEach {
                updateBadge(it, 0)
            }
        } else {
            statics.forEach {
                when (it.status) {
                    OrderListTabFragment.FACTORY.statusAll -> {
                        updateBadge(unreadGroups[0], it.number)
                    }
                    OrderListTabFragment.FACTORY.tabDaily -> {
                        updateBadge(unreadGroups[1], it.number)
                    }
                    OrderListTabFragment.FACTORY.statusWaitPay2 -> {
                        updateBadge(unreadGroups[2], it.number)
                    }
                    OrderListTabFragment.FACTORY.statusWaitDeliver -> {
                        updateBadge(unreadGroups[3], it.number)
                    }
                }
            }
        }
    }

    /**
     * 0 hides the frame and both children. 1 to 99 shows the number as text. Above 99 shows the
     * image instead: for example, 120 hides the text and shows the image. A negative number is not
     * 0 or above 99, so it is shown as text.
     */
    private fun updateBadge(group: ViewGroup, number: Int) {
        val text = group.getChildAt(0) as TextView
        val image = group.getChildAt(1) as ImageView
        if (number == 0) {
            group.visibility = GONE
            text.visibility = GONE
            image.visibility = GONE
        } else {
            group.visibility = VISIBLE
            when {
                number > 99 -> {
                    text.visibility = View.GONE
                    image.visibility = View.VISIBLE
                }
                else -> {
                    image.visibility = View.GONE
                    text.visibility = View.VISIBLE
                    text.text = number.toString()
                }
            }
        }
    }

    /**
     * The method codes are the ones openRankOrLogin (1), openEmailOrLogin (4) and
     * openInviteOrLogin (5) send to loadMemberUrl, plus 2 for the supplier page. When isOpen is
     * false, or for any other code, nothing opens.
     */
    override fun showToggleState(isOpen: Boolean, method: Int) {
        if (isOpen) {
            when (method) {
                1 -> {
                    // 销量排行榜
                    openSalesRankPage()
                }
                2 -> {
                    // 供应商合作页
                    openSupplierPage()
                }
                4 -> {
                    // 投诉与建议
                    openEmailPage()
                }
                5 -> {
                    // 邀请好友
                    openInviteH5()
                }
            }
        }
    }

    override fun showError3(errorMsg: String, action: Int) {
        ToastHelper.showShortToast(errorMsg)
    }

    /**
     * Handles only request code 5 with RESULT_OK and non-null data. It raises areaChanged before
     * forwarding the code, and a missing extra forwards nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == Activity.RESULT_OK && requestCode == 5 && data != null -> {
                areaChanged = true
                val areaCode = data.getStringExtra(AreaSelectionActivity.PARAM_AREA_CODE)
                areaCode?.let(this::onAreaCodeSelected)
            }
        }
    }

    /**
     * An empty code sends no update. Otherwise the area_code field is sent to the personal-info
     * presenter.
     */
    private fun onAreaCodeSelected(areaCode: String) {
        if (areaCode.isNotEmpty()) {
            val map = mapOf("area_code" to areaCode)
            mPersonalInfoPresenter.updateMemberField("area_code", map)
        }
    }

    /**
     * Used by both the rank tap and the rank dialog action.
     */
    private fun openRankAfterLogin() {
        openRankOrLogin()
    }

    /**
     * h5BaseUrl serves as the base URL for the H5 pages. While it is null or empty,
     * loadMemberUrl is requested with code 1, and showToggleState handles code 1 by opening the
     * sales rank page.
     */
    private fun openRankOrLogin() {
        val title = WuKongApplication.instance.h5BaseUrl
        if (title == null || title.isEmpty()) {
            mWebMemberUrlPresenter.loadMemberUrl(true, 1)
        } else {
            openSalesRankPage()
        }
    }

    /**
     * Same pattern as openRankOrLogin with code 5. The login check is made by the tap handler, not
     * here.
     */
    private fun openInviteOrLogin() {
        val title = WuKongApplication.instance.h5BaseUrl
        if (title == null || title.isEmpty()) {
            mWebMemberUrlPresenter.loadMemberUrl(true, 5)
        } else {
            openInviteH5()
        }

    }

    /**
     * Same pattern with code 4; an empty base URL is treated like a missing one.
     */
    private fun openEmailOrLogin() {
        val title = WuKongApplication.instance.h5BaseUrl
        if (title == null || title.isEmpty()) {
            mWebMemberUrlPresenter.loadMemberUrl(true, 4)
        } else {
            openEmailPage()
        }
    }

    /**
     * Logged in, it opens help and customer service and returns; otherwise it opens login. The
     * force-unwrapped activity requires an attached fragment.
     */
    private fun openHelpOrLogin() {
        if (UserSession.isLoggedIn) {
            val intent = Intent()
            intent.setClass(activity!!, HelpAndCustomerServiceActivity::class.java)
            startActivity(intent)
            return
        }
        openLoginOption()
    }

    /**
     * The common fallback for gated taps when no session exists.
     */
    private fun openLoginOption() {
        startActivity(Intent(context, LoginOptionActivity::class.java))
    }

    /**
     * WebActivity receives the URL under the "url" extra. Callers append the token query
     * themselves before calling.
     */
    private fun openWebPage(url: String) {
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    /**
     * Does nothing while lastMonthRank is null. current_is_clink above 0 goes straight to the rank
     * page. Otherwise current_in_join above 0 shows last month's result: rank 1 to 3 get their own
     * icons, and other ranks the generic icon with the number. in_rank of 0 or less gets the
     * consolation content. Neither flag shows the in-progress dialog with false as the last
     * argument.
     */
    private fun showRankDialog() {
        val rankDialog: RotatingPromptDialog
        if (lastMonthRank != null) {
            if (lastMonthRank!!.current_is_clink > 0) {
                openRankAfterLogin()
            } else if (lastMonthRank!!.current_in_join > 0) {
                rankDialog = RotatingPromptDialog(context)
                rankDialog.setListener(RankDialogListener())
                if (lastMonthRank!!.in_rank > 0) {
                    when (lastMonthRank!!.rank) {
                        1 -> rankDialog.setContent(
                                "恭喜您上月排位获得第1名",
                                "击败%" + lastMonthRank!!.percent + "的掌柜",
                                "开启新比赛",
                                R.drawable.icon_homepage_ranking_no1,
                                true
                        )
                        2 -> rankDialog.setContent(
                                "恭喜您上月排位获得第2名",
                                "击败%" + lastMonthRank!!.percent + "的掌柜",
                                "开启新比赛",
                                R.drawable.icon_homepage_ranking_no2,
                                true
                        )
                        3 -> rankDialog.setContent(
                                "恭喜您上月排位获得第3名",
                                "击败%" + lastMonthRank!!.percent + "的掌柜",
                                "开启新比赛",
                                R.drawable.icon_homepage_ranking_no3,
                                true
                        )
                        else -> rankDialog.setContent(
                                "恭喜您上月排位获得第" + lastMonthRank!!.rank + "名",
                                "击败%" + lastMonthRank!!.percent + "的掌柜",
                                "开启新比赛",
                                R.drawable.icon_homepage_ranking_no,
                                true
                        )
                    }
                    rankDialog.show()
                } else {
                    rankDialog.setContent(
                            "你离本次上榜只差一丢丢",
                            "下次比赛加油哟",
                            "开启新比赛",
                            R.drawable.icon_homepage_ranking_regret,
                            true
                    )
                    rankDialog.show()
                }
            } else {
                rankDialog = RotatingPromptDialog(context)
                rankDialog.setListener(RankDialogListener())
                rankDialog.setContent("本月排位赛火热进行中", "", "点击进入", R.drawable.icon_bg_game_star, false)
                rankDialog.show()
            }
        }
    }

    /**
     * Inner so it can reach the fragment's presenter. The dialog's action button first requests
     * sale info, then opens the rank page or requests the base URL.
     */
    inner class RankDialogListener : RotatingPromptDialog.ActionListener {

        override fun onAction() {
            mMinePresenter.loadSaleInfo()
            openRankAfterLogin()
        }
    }

    /**
     * 打开设置页面
     */
    private fun openSetUp() {
        val intent = Intent()
        intent.setClass(activity!!, SetUpActivity::class.java)
        startActivity(intent)
    }

    /**
     * 打开邀请好友H5
     */
    private fun openInviteH5() {
        // When h5BaseUrl is null the method returns without opening anything. Pending
        // authorization selects the levelUp page over NewInviteForApp, giving base +
        // "/H5/#/levelUp?member_token=…&AntDevice=…".
        val baseUrl = WuKongApplication.instance.h5BaseUrl
        val mode = if (WKSSOUtil.isAuthorizationPending()) "levelUp" else "NewInviteForApp"
        val url = StringBuffer(baseUrl ?: return)
                .append("/H5/#/$mode")
                .append("?member_token=${UserSession.getToken()}")
                .append("&AntDevice=")
                .append(URLEncoder.encode(RetrofitManager.deviceInfo, "utf-8")).toString()
        openWebPage(url)
    }

    /**
     * 打开投诉与建议
     */
    private fun openEmailPage() {
        // Returns without opening when the base URL is null. An empty base is routed away earlier
        // by openEmailOrLogin. The hash path is used exactly as spelled.
        val baseUrl = WuKongApplication.instance.h5BaseUrl
        val url = StringBuffer(baseUrl ?: return)
                .append("/H5/#/Eamil")
                .append("?member_token=${UserSession.getToken()}")
                .append("&AntDevice=")
                .append(URLEncoder.encode(RetrofitManager.deviceInfo, "utf-8"))
                .toString()
        openWebPage(url)
    }

    /**
     * 打开销量排行榜
     */
    private fun openSalesRankPage() {
        // Same construction as openEmailPage with the salerank path; reached from openRankOrLogin
        // and showToggleState code 1.
        val baseUrl = WuKongApplication.instance.h5BaseUrl
        val url = StringBuffer(baseUrl ?: return)
                .append("/H5/#/salerank")
                .append("?member_token=${UserSession.getToken()}")
                .append("&AntDevice=")
                .append(URLEncoder.encode(RetrofitManager.deviceInfo, "utf-8"))
                .toString()
        openWebPage(url)
    }

    /**
     * 打开供应商合作页面
     */
    private fun openSupplierPage() {
        // Same construction with the Supplier path; reached only through showToggleState code 2.
        val baseUrl = WuKongApplication.instance.h5BaseUrl
        val url = StringBuffer(baseUrl ?: return)
                .append("/H5/#/Supplier")
                .append("?member_token=${UserSession.getToken()}")
                .append("&AntDevice=")
                .append(URLEncoder.encode(RetrofitManager.deviceInfo, "utf-8"))
                .toString()
        openWebPage(url)
    }

    /**
     * 打开绩效中心
     */
    private fun openPerformanceCenter() {
        // The address check comes before the URL check. Example: a member with a province but an
        // empty city gets the address dialog even when the performance URL is loaded.
        if (UserSession.getMember() == null
                || TextUtils.isEmpty(UserSession.getMember()?.province)
                || TextUtils.isEmpty(UserSession.getMember()?.city)
        ) {
            showSetAddressDialog()
        } else {
            if (performanceCenterBean == null || TextUtils.isEmpty(performanceCenterBean?.url)) {
                ToastHelper.showShortToast(getString(R.string.performance_center_not_ready))
            } else {
                // Appends the token and encoded device info as a fresh query string to the cached
                // URL.
                val url = performanceCenterBean?.url + "?member_token=${UserSession.getToken()}&AntDevice=" +
                        URLEncoder.encode(RetrofitManager.deviceInfo, "utf-8")
                openWebPage(url)
            }
        }

    }

    /**
     * 打开销售订单列表
     */
    private fun openSellOrderList(status: Int) {
        // Type 1 with the status index chosen by the tapped row.
        RetailOrderListActivity.start(context, 1, status)
    }

    /**
     * 打开售后列表
     */
    private fun openAfterSaleList() {
        AfterSaleListActivity.start(context)
    }

    /**
     * 打开会员等级详情
     */
    private fun openVipLevelDetail() {
        // Returns silently until showMembersDetail has run. The member is passed as a serializable
        // extra under "user_data".
        if (memberInfo == null) return
        val intent = Intent()
        intent.setClass(activity!!, VipLevelDetailActivity::class.java)
        val data = Bundle()
        data.putSerializable("user_data", memberInfo)
        intent.putExtras(data)
        startActivity(intent)
    }

    /**
     * 打开菜单链接
     */
    private fun openMenuLink(menuMark: String) {
        // The first entry whose menu_mark matches wins, and "?need_app_token=1" is appended to its
        // link. With no match or no menu list, nothing opens.
        val menuList = UserSession.getMember()?.menu_list
        if (menuList != null) {
            for (menuBean in menuList) {
                if (menuBean.menu_mark == menuMark) {
                    openWebPage(menuBean.link + "?need_app_token=1")
                    break
                }
            }
        }
    }

    /**
     * 代金券
     */
    private fun openCoupon() {
        activity?.apply {
            startActivity(Intent(this, MineCouponActivity::class.java))
        }
    }

    /**
     * Requires the image's drawable to be an AnimationDrawable, since the cast runs before the
     * visibility check. Entrance flag 1 shows the image and starts the animation; any other value
     * hides it and stops it.
     */
    override fun showActivities(data: HomeActivityBean) {
        this.homeActivity = data
        val animationDrawable =
                requireView().findViewById<ImageView>(R.id.iv_queen_festive).drawable as AnimationDrawable
        if (data.tmp_activity_show_entrance == 1) {
            requireView().findViewById<ImageView>(R.id.iv_queen_festive).visibility = VISIBLE
            animationDrawable.start()
        } else {
            requireView().findViewById<ImageView>(R.id.iv_queen_festive).visibility = GONE
            animationDrawable.stop()
        }
    }

    /**
     * 关于悟空
     */
    private fun openAboutPage() {
        RNPageActivity.start(requireActivity(), "AboutPage", "关于悟空")
    }

    /**
     * Width is the screen width minus 30dp, and height is 12.8% of that width. Example: 1080px
     * wide at 3x density gives 1080 − 90 = 990 and a height of 126. Logged in, the global config
     * must be non-null. Pending authorization loads the upgrade background, otherwise the invite
     * background. The wallet operation row follows the pending state whether or not the user is
     * logged in.
     */
    private fun updateUpgradeBanner() {
        val layoutParams = requireView().findViewById<ImageView>(R.id.iv_upgrade_or_invite).layoutParams
        layoutParams.width =
                DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPxInt(context, 30)
        layoutParams.height = (layoutParams.width * 0.128).toInt()
        requireView().findViewById<ImageView>(R.id.iv_upgrade_or_invite).layoutParams = layoutParams
        if (!UserSession.isLoggedIn) {
            requireView().findViewById<ImageView>(R.id.iv_upgrade_or_invite).visibility = View.GONE
        } else if (WKSSOUtil.isAuthorizationPending()) {
            requireView().findViewById<ImageView>(R.id.iv_upgrade_or_invite).visibility = View.VISIBLE
            Glide.with(this)
                    .load(WuKongApplication.instance.getGlobalConfig()!!.upgrade_my_bg)
                    .placeholder(R.drawable.mine_upgrade_bg_default)
                    .error(R.drawable.mine_upgrade_bg_default)
                    .into(requireView().findViewById<ImageView>(R.id.iv_upgrade_or_invite))
        } else {
            requireView().findViewById<ImageView>(R.id.iv_upgrade_or_invite).visibility = View.VISIBLE
            Glide.with(this)
                    .load(WuKongApplication.instance.getGlobalConfig()!!.invite_my_bg)
                    .placeholder(R.drawable.mine_invite_bg_default)
                    .error(R.drawable.mine_invite_bg_default)
                    .into(requireView().findViewById<ImageView>(R.id.iv_upgrade_or_invite))
        }
        if (WKSSOUtil.isAuthorizationPending()) {
            requireView().findViewById<LinearLayout>(R.id.ll_wallet_operation).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_wallet_divider).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_wallet_operation).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.view_wallet_divider).visibility = View.VISIBLE
        }
    }

    /** The shop's card to share, as the QR code opens it. */
    fun clickShareShop() {
        // A public entry point that simulates a tap on the QR icon, so the same login check and
        // member-card request chain runs.
        requireView().findViewById<ImageView>(R.id.iv_qr_code).performClick()
    }

    /**
     * Requires an attached context, since it is force-unwrapped. The copy-link tap calls this only
     * after shopUrl is set, so the clip holds the normalised shop URL before the confirmation
     * toast appears.
     */
    private fun copyShopLink() {
        val clipboardManager = this.context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("小店地址", shopUrl)
        clipboardManager.setPrimaryClip(clipData)
        ToastHelper.showShortToast("小店链接已复制")
    }
}
