/*
 * Runs payment requests for PayOrderView: status checks, creating a pay order and completing a
 * payment, each subscribed here and tracked by the presenter. Several public methods are aliases
 * that forward to checkPayState, createPayOrder or subscribePaying, so these paths share the same
 * view callbacks.
 */
package com.renvarex.wukong.mvp.presenter

import api.PaymentApi
import app.error.ErrorHandler
import app.view2.PayOrderView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import io.reactivex.Observable

class PaymentPresenter : BasePresenter<PayOrderView>() {
    private val paymentApi by lazy { PaymentApi() }
    fun checkPayStatus(paramsMap: Map<String, Any>) = checkPayState(paramsMap)

    fun checkPayState(paramsMap: Map<String, Any>) {
        checkViewAttached()
        addDisposable(paymentApi.getPayState(paramsMap)
            .subscribe({
                // Only status 1 maps to setPaying(true); any other value, for example 0 or 2,
                // gives setPaying(false).
                getView()?.setPaying(it.data!!.status == 1)
            }, {
                getView()?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
            }))
    }

    fun createPayOrder(paramsMap: Map<String, Any>) {
        checkViewAttached()
        addDisposable(paymentApi.createPayOrder(paramsMap)
            .subscribe({
                getView()?.apply {
                    hideLoading()
                    showPayOrder(it.data!!)
                }
            }, {
                getView()?.apply {
                    hideLoading()
                    showError(ErrorHandler.handleError(it), ErrorHandler.code)
                }
            })
            .apply { getView()?.addDisposable(this) }
        )
    }

    /**
     * Same as pay below: both run createPayOrder with the given map.
     */
    fun requestPayOrder(paramsMap: Map<String, Any>) = createPayOrder(paramsMap)

    fun pay(paramsMap: Map<String, Any>) = createPayOrder(paramsMap)

    /** Pays an order from the wallet balance (PayByBalance); success sets the paying flag. */
    fun payByBalance(paramsMap: Map<String, Any>) = subscribePaying(paymentApi.confirmPayment(paramsMap))

    fun confirmPayment(paramsMap: Map<String, Any>) = subscribePaying(paymentApi.cancelPayment(paramsMap))

    /**
     * Shared by the payment-completion methods: whatever the response body holds, success only
     * hides loading and sets the paying flag, and the disposable is also registered with the view.
     */
    private fun subscribePaying(request: Observable<CommonResponse<Any>>) {
        checkViewAttached()
        addDisposable(request
            .subscribe({
                getView()?.apply {
                    hideLoading()
                    setPaying(true)
                }
            }, {
                getView()?.apply {
                    hideLoading()
                    showError(ErrorHandler.handleError(it), ErrorHandler.code)
                }
            })
            .apply { getView()?.addDisposable(this) }
        )
    }
}
