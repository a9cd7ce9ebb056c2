/*
 * Binds or edits a withdrawal account for a StatusView screen. submitAccount chooses which request
 * to send. Both requests report success through showCompleted. They report failure through
 * ErrorHandler, followed by hideLoading.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import app.view2.StatusView
import api.RemoteRepository
import app.error.ErrorHandler

/**
 * @Description 提现
 */
class SetPutForwardAccountPresenter : BasePresenter<StatusView>() {

    /**
     * Built lazily on the first request and then reused by both account calls.
     */
    val mMembersModel by lazy { RemoteRepository() }

    fun requestPutForward(params: Map<String, Any>) {
        checkViewAttached()
        // Sends the params to bindWithdrawAccount. Success only calls showCompleted and does not
        // call hideLoading.
        addDisposable(mMembersModel.bindWithdrawAccount(params)
            .subscribe({
                view?.run {
                    showCompleted()
                }
            }) {
                view?.run {
                    with(ErrorHandler) {
                        showError(handleError(it), code)
                    }
                    hideLoading()
                }
            }
            .also { disposable ->
                view?.addDisposable(disposable)
            }
        )
    }

    fun requestAccountUpdate(params: Map<String, Any>) {
        checkViewAttached()
        // Same flow as requestPutForward, but the params go to modifyWithdrawAccount.
        addDisposable(mMembersModel.modifyWithdrawAccount(params)
            .subscribe({
                view?.run {
                    showCompleted()
                }
            }) {
                view?.run {
                    with(ErrorHandler) {
                        showError(handleError(it), code)
                    }
                    hideLoading()
                }
            }
            .also { disposable ->
                view?.addDisposable(disposable)
            }
        )
    }

    /**
     * isEdit true sends modifyWithdrawAccount; false sends bindWithdrawAccount.
     */
    fun submitAccount(params: Map<String, Any>, isEdit: Boolean) {
        if (isEdit) requestAccountUpdate(params) else requestPutForward(params)
    }
}
