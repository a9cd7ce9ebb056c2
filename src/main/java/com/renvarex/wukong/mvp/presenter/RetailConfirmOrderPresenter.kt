/*
 * Submits a retail order in one of two ways: from the cart with generateRetailCartOrder, or
 * directly with generateRetailOrder. Both show loading first and hide it before the outcome
 * callback. Failures go to showError with ErrorHandler's message and code. Only the direct order
 * passes response data back to the view.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.RetailConfirmOrderContract
import com.renvarex.wukong.net.RetrofitManager

/**
 * 零售确认订单：购物车下单与直接下单
 */
class RetailConfirmOrderPresenter : BasePresenter<RetailConfirmOrderContract.View>() {

    fun commitCartOrder(params: Map<String, Any>) {
        view?.showLoading()
        val disposable = RetrofitManager.service.generateRetailCartOrder(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                view?.run {
                    hideLoading()
                    // The cart order's response body is not read; only success is reported.
                    onCommitSuccess()
                }
            }, {
                view?.run {
                    hideLoading()
                    showError(ErrorHandler.handleError(it), ErrorHandler.code)
                }
            })
        addDisposable(disposable)
    }

    fun commitDirectOrder(params: Map<String, Any>) {
        view?.showLoading()
        val disposable = RetrofitManager.service.generateRetailOrder(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                view?.run {
                    hideLoading()
                    // data must be non-null; a null one throws after hideLoading.
                    onGenerateOrderSuccess(it.data!!)
                }
            }, {
                view?.run {
                    hideLoading()
                    showError(ErrorHandler.handleError(it), ErrorHandler.code)
                }
            })
        addDisposable(disposable)
    }
}
