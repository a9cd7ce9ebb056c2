/*
 * Fetches a coupon list and claims a coupon through CouponApi, passing the results to a
 * CouponView. Claiming shows loading before the request and dismisses it on both outcomes, while
 * fetching the list uses no loading state. Both error paths send the handled error message to
 * showCouponCode.
 */
package com.renvarex.wukong.mvp.presenter

import api.CouponApi
import app.error.ErrorHandler
import app.view2.CouponView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.CouponBean

class ReceiveCouponPresenter : BasePresenter<CouponView>() {

    private val mHandle: CouponApi by lazy { CouponApi() }

    private fun handleCouponList(response: CommonResponse<*>) {
        // data is cast to a nullable list, so a null data field reaches the view as null instead
        // of throwing.
        view?.showCouponList(response.data as ArrayList<CouponBean>?)
    }

    private fun handleCouponListError(e: Throwable) {
        view?.showCouponCode(ErrorHandler.handleError(e))
    }

    private fun handleReceiveResult(response: CommonResponse<*>) {
        view?.dismissLoading()
        // A null data field likewise reaches showAvailable as null.
        view?.showAvailable(response.data as Boolean?)
    }

    private fun handleReceiveError(e: Throwable) {
        view?.dismissLoading()
        view?.showCouponCode(ErrorHandler.handleError(e))
    }

    /**
     * 获取优惠券列表
     */
     fun fetchCouponList(params: Map<String, Any?>) {
        addDisposable(mHandle.getCouponList(params)
                .subscribe({
                    handleCouponList(it)
                }, {
                    handleCouponListError(it)
                }))
    }

    /**
     * 领取优惠券
     */
    fun receiveCoupon(params: Map<String, Any?>) {
        view?.showLoading()
        addDisposable(mHandle.pickUpCoupon(params)
                .subscribe({
                    handleReceiveResult(it)
                }, {
                    handleReceiveError(it)
                }))
    }

}
