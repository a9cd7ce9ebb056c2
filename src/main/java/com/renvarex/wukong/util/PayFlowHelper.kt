/*
 * Runs an in-app payment that starts from H5 order data. startPay fetches the order detail and the
 * available pay types together, then shows a dialog to pick one. payOrder creates the order for
 * the chosen type and hands it to the WeChat SDK wrapper, the Alipay helper, or balance payment,
 * which may first ask for a security code. After the payment succeeds, the order's result URL
 * loads in the web page when the activity is a WebActivity. Every request picks its consumer or
 * member endpoint through WKSSOUtil.isConsumer, and the loading indicator runs on the activity at
 * the top of ActivityStack.
 */
package com.renvarex.wukong.util

import android.annotation.SuppressLint
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.H5PayDataBean
import com.renvarex.wukong.mvp.bean.PayOrderBean
import com.renvarex.wukong.mvp.bean.PayOrderDetailBean
import com.renvarex.wukong.mvp.bean.PayTypeBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.ui.activity.WebActivity
import com.renvarex.wukong.widget.SelectPayTypeDialog
import com.renvarex.wukong.widget.dialog.SafeCodeDialog
import app.media.AppHelper.isShowing as consumerCheckFlag
import com.renvarex.wukong.AppConfig
import app.error.ErrorHandler
import io.reactivex.Observable
import app.rx.bindToLifecycle
import com.renvarex.wukong.util.ActivityStack
import app.rx2.SchedulerUtils
import app.session.UserSession

object PayFlowHelper {

    /**
     * ioToMain is applied here, so the subscriber in payOrder runs on the main thread and can
     * touch dialogs and toasts directly.
     */
    private fun createPayOrder(map: Map<String, Any>): Observable<CommonResponse<PayOrderBean>> {
        return (if (WKSSOUtil.isConsumer(consumerCheckFlag())) {
            RetrofitManager.service.createPayOrderForConsumer(map)
        } else {
            RetrofitManager.service.createPayOrderForMember(map)
        }).compose(SchedulerUtils.ioToMain())
    }

    /**
     * No scheduler is applied here; startPay applies ioToMain once, after zipping this request
     * with the pay-type request.
     */
    private fun getPayOrderDetail(h5PayData: H5PayDataBean): Observable<CommonResponse<PayOrderDetailBean>> {
        val map = mapOf(
            "trade_no" to h5PayData.trade_no,
            "money" to h5PayData.money,
            "sense" to h5PayData.sense,
            "url" to h5PayData.url
        )
        return if (WKSSOUtil.isConsumer()) {
            RetrofitManager.service.getPayOrderDetailForConsumer(map)
        } else {
            RetrofitManager.service.getPayOrderDetailForMember(map)
        }
    }

