/*
 * Fills a pay-success screen: loadOrderDetail fetches the retail order detail and loadPayAd
 * fetches an advertisement, each subscribed independently and tracked by the presenter.
 */
package com.renvarex.wukong.mvp.presenter

import api.OrderApiClient
import api.PaymentApi
import app.error.ErrorHandler
import app.view2.PaySuccessView
import com.renvarex.wukong.base.BasePresenter

class OrderPaySuccessPresenter : BasePresenter<PaySuccessView>() {
    private val payApi by lazy { PaymentApi() }
    private val orderApi by lazy { OrderApiClient() }

    fun loadOrderDetail(paramsMap: Map<String, Any>) {
        checkViewAttached()
        addDisposable(orderApi.getRetailOrderDetail(paramsMap)
            .subscribe({
                getView()?.apply {
                    hideLoading()
                    showOrderDetail(it.data!!)
                }
            }, {
                // On failure only the error is shown; hideLoading is reached only on the success
                // path.
                getView()?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
            }))
    }

    fun loadPayAd() {
        checkViewAttached()
        addDisposable(orderApi.getPaySuccessAd()
            .subscribe({
                // No loading state is touched for the ad request.
                getView()?.showSuccessAd(it.data!!)
            }, {
                // errors are ignored here
            }))
    }
}
