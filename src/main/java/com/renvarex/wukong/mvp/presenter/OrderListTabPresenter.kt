/*
 * Backs an order-list tab: list queries are returned straight from OrderApiClient for the caller
 * to subscribe to, while mutating actions such as delete, cancel review and status updates are
 * subscribed here. Each action's subscription is registered twice, with the presenter's
 * addDisposable and with the view's own addDisposable through apply, so either side can dispose
 * it. None of these actions calls showLoading; their callbacks only hide it, then report the
 * outcome to PageStateView if a view is still attached.
 */
package com.renvarex.wukong.mvp.presenter

import api.OrderApiClient
import app.error.ErrorHandler
import app.view2.PageStateView
import com.renvarex.wukong.base.BasePresenter

class OrderListTabPresenter : BasePresenter<PageStateView>() {
    private val orderApi by lazy { OrderApiClient() }

    /**
     * No view callbacks or disposable tracking happen here; whoever subscribes to the returned
     * call owns its result and its disposal.
     */
    fun getOrderListPage(paramsMap: Map<String, Any>) = orderApi.getOrderListPage(paramsMap)

    fun deleteOrder(paramsMap: Map<String, Any>) {
        checkViewAttached()
        addDisposable(
            orderApi.deleteOrder(paramsMap)
                .subscribe({
                    getView()?.apply {
                        hideLoading()
                        // After a successful delete the view is only told to refresh with
                        // setRefreshing(true); no item is removed locally here.
                        setRefreshing(true)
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

    fun getOrderList(paramsMap: Map<String, Any>) = orderApi.getOrderList(paramsMap)

    fun getOrderListByUser(paramsMap: Map<String, Any>) = orderApi.getOrderListByUser(paramsMap)

    fun cancelReview(paramsMap: Map<String, Any>, position: Int) {
        checkViewAttached()
        addDisposable(
            orderApi.cancelReview(paramsMap)
                .subscribe({
                    getView()?.apply {
                        hideLoading()
                        // position is only passed through to the view callback; it is not
                        // range-checked here.
                        onCountChanged(position)
                    }
                }, {
                    getView()?.apply {
                        showError(ErrorHandler.handleError(it), ErrorHandler.code)
                        hideLoading()
                    }
                })
                .apply { getView()?.addDisposable(this) }
        )
    }

    fun deleteSubOrder(paramsMap: Map<String, Any>, position: Int) {
        checkViewAttached()
        addDisposable(
            orderApi.deleteSubOrder(paramsMap)
                .subscribe({
                    getView()?.apply {
                        hideLoading()
                        // On success the same position goes to showTabIndex rather than to a
                        // row-level callback.
                        showTabIndex(position)
                    }
                }, {
                    getView()?.apply {
                        showError(ErrorHandler.handleError(it), ErrorHandler.code)
                        hideLoading()
                    }
                })
                .apply { getView()?.addDisposable(this) }
        )
    }

    fun updateOrderStatus(paramsMap: Map<String, Any>, position: Int) {
        checkViewAttached()
        addDisposable(
            orderApi.updateOrderStatus(paramsMap)
                .subscribe({
                    getView()?.apply {
                        hideLoading()
                        onStatusChanged(position)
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

    fun confirmOrderReceipt(paramsMap: Map<String, Any>) {
        checkViewAttached()
        addDisposable(
            orderApi.confirmOrderReceipt(paramsMap)
                .subscribe({
                    getView()?.apply {
                        hideLoading()
                        // This method takes no position, so the status-change callback always
                        // receives 0.
                        onStatusChanged(0)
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