    @SuppressLint("CheckResult")
    private fun payOrder(activity: BaseActivity, payType: Int, payOrderDetailBean: PayOrderDetailBean) {
        // The loading indicator goes on the activity at the top of the stack, while the payment
        // SDKs, dialogs and result page use the activity passed in.
        val currentActivity = ActivityStack.getCurrentActivity() as BaseActivity
        currentActivity.showLoading()
        var channelId = ""
        val payTypeList = payOrderDetailBean.payTypeList
        if (payTypeList != null) {
            // If several entries have the same pay type, the last one wins. channelId stays empty
            // when none matches or the list is null.
            for (payTypeBean in payTypeList) {
                if (payType == payTypeBean.payType) {
                    channelId = payTypeBean.channelId
                }
            }
        }
        // 该支付方式以另一种支付方式下单
        val realPayType = if (payType == AppConfig.PAY_TYPE_ALIAS) AppConfig.PAY_TYPE_ALIAS_ORDER else payType
        bindToLifecycle(
            createPayOrder(
                mapOf(
                    Pair("channel_id", channelId),
                    Pair("trade_no", payOrderDetailBean.trade_no),
                    Pair("pay_type", realPayType),
                    Pair("money", payOrderDetailBean.order_price),
                    Pair("sense", payOrderDetailBean.sense),
                    Pair("description", payOrderDetailBean.description),
                    Pair("is_app", "1")
                )
            ),
            currentActivity
        ).subscribe({ response ->
            currentActivity.dismissLoading()
            // The order response must carry data; the token and transactionId come from it.
            val payOrderBean = response.data!!
            if (realPayType == AppConfig.PAY_TYPE_WECHAT) {
                // The token is JSON object text, turned into a string-keyed map to pass to the
                // WeChat payment call.
                val type = object : TypeToken<HashMap<String, Any>>() {}.type
                val tokenMap: HashMap<String, Any> = Gson().fromJson(payOrderBean.token, type)
                val pay = WechatPayer()
                val context = activity.applicationContext
                pay.register(context, AppConfig.WECHAT_APP_ID)
                val wechatPayer = WechatPayer().prepare()
                wechatPayer.pay(tokenMap, object : WechatPayer.WechatPayCallback {
                    override fun onCancel() {
                        ToastUtil.showShortToast("支付取消")
                    }

                    override fun onError(errorCode: Int) {
                        // Only the three known codes show a message; any other error code is
                        // ignored silently.
                        if (errorCode == WechatPayer.notInstalledCode) {
                            ToastUtil.showShortToast("未安装微信或微信版本过低")
                        } else if (errorCode == WechatPayer.invalidParamCode) {
                            ToastUtil.showShortToast("参数错误")
                        } else if (errorCode == WechatPayer.failedCode) {
                            ToastUtil.showShortToast("支付失败")
                        }
                    }

                    override fun onSuccess() {
                        // Success on any channel leads to the same result URL from the order
                        // detail.
                        openWebPage(activity, payOrderDetailBean.url)
                    }
                })
            } else if (realPayType == AppConfig.PAY_TYPE_ALIPAY) {
                // The order token goes to the Alipay helper as it is; nothing is paid until
                // startPay is called below.
                val alipayHelper = AlipayHelper(activity, payOrderBean.token, object : AlipayHelper.PayCallback {
                    override fun onCancel() {
                        ToastUtil.showShortToast("支付取消")
                    }

                    override fun onError(resultCode: Int) {
                        if (resultCode == AlipayHelper.RESULT_NO_RESULT) {
                            ToastUtil.showShortToast("支付失败:支付结果解析错误")
                        } else if (resultCode == AlipayHelper.RESULT_NETWORK_ERROR) {
                            ToastUtil.showShortToast("支付失败:网络连接错误")
                        } else if (resultCode == AlipayHelper.RESULT_NOT_INSTALLED) {
                            ToastUtil.showShortToast("未安装支付宝或支付宝版本过低")
                        } else if (resultCode == AlipayHelper.RESULT_INSTALLED) {
                            ToastUtil.showShortToast("支付错误:支付宝支付失败")
                        } else {
                            ToastUtil.showShortToast("支付错误")
                        }
                    }

                    override fun onSuccess() {
                        openWebPage(activity, payOrderDetailBean.url)
                    }

                    // A pending result does nothing: no toast and no page load.
                    override fun onPending() {
                    }
                })
                alipayHelper.startPay()
            } else {
                // Every pay type other than WeChat and Alipay goes through balance confirmation,
                // which needs a logged-in member in UserSession.
                val securityMode = UserSession.getMember()!!.security_mode
                val hasSecurity = UserSession.getMember()!!.has_security
                // 开启了安全密码时先输入密码再确认支付
                if (securityMode == 1 && hasSecurity == 1) {
                    val dialog = SafeCodeDialog(activity)
                    dialog.setListener(object : SafeCodeDialog.CodeListener {
                        override fun onCodeEntered(pwd: String) {
                            dialog.dismiss()
                            confirmBalancePayment(activity, payOrderBean.transactionId, pwd, payOrderDetailBean.url)
                        }
                    })
                    dialog.show()
                } else {
                    // An empty password here makes confirmBalancePayment leave the password field
                    // out of the request.
                    confirmBalancePayment(activity, payOrderBean.transactionId, "", payOrderDetailBean.url)
                }
            }
        }, {
            currentActivity.dismissLoading()
            // A failure to create the order hides the loading indicator and shows the error
            // message from ErrorHandler.
            ToastUtil.showShortToast(ErrorHandler.getErrorMessage(it))
        })
    }

