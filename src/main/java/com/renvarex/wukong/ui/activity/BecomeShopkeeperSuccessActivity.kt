/*
 * Shows the result of a shopkeeper upgrade and then offers a gift pack. initData reads the trade
 * number, pay type, sense and check flag from the extras that start writes (startSimple writes
 * none). loadData then either shows success at once when no trade number arrived, or shows a
 * loading state and either checks payment or refreshes members. Payment results arrive through
 * setPaying and showError, which drive a polling countdown and the failed state, while a
 * UserInfoRefreshEvent ends the wait with the VIP success view. Gift data goes from loadGift into
 * showGift, whose dialogs lead to submitApply and, through onGiftClaimed, back to the home page.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.GiftBean
import com.renvarex.wukong.mvp.bean.PayOrderBean
import com.renvarex.wukong.mvp.presenter.BecomeShopkeeperSuccessPresenter
import com.renvarex.wukong.mvp.presenter.PaymentPresenter
import com.renvarex.wukong.util.CountdownHelper
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.dialog.GiftPackDialog
import com.renvarex.wukong.widget.dialog.ToUseDialog
import app.media.AppHelper
import app.view2.GiftView
import app.view2.PayOrderView
import app.event.DualFlagEvent
import app.event.HomeTabEvent
import app.event.UserInfoRefreshEvent
import kotlinx.android.synthetic.main.become_shopkeeper_success_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.session.UserSession

/**
 * 成为店主 - 支付成功 / 等待支付 / 领取礼包 页面
 */
