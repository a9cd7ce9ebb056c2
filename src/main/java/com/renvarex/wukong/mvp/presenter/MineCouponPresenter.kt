/*
 * Serves the coupon screen. fetchCoupons hands the paged coupon Observable to its caller
 * unsubscribed, while loadCouponInstruction subscribes itself and reports to
 * CouponInstructionView. For the instruction request the loading indicator appears before
 * subscribing, and both callbacks dismiss it before showing either the result or the ErrorHandler
 * message and code.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.CouponBean
import com.renvarex.wukong.mvp.bean.CouponInstructionBean
import app.view2.CouponInstructionView
import app.error.ErrorHandler
import api.CouponApi
import io.reactivex.Observable

class MineCouponPresenter : BasePresenter<CouponInstructionView>() {

    private val mHandle by lazy { CouponApi() }

    /* 获取优惠券列表 */
    fun fetchCoupons(params: Map<String, Any?>): Observable<CommonResponse<CommonPageResponse<CouponBean>>> {
        return mHandle.getCouponPage(params)
    }

    fun loadCouponInstruction() {
        // The loading is shown before subscribing so that it is on screen before either callback
        // can dismiss it.
        if (view != null) view!!.showLoading()
        val disposable = mHandle.getCouponInstructions()
            .subscribe(
                { handleCouponInstructionSuccess(it) },
                { handleCouponInstructionError(it) }
            )
        addDisposable(disposable)
    }

    private fun handleCouponInstructionError(it: Throwable) {
        view?.apply {
            dismissLoading()
            showError(ErrorHandler.handleError(it), ErrorHandler.code)
        }
    }

    private fun handleCouponInstructionSuccess(it: CommonResponse<CouponInstructionBean>) {
        view?.apply {
            dismissLoading()
            showCouponInstruction(it.data!!)
        }
    }

}