    private fun getPayTypeList(): Observable<CommonResponse<List<PayTypeBean>>> {
        val map = mapOf("product_type" to 4)
        return if (WKSSOUtil.isConsumer()) {
            RetrofitManager.service.getPayTypesForConsumer(map)
        } else {
            RetrofitManager.service.getPayTypesForMember(map)
        }
    }

    /**
     * For any other activity type, success leaves the screen as it is.
     */
    private fun openWebPage(activity: BaseActivity, url: String) {
        if (activity is WebActivity) {
            activity.loadInWebView(url)
        }
    }

    @SuppressLint("CheckResult")
    private fun confirmBalancePayment(activity: BaseActivity, transactionId: String, password: String, paySuccessUrl: String) {
        val params = HashMap<String, Any>()
        params["transaction_id"] = transactionId
        // The password key is sent only when the password is non-empty.
        if (password.length > 0) {
            params["password"] = password
        }
        activity.showLoading()
        val observable = if (WKSSOUtil.isConsumer()) {
            RetrofitManager.service.confirmBalancePayForConsumer(params)
        } else {
            RetrofitManager.service.confirmBalancePayForMember(params)
        }
        // Success does not read the response body; reaching onNext is enough to open the result
        // page.
        bindToLifecycle(observable, activity).compose(SchedulerUtils.ioToMain()).subscribe({
            activity.dismissLoading()
            openWebPage(activity, paySuccessUrl)
        }, {
            activity.dismissLoading()
            ToastUtil.showShortToast(ErrorHandler.getErrorMessage(it))
        })
    }

    private fun showSelectPayTypeDialog(activity: BaseActivity, payOrderDetailBean: PayOrderDetailBean) {
        // The pay-type list is copied before it goes to the dialog, so the dialog gets its own
        // list.
        val dialog = SelectPayTypeDialog(
            activity,
            payOrderDetailBean.order_price,
            payOrderDetailBean.payTypeList.toMutableList()
        )
        dialog.setOnSelectPayTypeListener(object : SelectPayTypeDialog.OnSelectPayTypeListener {
            override fun onSelectPayType(payType: Int, position: Int) {
                // Picking a type closes the dialog and starts payOrder at once; there is no
                // separate confirm step.
                dialog.setConfirmEnabled(true)
                dialog.dismiss()
                payOrder(activity, payType, payOrderDetailBean)
            }
        })
        dialog.show()
    }

    @SuppressLint("CheckResult")
    fun startPay(h5PayData: H5PayDataBean) {
        val currentActivity = ActivityStack.getCurrentActivity() as BaseActivity
        // showLoading is posted to the UI thread, so startPay can be called from any thread.
        currentActivity.runOnUiThread { currentActivity.showLoading() }
        // 同时获取订单详情和支付方式列表
        val zip = Observable.zip(
            getPayOrderDetail(h5PayData),
            getPayTypeList()
        ) { payOrderDetailData: CommonResponse<PayOrderDetailBean>, payTypeData: CommonResponse<List<PayTypeBean>> ->
            val payOrderDetailBean = payOrderDetailData.data!!
            val payTypeList = payTypeData.data!!
            // sense and description are taken from the H5 data and overwrite what the detail
            // response held; the fetched pay types replace the detail's list.
            payOrderDetailBean.sense = h5PayData.sense
            payOrderDetailBean.description = h5PayData.description
            payOrderDetailBean.payTypeList = payTypeList.toMutableList()
            payOrderDetailBean
        }
        bindToLifecycle(zip, currentActivity).compose(SchedulerUtils.ioToMain()).subscribe({ payOrderDetailBean ->
            currentActivity.dismissLoading()
            // The zipped detail, now carrying the pay types, is what the selection dialog and
            // payOrder work from.
            showSelectPayTypeDialog(currentActivity, payOrderDetailBean)
        }, {
            currentActivity.dismissLoading()
            ToastUtil.showShortToast(ErrorHandler.getErrorMessage(it))
        })
    }
}
