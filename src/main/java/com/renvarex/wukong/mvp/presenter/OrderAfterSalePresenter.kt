/*
 * Loads a page of after-sale orders under a loading state; both paths restore content before
 * showing the orders or the error.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.OrderAfterSaleContract
import com.renvarex.wukong.net.RetrofitManager

class OrderAfterSalePresenter : BasePresenter<OrderAfterSaleContract.OrderAfterSaleContractView>() {

    /** Loads one page of orders; params carry page and limit. */
    fun requestAfterSaleOrders(params: Map<String, Any>) {
        view?.showLoading()
        val disposable = RetrofitManager.service.getAfterSaleOrders(params)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    view?.showContent()
                    // Null data throws here and lands in the error lambda, which calls showContent
                    // again before the error.
                    view?.showOrderList(it.data!!)
                }, {
                    view?.showContent()
                    view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
                })
        addDisposable(disposable)
    }

    /** Drops the view and stops the requests in flight. */
    fun release() = detachView()
}
