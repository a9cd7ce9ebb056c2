/*
 * Two activation-code requests on the shared Retrofit service: activate redeems a code, and
 * submitCodeUrl turns a scanned URL into a code. Both compose SchedulerUtils.ioToMain(), pass
 * failures to view.onError with ErrorHandler's message and code, and register their subscription
 * with addDisposable.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.RegisterActivateCodeContract
import com.renvarex.wukong.net.RetrofitManager

class RegisterActivateCodePresenter : BasePresenter<RegisterActivateCodeContract.View>() {

    /** Redeems an activation code; params carry "activation_code". */
    fun activate(params: Map<String, Any>) {
        val disposable = RetrofitManager.service.activateMemberCode(params)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    // Success only calls showLoading(false); the response body is not read.
                    view?.showLoading(false)
                }, {
                    view?.onError(ErrorHandler.handleError(it), ErrorHandler.code)
                })
        addDisposable(disposable)
    }

    /** Turns a scanned code_url into its activation code. */
    fun submitCodeUrl(params: Map<String, Any>) {
        val disposable = RetrofitManager.service.getActivationCodeByUrl(params)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    // data must be non-null; a null one throws inside the success consumer.
                    view?.onCodeSuccess(it.data!!)
                }, {
                    view?.onError(ErrorHandler.handleError(it), ErrorHandler.code)
                })
        addDisposable(disposable)
    }
}
