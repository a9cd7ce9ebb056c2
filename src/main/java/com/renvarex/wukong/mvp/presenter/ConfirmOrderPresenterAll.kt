/*
 * Presenter for the order-confirmation screen: each public method runs BasePresenter's attachment
 * check, subscribes to one call on one of seven lazily created API handles, and registers the
 * resulting disposable with the presenter and, in most methods, with the view. Results arrive in
 * private success and failure callbacks, which do nothing while the view is null. Otherwise they
 * usually hide loading and cast the response data to the bean type that the matching show method
 * takes. Failures go either to showError with ErrorHandler's code or to showToast with
 * ErrorHandler's message. Only generateOrder and loadCoupon call showLoading themselves, yet most
 * callbacks still hide loading.
 */
package com.renvarex.wukong.mvp.presenter

import api.AddressApi
import api.AppConfigApi
import api.CouponApi
import api.OrderApiClient
import api.PaymentApi
import api.RemoteRepository
import api.WukongApi
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.AbroadBean
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.CouponInstructionBean
import com.renvarex.wukong.mvp.bean.DailySaleOrderRespondBean
import com.renvarex.wukong.mvp.bean.GenerateOrderBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.PayOrderBean
import com.renvarex.wukong.mvp.bean.PayStateBean
import com.renvarex.wukong.mvp.bean.PreConfirmOrderData
import com.renvarex.wukong.mvp.bean.RemarksBean
import com.renvarex.wukong.mvp.bean.WuKongGroupDefaultAddressBean
import app.view2.ConfirmOrderView
import app.error.ErrorHandler

/**
 *    desc   : 提交订单
 */
class ConfirmOrderPresenterAll : BasePresenter<ConfirmOrderView>() {

    /**
     * Each handle is built on first access through Kotlin's lazy delegate, so screens that never
     * call a given request never create its API object.
     */
    val dailySaleModelHandle by lazy { WukongApi() }

    val payHandle by lazy { PaymentApi() }

    val orderHandle by lazy { OrderApiClient() }

    val memberHandle by lazy { RemoteRepository() }

    val addressHandle by lazy { AddressApi() }

    val handle by lazy { CouponApi() }

    val orderLabelHandle by lazy { AppConfigApi() }

    /**
     * 核对支付信息
     */
    fun confirmPayment(params: Map<String, Any>) {
        // This check runs before the request is built, so nothing is subscribed for a presenter
        // that fails it.
        checkViewAttached()

        // Success and failure lead to onSubmitSucceeded and onSubmitFailed, so a success hides
        // loading and shows the empty state, and a failure shows a toast.
        val disposable = payHandle.cancelPayment(params)
            .subscribe(this::onSubmitSucceeded, this::onSubmitFailed)

        // The same disposable is handed both to the view and to the presenter's own collection, so
        // either side can end the subscription.
        view?.bindDisposable(disposable)

        addDisposable(disposable)
    }

    /**
     * 取消订单
     */
    fun cancelOrder(params: Map<String, Any>) {
        checkViewAttached()

        // Results go to onDeleteSucceeded and onDeleteFailed, which behave the same as the submit
        // callbacks: empty state on success, toast on failure.
        val disposable = payHandle.confirmPayment(params)
            .subscribe(this::onDeleteSucceeded, this::onDeleteFailed)

        view?.bindDisposable(disposable)

        addDisposable(disposable)
    }

    /**
     * 获取海淘费用明细
     */
    fun loadAbroad(params: Map<String, Any>) {
        checkViewAttached()

        val disposable = orderHandle.getAbroadInfo(params)
            .subscribe(this::onAbroadLoaded, this::onAbroadFailed)
        view?.bindDisposable(disposable)
        addDisposable(disposable)
    }

    /**
     * 获取每日销售订单
     */
    fun loadDailySale(params: Map<String, Any>) {
        checkViewAttached()

        val disposable = dailySaleModelHandle.getDailySaleOrders(params)
            .subscribe(this::onDailySaleLoaded, this::onDailySaleFailed)
        view?.bindDisposable(disposable)
        addDisposable(disposable)
    }

    /**
     * 生成订单
     */
    fun generateOrder(params: Map<String, Any>) {

        checkViewAttached()
        // Loading is shown here because onGenerateOrderLoaded and onGenerateOrderFailed both hide
        // it, so each outcome clears the indicator.
        view?.showLoading()

        val disposable = orderHandle.generateOrder(params)
            .subscribe(this::onGenerateOrderLoaded, this::onGenerateOrderFailed)

        // Unlike most requests, this disposable is kept only by the presenter and is not bound to
        // the view.
        addDisposable(disposable)
    }

