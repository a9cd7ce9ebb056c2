/*
 * Drives an order-confirmation screen: each load calls one of three lazily created API clients,
 * subscribes with a success and an error handler, and registers the subscription through
 * addDisposable. Handlers read the view once into a local and do nothing when it is null.
 * Otherwise they hide loading and pass the response data, or an ErrorHandler message, to the
 * matching OrderCouponView method. Only the coupon-list and coupon-instruction loads show loading
 * first. Call each load after a view is attached, since checkViewAttached runs at its start.
 */
package com.renvarex.wukong.mvp.presenter

import api.AddressApi
import api.AppConfigApi
import api.CouponApi
import app.view2.OrderCouponView
import app.error.ErrorHandler
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.CouponInstructionBean
import com.renvarex.wukong.mvp.bean.GifConfigBean
import com.renvarex.wukong.mvp.bean.OrderCouponBean
import com.renvarex.wukong.mvp.bean.ResponseFreightBean
import com.renvarex.wukong.mvp.bean.WuKongGroupDefaultAddressBean
import com.renvarex.wukong.mvp.bean.RemarksBean

class ConfirmOrderPresenterTag : BasePresenter<OrderCouponView>() {
    /**
     * Serves freight fees and the default address.
     */
    val mAddressHandle by lazy { AddressApi() }
    /**
     * Serves the gif config and the remarks list.
     */
    val mOrderLabelHande by lazy { AppConfigApi() }
    /**
     * Serves the order coupons and the coupon instructions.
     */
    val mHandle by lazy { CouponApi() }

    private fun handleCouponInstruction(response: CommonResponse<CouponInstructionBean>) {
        // Reading view once into v keeps the null check and the calls that follow on the same
        // reference.
        val v = view
        if (v != null) {
            v.hideLoading()
            val instruction = response.data!!
            v.showCouponInstruction(instruction)
        }
    }

    private fun handleCouponInstructionError(throwable: Throwable) {
        val v = view
        if (v != null) {
            v.hideLoading()
            // Kotlin evaluates arguments left to right, so errorCode is read after
            // handleError(throwable) has run for this error.
            v.showError(ErrorHandler.handleError(throwable), ErrorHandler.errorCode)
        }
    }

    private fun handleFreightSuccess(response: CommonResponse<ResponseFreightBean>) {
        val v = view
        if (v != null) {
            v.hideLoading()
            // Falls back to an empty list when data or freights is null, so showFreight always
            // gets a list; a response with data = null shows zero freight rows.
            if (response.data != null && response.data!!.freights != null) {
                v.showFreight(response.data!!.freights!!)
            } else {
                v.showFreight(arrayListOf())
            }

        }
    }

    private fun handleFreightError(throwable: Throwable) {
        view?.hideLoading()
        view?.showError(ErrorHandler.handleError(throwable), ErrorHandler.errorCode)
    }

    /**
     * params goes unchanged to getFreightFee.
     */
    fun loadFreight(params: Map<String, Any>) {
        checkViewAttached()
        val subscribe = mAddressHandle.getFreightFee(params)
            .subscribe({ response ->
                handleFreightSuccess(response)
            }, { e ->
                handleFreightError(e)
            })
        addDisposable(subscribe)
    }

    private fun handleGifConfigSuccess(response: CommonResponse<GifConfigBean>) {
        val v = view
        if (v != null) {
            v.hideLoading()
            val config = response.data!!
            v.showGifConfig(config)
        }
    }

    private fun handleGifConfigError(throwable: Throwable) {
        view?.showError(ErrorHandler.handleError(throwable), ErrorHandler.errorCode)
    }

    fun loadGifConfig() {
        checkViewAttached()
        val subscribe = mOrderLabelHande.getGifConfig()
            .subscribe({ response ->
                handleGifConfigSuccess(response)
            }, { e ->
                handleGifConfigError(e)
            })
        // The subscription goes both to the view through bindDisposable and to the presenter
        // through addDisposable; this is the only load here that hands it to the view.
        view?.bindDisposable(subscribe)
        addDisposable(subscribe)
    }

    private fun handleOrderLabelsError(e: Throwable) {
        view?.showError(ErrorHandler.handleError(e), ErrorHandler.errorCode)
    }

    private fun handleOrderLabelsSuccess(response: CommonResponse<ArrayList<RemarksBean>>) {
        val v = view
        if (v != null) {
            v.hideLoading()
            v.showRemarks(response.data!!)
        }
    }

    /**
     * Alias of loadOrderLabels; both fetch remarks through getRemarks.
     */
    fun loadRemarks() = loadOrderLabels()

    fun loadOrderLabels() {
        checkViewAttached()
        val subscribe = mOrderLabelHande.getRemarks()
            .subscribe({
                handleOrderLabelsSuccess(it)
            }, {
                handleOrderLabelsError(it)
            })
        addDisposable(subscribe)
    }

    private fun handleDefaultAddressSuccess(response: CommonResponse<WuKongGroupDefaultAddressBean>) {
        val v = view
        if (v != null) {
            v.hideLoading()
            v.showDefaultAddress(response.data!!)
        }
    }

    private fun handleDefaultAddressError(e: Throwable) {
        view?.hideLoading()
        view?.showError(ErrorHandler.handleError(e), ErrorHandler.errorCode)
    }

    fun loadDefaultAddress() {
        checkViewAttached()
        val subscribe = mAddressHandle.getDefaultAddress()
            .subscribe({
                handleDefaultAddressSuccess(it)
            }, {
                handleDefaultAddressError(it)
            })
        addDisposable(subscribe)
    }

    private fun handleCouponListSuccess(response: CommonResponse<OrderCouponBean>?) {
        val v = view
        if (v != null) {
            v.hideLoading()
            // Safe calls let a null response or null data reach showCoupons as a null list instead
            // of throwing.
            val coupons = response?.data?.coupon_list
            v.showCoupons(coupons)
        }
    }

    private fun handleCouponListError(e: Throwable) {
        view?.hideLoading()
        view?.showError(ErrorHandler.handleError(e), ErrorHandler.errorCode)
    }

    /**
     * Alias of loadCouponList with the same params.
     */
    fun loadCoupons(params: Map<String, Any>) = loadCouponList(params)

    fun loadCouponList(params: Map<String, Any>) {
        checkViewAttached()
        // Loading is shown before the request so that the success and error handlers have
        // something to hide.
        view?.showLoading()
        val subscribe = mHandle.getOrderCoupons(params)
            .subscribe({
                handleCouponListSuccess(it)
            }, {
                handleCouponListError(it)
            })
        addDisposable(subscribe)
    }

    fun loadCouponInstruction() {
        checkViewAttached()
        view?.showLoading()
        val subscribe = mHandle.getCouponInstructions()
            .subscribe({
                handleCouponInstruction(it)
            }, {
                handleCouponInstructionError(it)
            })
        addDisposable(subscribe)
    }
}
