/*
 * Shows the outcome of a recharge payment and, when asked to, polls the server until the payment
 * is confirmed or the wait ends. initData reads the trade details from the intent. loadData then
 * either refreshes members directly (noCheck) or sends a pay-state query through PaymentPresenter.
 * The presenter answers through setPaying: true stops polling and refreshes members, while false
 * starts a CountdownHelper interval that repeats the query. The success view appears only when a
 * UserInfoRefreshEvent arrives on EventBus. EventBus registration and presenter attachment happen
 * in initView and are undone in onDestroy.
 */
package com.renvarex.wukong.ui.activity

import android.os.Bundle
import android.view.View
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.PayOrderBean
import com.renvarex.wukong.mvp.presenter.PaymentPresenter
import com.renvarex.wukong.util.CountdownHelper
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import app.view2.PayOrderView
import app.event.UserInfoRefreshEvent
import kotlinx.android.synthetic.main.activity_recharge_success.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeSuccessActivity : BaseActivity(),PayOrderView {
    private var payType : String? = null
    private var tradeNo : String? = null
    private var recharge : String? = null
    /**
     * When true, loadData skips the pay-state query and refreshes members straight away.
     */
    private var noCheck = false
    /**
     * Becomes true once a query has been sent, so showError switches to the pending view only for
     * errors that follow a query.
     */
    private var paymentRequested = false
    private val payPresenter : PaymentPresenter by lazy { PaymentPresenter() }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.showShortToast(errorMsg)
        // After a failed query the screen settles on pending and any running poll is cancelled
        // instead of continuing.
        if (paymentRequested) {
            showPayPending()
            CountdownHelper.cancelTimer()
        }
    }

    override fun loadData() {
        if (noCheck){
            WKSSOUtil.refreshMembers()
        } else {
            queryPayStatus()
        }
    }

    override fun showPayOrder(data: PayOrderBean) {}

    /**
     * Back does nothing here, so the screen closes only through the commit button, which becomes
     * visible in the pending or success state.
     */
    override fun onBackPressed() {}

    override fun initData() {
        payType = intent.getStringExtra("payType")
        tradeNo = intent.getStringExtra("tradeNo")
        noCheck = intent.getBooleanExtra("noCheck",false)
        recharge = intent.getStringExtra("recharge")
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        payPresenter.attachView(this)
        // The loading state stays until showPayPending or showRechargeSuccess replaces it.
        cv_recharge_pay_states_view.showLoading()
        tv_recharge_commit.setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int = R.layout.activity_recharge_success

    private fun queryPayStatus() {
        val params = mutableMapOf<String,Any>()
        // Both extras must be present whenever noCheck is false, or these non-null assertions
        // throw.
        params["trade_no"] = tradeNo!!
        params["pay_type"] = payType!!
        params["sense"] = 4
        payPresenter.checkPayState(params)
        paymentRequested = true
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        payPresenter.detachView()
        // Disposes the polling interval so no further ticks run queryPayStatus after the screen is
        // gone.
        CountdownHelper.disposable?.dispose()
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState?.let {
            payType = it.getString("payType")
            tradeNo = it.getString("tradeNo")
            recharge = it.getString("recharge")
            noCheck = it.getBoolean("noCheck")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Null or empty strings are not saved, so onRestoreInstanceState reads null for them,
        // while noCheck is always saved.
        if (!payType.isNullOrEmpty()){
            outState.putString("payType",payType)
        }
        if (!tradeNo.isNullOrEmpty()) {
            outState.putString("tradeNo",tradeNo)
        }
        if (!recharge.isNullOrEmpty()) {
            outState.putString("recharge",recharge)
        }
        outState.putBoolean("noCheck",noCheck)
    }

    private fun showPayPending() {
        cv_recharge_pay_states_view.showWait()
        tv_recharge_state.text = getString(R.string.recharge_pay_pending_text)
        tv_recharge_commit.visibility = View.VISIBLE
    }

    private fun showRechargeSuccess(){
        cv_recharge_pay_states_view.showSuccess()
        tv_recharge_state.text = getString(R.string.recharge_success_text)
        tv_recharge_money.text = String.format(getString(R.string.recharge_success_num_text),recharge)
        tv_recharge_money.visibility = View.VISIBLE
        tv_recharge_commit.visibility = View.VISIBLE
    }

    /**
     * Delivered on the main thread, so the view updates in showRechargeSuccess are safe to make
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUserInfo(bean: UserInfoRefreshEvent) {
        showRechargeSuccess()
    }

    override fun setPaying(loading: Boolean) {
        if (loading) {
            CountdownHelper.disposable?.dispose()
            WKSSOUtil.refreshMembers()
        } else {
            // Keep polling the payment state; give up on tick 9
            if (CountdownHelper.disposable == null) {
                CountdownHelper.startInterval(5L, object : CountdownHelper.TickListener {
                    override fun onTick(second: Long) {
                        queryPayStatus()
                        // queryPayStatus has already run on this tick, so one last query is sent
                        // before the timer is cancelled.
                        if (second.toInt() == 9) {
                            showPayPending()
                            CountdownHelper.cancelTimer()
                        }
                    }
                })
            }
        }
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    companion object
}