    /**
     * 获取优惠券说明
     */
    fun loadCoupon() {
        checkViewAttached()
        view?.showLoading()

        // The request takes no parameters, and its disposable is also kept only by the presenter.
        val disposable = handle.getCouponInstructions()
            .subscribe(this::onCouponLoaded, this::onCouponFailed)
        addDisposable(disposable)
    }

    /**
     * 获取海淘费用明细
     */
    fun loadAbroadDetail(params: Map<String, Any>) {
        checkViewAttached()

        val disposable = orderHandle.getAbroadDetail(params)
            .subscribe(this::onAbroadDetailLoaded, this::onAbroadDetailFailed)

        view?.bindDisposable(disposable)
        addDisposable(disposable)
    }

    /**
     * 获取用户信息
     */
    fun loadMembers() {
        checkViewAttached()

        val disposable = memberHandle.getMemberInfo()
            .subscribe(this::onMembersLoaded, this::onMembersFailed)

        view?.bindDisposable(disposable)
        addDisposable(disposable)
    }

    /**
     * 获取订单标签列表
     */
    fun loadAddressList() {
        checkViewAttached()

        // The result goes to onAddressListLoaded, which expects a list of RemarksBean from
        // getRemarks, not address data.
        val disposable = orderLabelHandle.getRemarks()
            .subscribe(this::onAddressListLoaded, this::onAddressListFailed)

        view?.bindDisposable(disposable)
        addDisposable(disposable)
    }

    /**
     * 获取支付订单
     */
    fun loadPayOrder(params: Map<String, Any>) {
        checkViewAttached()

        val disposable = orderHandle.getPayOrder(params)
            .subscribe(this::onPayOrderLoaded, this::onPayOrderFailed)
        view?.bindDisposable(disposable)
        addDisposable(disposable)
    }

    /**
     * 查询支付状态
     */
    fun queryPayState(params: Map<String, Any>) {
        checkViewAttached()

        val disposable = payHandle.getPayState(params)
            .subscribe(this::onPayStateLoaded, this::onPayStateFailed)
        view?.bindDisposable(disposable)
        addDisposable(disposable)
    }

    /**
     * 获取预下单
     */
    fun loadPreOrder(params: Map<String, Any>, isAbroad: Boolean) {

        checkViewAttached()

        // isAbroad is captured in the lambda for each call, so every response is shown with the
        // flag from the request that produced it.
        val disposable = orderHandle.getPreConfirmOrder(params)
            .subscribe({ onPreOrderLoaded(isAbroad, it) }, this::onPreOrderFailed)

        view?.bindDisposable(disposable)

        addDisposable(disposable)
    }

    /**
     * 获取默认地址
     */
    fun loadDefaultAddress() {
        checkViewAttached()
        val disposable = addressHandle.getDefaultAddress()
            .subscribe(this::onDefaultAddressLoaded, this::onDefaultAddressFailed)
        view?.bindDisposable(disposable)
        addDisposable(disposable)
    }

    /**
     * Success callbacks like this one run only while a view is attached, because view?.run skips
     * the block when view is null.
     */
    private fun onDeleteSucceeded(response: CommonResponse<*>) {
        view?.run {
            hideLoading()
            showEmpty()
        }
    }

    private fun onAbroadLoaded(response: CommonResponse<*>) {
        view?.run {
            hideLoading()
            // data!! throws a NullPointerException when the response has no data, and the cast
            // throws a ClassCastException when the data is not an AbroadBean. The other success
            // callbacks follow the same pattern with their own bean types.
            showAbroad(response.data!! as AbroadBean)
        }
    }

    private fun onAbroadFailed(e: Throwable) {
        view?.run {
            // Kotlin evaluates arguments left to right, so ErrorHandler.code is read only after
            // handleError(e) has run for this error. Every showError call in this class depends on
            // that order.
            showError(
                ErrorHandler.handleError(e),
                ErrorHandler.code
            )
            hideLoading()
        }
    }


    private fun onDailySaleLoaded(response: CommonResponse<*>) {
        view?.run {
            hideLoading()
            showDailySaleOrder(response.data!! as DailySaleOrderRespondBean)
        }
    }

    private fun onDailySaleFailed(e: Throwable) {
        view?.run {
            hideLoading()
            showError(
                ErrorHandler.handleError(e),
                ErrorHandler.code
            )
        }
    }

    private fun onGenerateOrderLoaded(response: CommonResponse<*>) {
        view?.run {
            hideLoading()
            showGenerateOrder(response.data!! as GenerateOrderBean)
        }
    }

