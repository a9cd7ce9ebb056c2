/*
 * Checks a verification code through ActionRepo and reports the result to a RefreshView. Success
 * calls setRefreshing(true), failure shows the handled error via showError3, and both hide
 * loading.
 */
package com.renvarex.wukong.mvp.presenter

import api.ActionRepo
import app.error.ErrorHandler
import app.view2.RefreshView
import com.renvarex.wukong.base.BasePresenter

class CheckPhonePresenter : BasePresenter<RefreshView>() {
    private val identifyCodeModel by lazy { ActionRepo() }

    fun checkPhone(params: Map<String, Any>) {
        checkViewAttached()
        val disposable = identifyCodeModel.checkVerifyCode(params).subscribe({
            view?.apply {
                setRefreshing(true)
                hideLoading()
            }
        }, {
            view?.apply {
                showError3(ErrorHandler.handleError(it), ErrorHandler.code)
                hideLoading()
            }
        })
        // As in the other one-shot requests, the subscription goes to both the view and the
        // presenter.
        view?.attachDisposable(disposable)
        addDisposable(disposable)
    }
}
