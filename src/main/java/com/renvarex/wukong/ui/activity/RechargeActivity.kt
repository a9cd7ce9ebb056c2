/*
 * Recharge screen: the user enters an amount, picks one of the payment channels the server offers,
 * and pays through WeChat or Alipay. loadData fetches the channels and shows their rows. Submit
 * validates the amount, then createOrder asks RechargePresenter for an order, showRecharge stores
 * its tradeNo and money, and requestPay asks PaymentPresenter for a pay order that showPayOrder
 * hands to the SDK. tradeNo and money are cleared on every amount edit and on most failures, so
 * the next submit creates a new order. After a WeChat payment, onResume polls the pay status
 * through setPaying for a few seconds.
 */
package com.renvarex.wukong.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.PayOrderBean
import com.renvarex.wukong.mvp.bean.PayTypeBean
import com.renvarex.wukong.mvp.bean.RechargeBean
import com.renvarex.wukong.mvp.presenter.PaymentPresenter
import com.renvarex.wukong.mvp.presenter.RechargePresenter
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.AlipayHelper
import com.renvarex.wukong.util.DecimalDigitsKeyListener
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.util.WechatPayer
import com.renvarex.wukong.widget.WuKongAlterDialog
import com.renvarex.wukong.widget.dialog.DisposableDialog

import com.renvarex.wukong.AppConfig
import app.rx2.SchedulerUtils
import app.view2.PayOrderView
import app.view2.RechargeView

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_recharge.*

class RechargeActivity : BaseActivity(), RechargeView, PayOrderView {
    override fun getLayoutId(): Int {
        return R.layout.activity_recharge
    }

    // True from the WeChat pay call until a WeChat callback or a loading dismissal clears it;
    // onResume, showError and setPaying branch on it.
    private var paying = false
    // Start of the polling window, set in onResume and compared against in setPaying.
    private var payStartTime = 0L
    // Holds the pay-type list request so onDestroy can dispose it.
    private var orderDisposable: Disposable? = null
    // Each loading dialog gets a dismiss listener that clears paying, so any dismissLoading call
    // also stops the polling loop in setPaying.
    override fun showLoading() {
        super<BaseActivity>.showLoading()
        loadingDialog?.setOnDismissListener(
            DisposableDialog.OnceDismissListener.wrap(DialogInterface.OnDismissListener { paying = false })
        )
    }


    private var payTypes: MutableList<PayTypeBean>? = null
    // Default only; initData replaces it with the global config value before the hint text and
    // submit checks use it.
    private var minRecharge = 10.00
    private var maxRecharge = 3000      // 微信最大支付金额
    // Alipay until a row click or the automatic WeChat click in loadData changes it.
    private var payType = AppConfig.alipayPayType
    // Empty means no order exists yet, so submit calls createOrder instead of requestPay.
    private var tradeNo: String = ""
    private var money: String = ""
    private val mPresenter by lazy { RechargePresenter() }
    private val mPayPresenter by lazy { PaymentPresenter() }

    // Both presenters are attached while the activity is constructed, so their views are set
    // before any request is made.
    init {
        mPresenter.attachView(this)
        mPayPresenter.attachView(this)
    }

    override fun showError3(errorMsg: String, errorCode: Int) = showError(errorMsg, errorCode)

    // Drops the pending order. During a payment the message is not shown; the loading dialog is
    // dismissed instead, which also clears paying.
    override fun showError(errorMsg: String, code: Int) {
        tradeNo = ""
        money = ""
        if (!paying) {
            ToastHelper.instance.show(errorMsg)
        } else {
            dismissLoading()
        }
    }

    // The SSO check picks which endpoint lists the channels. Both use the same params.
    override fun loadData() {
        showLoading()
        val params = mapOf(
            "product_type" to 3
        )
        val observable =
                if (WKSSOUtil.isForcedOrUnset())
                    RetrofitManager.service.getSsoPayTypeList(params)
                else
                    RetrofitManager.service.getPayTypeList(params)
        orderDisposable = observable.compose(SchedulerUtils.instance.ioToMain())
                .subscribe({ value ->
                    dismissLoading()
                    // The list is kept so requestPay can look up the channel id for the chosen
                    // payType.
                    payTypes = value.data as MutableList<PayTypeBean>?
                    payTypes?.forEach {
                        // Code 1 reveals the Alipay row and code 2 the WeChat row; other codes
                        // show nothing. Both rows start hidden in initView.
                        when (it.payType) {
                            1 -> {
                                ll_ali_pay.visibility = View.VISIBLE
                            }
                            2 -> {
                                ll_we_chat_pay.visibility = View.VISIBLE
                            }
                        }
                    }

                    // With no channels, submit stays hidden. If only WeChat is offered, its click
                    // is simulated so payType does not stay on the hidden Alipay default.
                    if (payTypes.isNullOrEmpty()) {
                        tv_submit.visibility = View.GONE
                    } else {
                        tv_submit.visibility = View.VISIBLE
                        if (ll_ali_pay.visibility == View.GONE) {
                            ll_we_chat_pay.performClick()
                        }
                    }

                }, { _ ->
                    dismissLoading()
                })
    }