    private fun onGenerateOrderFailed(e: Throwable) {
        view?.run {
            hideLoading()
            showError(
                ErrorHandler.handleError(e),
                ErrorHandler.code
            )
        }
    }

    private fun onCouponLoaded(response: CommonResponse<*>) {
        view?.run {
            hideLoading()
            showCouponInstruction(response.data!! as CouponInstructionBean)
        }
    }

    private fun onCouponFailed(e: Throwable) {
        view?.run {
            hideLoading()
            showError(
                ErrorHandler.handleError(e),
                ErrorHandler.code
            )
        }
    }

    private fun onAbroadDetailLoaded(response: CommonResponse<*>) {
        view?.run {
            hideLoading()
            showAbroadDetail(response.data!! as AbroadBean)
        }
    }

    private fun onAbroadDetailFailed(e: Throwable) {
        view?.run {
            showError(
                ErrorHandler.handleError(e),
                ErrorHandler.code
            )
            hideLoading()
        }
    }

    private fun onMembersLoaded(response: CommonResponse<*>) {
        view?.run {
            hideLoading()
            showMembers(response.data!! as MembersBean)
        }
    }

    private fun onMembersFailed(e: Throwable) {
        view?.run {
            hideLoading()
            // Member-info failures appear as a toast with no error code, unlike the showError path
            // used for abroad and order data.
            showToast(ErrorHandler.handleError(e))
        }
    }

    private fun onAddressListLoaded(response: CommonResponse<*>) {
        view?.run {
            // This callback does not call hideLoading, so any loading state shown by the caller
            // stays visible after the remarks arrive.
            showRemarks(response.data!! as ArrayList<RemarksBean>)
        }
    }

    private fun onAddressListFailed(e: Throwable) {
        view?.run {
            hideLoading()
            showError(
                ErrorHandler.handleError(e),
                ErrorHandler.code
            )
        }
    }

    private fun onPayOrderLoaded(response: CommonResponse<*>) {
        view?.run {
            hideLoading()
            showPayOrder(response.data!! as PayOrderBean)
        }
    }

    private fun onPayOrderFailed(e: Throwable) {
        view?.run {
            hideLoading()
            showToast(ErrorHandler.handleError(e))
        }
    }

    private fun onPayStateLoaded(response: CommonResponse<*>) {
        view?.run {
            hideLoading()
            showPayState(response.data!! as PayStateBean)
        }
    }

    private fun onPayStateFailed(e: Throwable) {
        view?.run {
            showToast(ErrorHandler.handleError(e))
            hideLoading()
        }
    }

    /**
     * isAbroad comes from the loadPreOrder call and is passed on unchanged to showPreConfirmOrder
     * together with the cast data.
     */
    private fun onPreOrderLoaded(isAbroad: Boolean, response: CommonResponse<*>) {

        view?.run {
            hideLoading()
            showPreConfirmOrder(response.data!! as PreConfirmOrderData, isAbroad)
        }
    }

    private fun onPreOrderFailed(e: Throwable) {
        view?.run {
            showError(
                ErrorHandler.handleError(e),
                ErrorHandler.code
            )
            hideLoading()
        }
    }

    private fun onDefaultAddressLoaded(response: CommonResponse<*>) {
        view?.run {
            // As with the remarks callback, hideLoading is not called on success, but
            // onDefaultAddressFailed does call it.
            showDefaultAddress(response.data!! as WuKongGroupDefaultAddressBean)
        }
    }

    private fun onDefaultAddressFailed(e: Throwable) {
        // This uses let with an explicit it receiver, but the effect is the same as the run
        // blocks: nothing happens while the view is null.
        view?.let {
            it.hideLoading()
            it.showError(
                ErrorHandler.handleError(e),
                ErrorHandler.code
            )
        }
    }

    /**
     * onSubmitSucceeded produces the same view effects as onDeleteSucceeded, so the view cannot
     * tell which of the two requests finished.
     */
    private fun onSubmitSucceeded(response: CommonResponse<*>) {
        view?.run {
            hideLoading()
            showEmpty()
        }
    }

    private fun onSubmitFailed(e: Throwable) {
        view?.run {
            hideLoading()
            showToast(ErrorHandler.handleError(e))
        }
    }

    /**
     * onDeleteFailed matches onSubmitFailed: it hides loading and shows ErrorHandler's message as
     * a toast, without an error code.
     */
    private fun onDeleteFailed(e: Throwable) {
        view?.run {
            hideLoading()
            showToast(ErrorHandler.handleError(e))
        }
    }
}
