/*
 * Sends a password reset request and reports the outcome to an EnabledStateView. Success calls
 * setEnabledState(true), failure shows the handled error through showError3, and both hide
 * loading.
 */
package com.renvarex.wukong.mvp.presenter

import api.RemoteRepository
import app.error.ErrorHandler
import app.view2.EnabledStateView
import com.renvarex.wukong.base.BasePresenter

/**
 * 修改密码的业务
 */
class ChangePasswordPresenter : BasePresenter<EnabledStateView>() {
    private val membersModel by lazy { RemoteRepository() }

    fun changePassword(params: Map<String, Any>) {
        checkViewAttached()
        val disposable = membersModel.resetPassword(params).subscribe({
            view?.apply {
                setEnabledState(true)
                hideLoading()
            }
        }, {
            view?.apply {
                showError3(ErrorHandler.handleError(it), ErrorHandler.code)
                hideLoading()
            }
        })
        // The subscription is handed to the view as well as kept by the presenter.
        view?.attachDisposable(disposable)
        addDisposable(disposable)
    }
}
