/*
 * Requests recharge info through RemoteRepository and shows it on a RechargeView, reporting
 * failures with showError3 and the code from ErrorHandler. The subscription is registered with
 * addDisposable and, through apply, also bound to the view.
 */
package com.renvarex.wukong.mvp.presenter

import api.RemoteRepository
import app.error.ErrorHandler
import app.view2.RechargeView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.RechargeBean

class RechargePresenter : BasePresenter<RechargeView>() {

    /**
     * Built lazily on the first submitRecharge call.
     */
    private val mMembersModel: RemoteRepository by lazy { RemoteRepository() }

    /**
     * 充值
     */
    fun submitRecharge(params: Map<String, Any?>) {
        checkViewAttached()
        addDisposable(mMembersModel.getRechargeInfo(params)
                .subscribe({
                    // Both paths dismiss loading first. data must be a non-null RechargeBean, or
                    // the !! throws.
                    view?.dismissLoading()
                    view?.showRecharge(it.data!!)
                }, {
                    view?.dismissLoading()
                    view?.showError3(ErrorHandler.handleError(it), ErrorHandler.getErrorCode())
                }).apply {
                    view?.bindDisposable(this)
                })
    }
}
