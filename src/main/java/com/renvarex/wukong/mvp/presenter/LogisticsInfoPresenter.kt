/*
 * Fetches an order's logistics records and whether an order can be urged, and forwards each result
 * to the attached OrderLogisticsView. Both requests subscribe on OrderApiClient and register the
 * subscription through addDisposable. Failures go through ErrorHandler, and the view gets its
 * message together with ErrorHandler.code.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.LogisticsBean
import app.view2.OrderLogisticsView
import app.error.ErrorHandler
import api.OrderApiClient

/**
 * @Des: 订单物流 presenter
 */

class LogisticsInfoPresenter : BasePresenter<OrderLogisticsView>() {

    private val mHandle by lazy { OrderApiClient() }

    /*订单物流*/
    fun requestLogistics(subOrderId: Int) {
        // The caller passes only the sub-order id, and it is wrapped here under the sub_order_id
        // key that getLogistics receives.
        val params = mapOf("sub_order_id" to subOrderId)
        val disposable = mHandle.getLogistics(params)
            .subscribe(
                { handleLogisticsSuccess(it) },
                { handleLogisticsError(it) }
            )
        addDisposable(disposable)
    }

    private fun handleLogisticsSuccess(it: CommonResponse<List<LogisticsBean>>) {
        // A detached view drops the list silently, and data must be non-null because of the !!
        // assertion.
        view?.showLogistics(it.data!!)
    }

    private fun handleLogisticsError(it: Throwable) {
        view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
    }

    /*订单是否可以催货*/
    fun requestOrderDelay(params: Map<String, Any?>) {
        val disposable = mHandle.getOrderDelay(params)
            .subscribe(
                {
                    view?.showDelayInfo(it.data!!)
                },
                { view?.showError(ErrorHandler.handleError(it), ErrorHandler.code) }
            )
        addDisposable(disposable)
    }

}
