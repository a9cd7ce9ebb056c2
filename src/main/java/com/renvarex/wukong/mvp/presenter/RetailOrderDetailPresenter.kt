/*
 * Runs the actions of a retail order detail screen through OrderApiClient: cancelling review,
 * confirming, deleting, confirming receipt, closing, checking self status and loading the detail.
 * Each public method checks that the view is attached, subscribes and registers the subscription
 * with addDisposable, then routes each outcome to a private success or error helper. cancelReview,
 * confirmOrder and confirmOrderReceipt show loading first, and each of their helpers dismisses it.
 * Most error helpers report through showError5 with ErrorHandler's message and code.
 */
package com.renvarex.wukong.mvp.presenter

import api.OrderApiClient
import app.error.ErrorHandler
import app.view2.OrderDetailView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.IsSelfBean
import com.renvarex.wukong.mvp.bean.RetailOrderDetailBean

class RetailOrderDetailPresenter : BasePresenter<OrderDetailView>() {

    /**
     * Created lazily on the first request and shared by every method.
     */
    private val mHandle: OrderApiClient by lazy { OrderApiClient() }

    private fun handleCancelReviewSuccess(response: CommonResponse<*>) {
        view?.dismissLoading()
        view?.onOrderEmpty()
    }

    private fun handleCancelReviewError(e: Throwable) {
        view?.dismissLoading()
        // handleError is evaluated before getErrorCode, because Kotlin evaluates arguments left to
        // right.
        view?.showError5(ErrorHandler.handleError(e), ErrorHandler.getErrorCode())
    }

    private fun handleConfirmSuccess(response: CommonResponse<*>) {
        view?.dismissLoading()
        // Confirming the order and confirming receipt both end in onOrderReloaded, so the screen
        // reacts to either one the same way.
        view?.onOrderReloaded()
    }

    private fun handleConfirmError(e: Throwable) {
        view?.dismissLoading()
        view?.showError5(ErrorHandler.handleError(e), ErrorHandler.getErrorCode())
    }

    private fun handleDeleteOrderSuccess(response: CommonResponse<*>) {
        // Success only sets order loading to true. deleteOrder never shows loading, so nothing
        // is dismissed.
        view?.setOrderLoading(true)
    }

    private fun handleDeleteOrderError(e: Throwable) {
        // 出错时界面不做处理
    }

    private fun handleConfirmReceiptError(e: Throwable) {
        view?.dismissLoading()
        view?.showError5(ErrorHandler.handleError(e), ErrorHandler.getErrorCode())
    }

    private fun handleConfirmReceiptSuccess(response: CommonResponse<*>) {
        view?.dismissLoading()
        view?.onOrderReloaded()
    }

    private fun handleCloseOrderSuccess(response: CommonResponse<*>) {
        // Success only reports onOrderCancelled. closeOrder itself calls no showLoading, though
        // its error helper does dismiss loading.
        view?.onOrderCancelled()
    }

    private fun handleCloseOrderError(e: Throwable) {
        view?.dismissLoading()
        view?.showError5(ErrorHandler.handleError(e), ErrorHandler.getErrorCode())
    }

    private fun handleSelfCheck(response: CommonResponse<*>) {
        // data must be a non-null IsSelfBean, because the !! throws on null and the cast throws on
        // any other type.
        view?.showSelfStatus(response.data!! as IsSelfBean)
    }

    private fun handleSelfError(e: Throwable) {
        view?.dismissLoading()
        view?.showError5(ErrorHandler.handleError(e), ErrorHandler.getErrorCode())
    }

    private fun handleOrderDetail(response: CommonResponse<*>) {
        // The initial load always passes false as the second argument, while refreshOrderDetail
        // passes its caller's type instead.
        view?.showOrderDetail(response.data!! as RetailOrderDetailBean, false)
    }

    private fun handleOrderDetailError(e: Throwable) {
        // Detail errors use the fixed code -1000 instead of ErrorHandler.getErrorCode(), so the
        // view receives the same code for every failed detail load.
        view?.showError5(ErrorHandler.handleError(e), -1000)
    }

    private fun handleOrderDetailRefresh(type: Boolean, response: CommonResponse<*>) {
        // Both lookups fill the view through showOrderDetail, but only this one reads from
        // getRetailOrderDetailAlt and forwards type.
        view?.showOrderDetail(response.data!! as RetailOrderDetailBean, type)
    }

    private fun handleOrderDetailRefreshError(e: Throwable) {
        view?.showError5(ErrorHandler.handleError(e), -1000)
    }

    fun cancelReview(params: Map<String, Any>) {
        checkViewAttached()
        view?.showLoading()
        // This calls cancelReview; on success it hides loading and reports onOrderEmpty.
        addDisposable(mHandle.cancelReview(params).subscribe({
            handleCancelReviewSuccess(it)
        }, {
            handleCancelReviewError(it)
        }))
    }

    /**
     * Sends updateOrderStatus with the caller's params unchanged, and on success the view reloads
     * the order.
     */
    fun confirmOrder(params: Map<String, Any>) {
        checkViewAttached()
        view?.showLoading()
        addDisposable(mHandle.updateOrderStatus(params).subscribe({
            handleConfirmSuccess(it)
        }, {
            handleConfirmError(it)
        }))
    }

    fun deleteOrder(params: Map<String, Any>) {
        checkViewAttached()
        // This calls deleteOrder. Errors are swallowed by handleDeleteOrderError, so the view sees
        // nothing on failure.
        addDisposable(mHandle.deleteOrder(params).subscribe({
            handleDeleteOrderSuccess(it)
        }, {
            handleDeleteOrderError(it)
        }))
    }

    fun confirmOrderReceipt(params: Map<String, Any>) {
        checkViewAttached()
        view?.showLoading()
        addDisposable(mHandle.confirmOrderReceipt(params).subscribe({
            handleConfirmReceiptSuccess(it)
        }, {
            handleConfirmReceiptError(it)
        }))
    }

    fun closeOrder(params: Map<String, Any>) {
        checkViewAttached()
        addDisposable(mHandle.closeOrder(params).subscribe({
            handleCloseOrderSuccess(it)
        }, {
            handleCloseOrderError(it)
        }))
    }

    /**
     * 查询是否自营
     */
    fun querySelfStatus(params: Map<String, Any>) {
        checkViewAttached()
        addDisposable(mHandle.checkIsSelf(params).subscribe({
            handleSelfCheck(it)
        }, {
            handleSelfError(it)
        }))
    }

    /**
     * 获取订单详情
     */
    fun queryOrderDetail(params: Map<String, Any>) {
        checkViewAttached()
        // queryOrderDetail shows no loading, and neither of its helpers dismisses any.
        addDisposable(mHandle.getRetailOrderDetail(params).subscribe({
            handleOrderDetail(it)
        }, {
            handleOrderDetailError(it)
        }))
    }

    /**
     * 获取订单详情，type 原样传给界面
     */
    fun refreshOrderDetail(params: Map<String, Any>, type: Boolean) {
        checkViewAttached()
        // The success lambda captures type, which reaches the view unchanged.
        addDisposable(mHandle.getRetailOrderDetailAlt(params).subscribe({
            handleOrderDetailRefresh(type, it)
        }, {
            handleOrderDetailRefreshError(it)
        }))
    }
}