class BecomeShopkeeperSuccessActivity : BaseActivity(),
    GiftView, PayOrderView {

    companion object {
        /**
         * Used when an order exists: initData reads the four extras back, and needCheckOrder
         * decides whether loadData checks the payment state or only refreshes members.
         */
        fun start(activity: Activity, tradeNo: String, payType: String, sense: Int, needCheckOrder: Boolean) {
            val intent = Intent(activity, BecomeShopkeeperSuccessActivity::class.java)
            intent.putExtra("trade_no", tradeNo)
            intent.putExtra("pay_type", payType)
            intent.putExtra("sense", sense)
            intent.putExtra("need_check_order", needCheckOrder)
            activity.startActivity(intent)
        }

        /**
         * Starts with no extras, so tradeNo is null and loadData takes the immediate-success path.
         */
        fun startSimple(context: Context) {
            val intent = Intent(context, BecomeShopkeeperSuccessActivity::class.java)
            context.startActivity(intent)
        }
    }

    var tradeNo: String? = ""
    var payType: String? = ""
    var senseValue: Int? = 0
    /**
     * Level sent as "type" to both presenters and passed to both dialogs: levelThree while
     * authorization is pending, otherwise levelFour. refreshUserInfo recomputes it.
     */
    var sense = getSenseType()

    private var needCheckOrder = false
    private val mPayPresenter by lazy { PaymentPresenter() }
    private val mPresenter by lazy { BecomeShopkeeperSuccessPresenter() }

    /**
     * Runs at construction, before onCreate, so both presenters are bound to this view before any
     * request is made.
     */
    init {
        mPayPresenter.attachView(this)
        mPresenter.attachView(this)
        EventBus.getDefault().post(HomeTabEvent(0))
    }

    override fun onGiftClaimed() {
        backToHome()
    }

    override fun showError(errorMsg: String, code: Int) {
        ToastHelper.showMessage(errorMsg)
        // Only errors that come after a payment check was sent switch to the failed state and stop
        // polling; other errors just show a toast.
        if (orderSubmitted) {
            showPaymentFailed()
            CountdownHelper.cancelTimer()
        }
    }

    override fun showGift(data: GiftBean?) {
        // Nothing is shown for a null bean or an empty gift list.
        if (data != null && !data.data.isNullOrEmpty()) {
            val dialog = ToUseDialog(this, sense)
            dialog.setOnUseListener(object : ToUseDialog.OnUseListener {
                override fun onUse() {
                    dialog.dismiss()
                    val giftDialog = GiftPackDialog(this@BecomeShopkeeperSuccessActivity, sense, data.data!!.toMutableList())
                    giftDialog.listener = object : GiftPackDialog.UseVipClickListener {
                        override fun onUseVip() {
                            giftDialog.dismiss()
                            // The result of this apply request arrives as onGiftClaimed, which
                            // returns to the home page.
                            requestShopkeeperStatus()
                        }
                    }
                    giftDialog.show()
                }
            })
            dialog.show()
        }
    }

    override fun loadData() {
        // A null or empty trade number, as after startSimple, means there is no order to follow.
        if (tradeNo.isNullOrEmpty()) {
            pay_states_view.showSuccess()
            tv_account.text = "你的登录账号：${UserSession.getMember()!!.mobile}"
            requestUpgradeStatus()
            return
        }
        pay_states_view.showLoading()
        tv_text.text = "正在为您升级"
        tv_account.visibility = View.GONE
        tv_open_shop.visibility = View.GONE
        if (needCheckOrder) {
            requestPayment()
        } else {
            WKSSOUtil.refreshMembers()
        }
    }

    override fun getLayoutId(): Int = R.layout.become_shopkeeper_success_activity

    override fun initData() {
        tradeNo = intent.getStringExtra("trade_no")
        payType = intent.getStringExtra("pay_type")
        needCheckOrder = intent.getBooleanExtra("need_check_order", false)
        senseValue = intent.getIntExtra("sense", 0)
    }

    override fun initView() {
        tv_open_shop.setOnClickListener {
            backToHome()
        }
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this page
    }

    override fun onDestroy() {
        mPayPresenter.detachView()
        mPresenter.detachView()
        CountdownHelper.disposable?.dispose()
        super.onDestroy()
    }

    private var orderSubmitted = false

    /**
     * Each call sends the trade number, pay type and sense, and the !! on all three assumes
     * initData found them. The flag is set after the first send, so every later showError counts
     * as a payment failure.
     */
    private fun requestPayment() {
        val param = mapOf<String, Any>(
            Pair("trade_no", tradeNo!!),
            Pair("pay_type", payType!!),
            Pair("sense", senseValue!!)
        )
        mPayPresenter.checkPayState(param)
        orderSubmitted = true
    }

    private fun requestShopkeeperStatus() {
        val param = mapOf<String, Any>("type" to sense)
        mPresenter.submitApply(param, true)
    }

    private fun requestUpgradeStatus() {
        val param = mapOf<String, Any>("type" to sense)
        mPresenter.loadGift(param, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUserInfo(bean: UserInfoRefreshEvent) {
        // Ignored while authorization is still pending, so the loading view stays up until a later
        // refresh finds it finished.
        if (!WKSSOUtil.isAuthorizationPending()) {
            tv_text.visibility = View.VISIBLE
            tv_text.text = "恭喜您，升级为VIP掌柜"
            tv_account.visibility = View.INVISIBLE
            tv_open_shop.visibility = View.VISIBLE
            tv_open_shop.text = "回到小店"
            pay_states_view.showSuccess()
            // Recomputed because the pending state has changed since the field was first set,
            // which moves the gift request to levelFour.
            sense = getSenseType()
            requestUpgradeStatus()
            EventBus.getDefault().post(DualFlagEvent())
        }
    }

    override fun showPayOrder(data: PayOrderBean) {
    }

    /**
     * True means payment went through, so polling stops and member data is refreshed. False starts
     * polling at an interval of 5, but only when no disposable is held, so repeated false results
     * do not stack timers.
     */
    override fun setPaying(isPaying: Boolean) {
        if (isPaying) {
            CountdownHelper.disposable?.dispose()
            WKSSOUtil.refreshMembers()
        } else {
            if (CountdownHelper.disposable == null) {
                CountdownHelper.startInterval(5, object : CountdownHelper.TickListener {
                    override fun onTick(tick: Long) {
                        requestPayment()
                        // Each tick sends the payment check again; when the helper reports tick 9,
                        // polling gives up, shows the waiting state and cancels the timer.
                        if (tick.toInt() == 9) {
                            showPaymentFailed()
                            CountdownHelper.cancelTimer()
                        }
                    }
                })
            }
        }
    }

    /**
     * Shows the waiting view with the pay hint and the return button, and refreshes members again.
     */
    private fun showPaymentFailed() {
        WKSSOUtil.refreshMembers()
        pay_states_view.showWait()
        tv_text.visibility = View.VISIBLE
        tv_text.text = getString(R.string.business_become_shopkeeper_pay_hint)
        tv_account.visibility = View.INVISIBLE
        tv_open_shop.visibility = View.VISIBLE
    }

    fun getSenseType(): Int {
        return if (WKSSOUtil.isAuthorizationPending()) {
            AppHelper.levelThree
        } else {
            AppHelper.levelFour
        }
    }

    /**
     * Finishes this page before opening HomePageActivity, so this page is not left in the back
     * stack under home.
     */
    private fun backToHome() {
        finish()
        val intent = Intent(this, HomePageActivity::class.java)
        startActivity(intent)
    }
}
