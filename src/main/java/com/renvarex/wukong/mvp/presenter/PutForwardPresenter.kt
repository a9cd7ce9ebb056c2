/*
 * Sends a verification code and submits a withdrawal, reporting the results to a SubmitResultView.
 * Each call checks that the view is attached, subscribes and registers the subscription with
 * addDisposable. Through apply, each call also hands the same Disposable to the view's
 * bindDisposable. sendVerifyCode goes through ActionRepo and withdraw through RemoteRepository,
 * and both are built lazily.
 */
package com.renvarex.wukong.mvp.presenter

import api.ActionRepo
import api.RemoteRepository
import com.renvarex.wukong.AppConfig
import app.error.ErrorHandler
import app.view2.SubmitResultView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.util.ServiceUtil

class PutForwardPresenter : BasePresenter<SubmitResultView>() {

    private val mMembersModel: RemoteRepository by lazy { RemoteRepository() }
    private val identifyCodeModel: ActionRepo by lazy { ActionRepo() }

    fun submitPutForward(params: Map<String, Any?>) {
        checkViewAttached()
        // apply returns the Disposable itself, so addDisposable receives the same object that the
        // view is given.
        addDisposable(identifyCodeModel.sendVerifyCode(params)
                .subscribe({
                    // The returned data is shown as a verification code only in debug builds.
                    // In every build this success path then calls onSubmitFailed and
                    // dismissLoading.
                    if (AppConfig.isDebug) {
                        ServiceUtil.showVerifyCode(it.data.toString())
                    }
                    view?.onSubmitFailed()
                    view?.dismissLoading()
                }, {
                    // Kotlin evaluates arguments left to right, so getErrorCode runs after
                    // handleError has been called with this error.
                    view?.showError(ErrorHandler.handleError(it), ErrorHandler.getErrorCode())
                    view?.dismissLoading()
                }).apply {
                    view?.bindDisposable(this)
                })
    }

    fun queryMembers(params: Map<String, Any?>) {
        checkViewAttached()
        addDisposable(mMembersModel.withdraw(params)
                .subscribe({
                    view?.onSubmitSuccess()
                }, {
                    view?.showError(ErrorHandler.handleError(it), ErrorHandler.getErrorCode())
                    view?.dismissLoading()
                }).apply {
                    view?.bindDisposable(this)
                })
    }
}