    // Throws if the global config has not been loaded yet.
    override fun initData() {
        minRecharge = WuKongApplication.instance.globalConfig!!.minRecharge
    }

    override fun initView() {
        ll_ali_pay.visibility = View.GONE
        ll_we_chat_pay.visibility = View.GONE
        tv_submit.visibility = View.GONE
        et_money.filters = arrayOf(DecimalDigitsKeyListener())
        et_money.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Any edit drops the current order, so a changed amount is never paid against an old
            // trade number.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isEmpty()) {
                    iv_delete.visibility = View.GONE
                } else {
                    iv_delete.visibility = View.VISIBLE
                }
                money = ""
                tradeNo = ""
                updateSubmitState(s!!.toString())
            }

        })

        ll_ali_pay.setOnClickListener {
            payType = AppConfig.alipayPayType
            ll_ali_pay.setBackgroundResource(R.drawable.layout_border_review_reject)
            ll_we_chat_pay.setBackgroundResource(R.drawable.layout_border_default)
        }

        ll_we_chat_pay.setOnClickListener {
            payType = AppConfig.wechatPayType
            ll_we_chat_pay.setBackgroundResource(R.drawable.layout_border_review_reject)
            ll_ali_pay.setBackgroundResource(R.drawable.layout_border_default)
        }

        iv_delete.setOnClickListener {
            et_money.setText("")
        }

        // Checks run in order: blank input, below minimum, WeChat over the maximum, then create or
        // reuse an order. For example, 5000 is refused with WeChat but passes with Alipay. If an
        // order exists (tradeNo set), the button pays it again without creating a new one.
        tv_submit.setOnClickListener {
            val value = et_money.text.toString()
            when {
                value.isBlank() -> {
                    ToastHelper.instance.show("")
                }
                value.toDouble() < minRecharge -> {
                    ToastHelper.instance.show("充值金额最低不能少于${PriceFormatter.instance.formatBalance(minRecharge)}")
                }
                payType == AppConfig.wechatPayType && value.toDouble() > maxRecharge -> {
                    WuKongAlterDialog.show(
                        this,
                        message = "${maxRecharge}",
                        showLeftButton = false,
                        rightButtonText = ""
                    )
                }
                tradeNo.isEmpty() -> createOrder(value)
                else -> requestPay()
            }
        }

        val showText =
            "最低充值额度为${PriceFormatter.instance.formatBalance(minRecharge)}"

        val color = ForegroundColorSpan(resources.getColor(R.color.common_theme_color))
        val colopSpan = SpannableString(showText)
        // Index 7 is the length of the fixed prefix, so only the formatted amount after it takes
        // the theme color.
        colopSpan.setSpan(color, 7, showText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_mini_recharge_number.text = colopSpan

    }

    // The order is paid as soon as it is created, with no further user step.
    override fun showRecharge(data: RechargeBean) {
        tradeNo = data.trade_no
        money = data.money
        requestPay()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        mPayPresenter.detachView()
        orderDisposable?.dispose()
        dismissLoading()
        super.onDestroy()
    }

    // Coming back from the WeChat app while paying restarts the poll window and checks the status
    // once.
    override fun onResume() {
        super.onResume()
        if (paying) {
            showLoading()
            payStartTime = System.currentTimeMillis()
            queryPayStatus()
        }

    }

    // A failed check is retried every 1.5 seconds while less than 5000 ms have passed since
    // onResume and paying is still true. For example, checks at about 0, 1.5, 3 and 4.5 s; a
    // failure reported after 5 s dismisses the loading dialog. Success goes to the success screen
    // without further checks.
    override fun setPaying(paySucceed: Boolean) {
        if (paySucceed) {
            dismissLoading()
            openSuccessWithoutCheck()
        } else {
            if ((System.currentTimeMillis() - payStartTime) < 5000L && paying) {
                Handler().postDelayed({
                    queryPayStatus()
                }, 1500)
            } else {
                dismissLoading()
            }
        }

    }

    private fun queryPayStatus() {
        val params = mapOf(
            "trade_no" to tradeNo,
            "pay_type" to payType,
            "sense" to 4
        )
        mPayPresenter.checkPayState(params)
    }

    // Uses the channel id of the last listed pay type matching payType. If none matches, the id
    // stays empty.
    private fun requestPay() {
        var channelId = ""
        payTypes?.forEach {
            if (payType == it.payType) {
                channelId = it.channelId
            }
        }
        val params = mapOf(
            "channel_id" to channelId,
            "trade_no" to tradeNo,
            "pay_type" to payType,
            "money" to money,
            "sense" to 4,
            "description" to ""
        )
        mPayPresenter.createPayOrder(params)
    }

    // For WeChat, the token is a JSON object parsed into a map for the SDK, and paying is set so
    // onResume will poll. Alipay does not set paying and relies on its callback alone.
    override fun showPayOrder(data: PayOrderBean) {
        if (payType == AppConfig.wechatPayType) {
            val type = object : TypeToken<HashMap<String, Any>>() {}.type
            val tokenMap = Gson().fromJson<HashMap<String, Any>>(data.token, type)
            WechatPayer().register(applicationContext, AppConfig.wechatPayAppId)
            WechatPayer().prepare().pay(tokenMap, object : WechatPayer.WechatPayCallback {
                override fun onCancel() {
                    tradeNo = ""
                    money = ""
                    paying = false
                    ToastHelper.instance.show("")
                }

                override fun onError(errCode: Int) {
                    tradeNo = ""
                    money = ""
                    paying = false
                    when (errCode) {
                        WechatPayer.notInstalledCode ->
                            ToastHelper.instance.show("未安装微信或微信版本过低")
                        WechatPayer.otherErrorCode ->
                            ToastHelper.instance.show("")
                        WechatPayer.networkErrorCode ->
                            ToastHelper.instance.show("")
                    }
                }

                override fun onSuccess() {
                    paying = false
                    openSuccessWithTrade()
                }
            })
            paying = true
        } else if (payType == AppConfig.alipayPayType) {
            AlipayHelper(this@RechargeActivity, data.token, object : AlipayHelper.PayCallback {

                override fun onSuccess() {
                    openSuccessWithTrade()
                }

                override fun onPending() {}

                // Only tradeNo is cleared here, so the next submit creates a new order while money
                // keeps its old value.
                override fun onCancel() {
                    tradeNo = ""
                    ToastHelper.instance.show("")
                }

                override fun onError(errCode: Int) {
                    tradeNo = ""
                    money = ""
                    when (errCode) {
                        AlipayHelper.noResultCode -> {
                            ToastHelper.instance.show("")
                        }
                        AlipayHelper.networkErrorCode -> {
                            ToastHelper.instance.show("")
                        }
                        AlipayHelper.notInstalledCode -> {
                            ToastHelper.instance.show("未安装支付宝或支付宝版本过低")
                        }
                        AlipayHelper.installedCode -> {
                            ToastHelper.instance.show("")
                        }
                        else -> {
                            ToastHelper.instance.show("")
                        }
                    }
                }
            }).startPay()
        }
    }

    // The result comes back through showRecharge, or through showError on failure.
    private fun createOrder(value: String) {
        val params = mapOf(
            "money" to value,
            "pay_type" to payType
        )
        mPresenter.submitRecharge(params)
    }

    // Enabled only for a number at or above the minimum. With a minimum of 10, "9.5" and an empty
    // field disable it, and "10" enables it.
    private fun updateSubmitState(value: String) {
        tv_submit.isEnabled = value.toDoubleOrNull()?.let { it >= minRecharge } == true
    }

    // Passes the trade number, pay type and amount to the success screen, then closes this one.
    private fun openSuccessWithTrade() {
        val intent = Intent()
        intent.setClass(this, RechargeSuccessActivity::class.java)
        intent.putExtra("tradeNo", tradeNo)
        intent.putExtra("payType", payType.toString())
        intent.putExtra("recharge", money)
        startActivity(intent)
        finish()
    }

    // Used after polling has already seen success, so it sends the noCheck flag and the amount but
    // no trade number.
    private fun openSuccessWithoutCheck() {
        val intent = Intent()
        intent.setClass(this, RechargeSuccessActivity::class.java)
        intent.putExtra("noCheck", true)
        intent.putExtra("recharge", money)
        startActivity(intent)
        finish()
    }

}
