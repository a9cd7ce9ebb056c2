/*
 * Sends a password-reset request for a CardListView screen and reports the result back to it.
 * resetPassword only forwards to requestResetPassword. Both outcomes end by calling hideLoading.
 * On success the view's onCardListEmpty runs first, and on failure ErrorHandler's message runs
 * first.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import app.view2.CardListView
import app.error.ErrorHandler
import app.api2.UserApi

class RetrievePwdPresenter : BasePresenter<CardListView>() {

    /**
     * Created by lazy on first access, so the UserApi is only built when a reset is first
     * requested.
     */
    val memberModelHandle by lazy { UserApi() }

    fun resetPassword(params: Map<String, Any>) = requestResetPassword(params)

    fun requestResetPassword(params: Map<String, Any>) {
        checkViewAttached()
        // The subscription is registered with the presenter and also passed to the view.
        addDisposable(
            memberModelHandle.requestResetPassword(params)
                .subscribe({
                    view?.run {
                        onCardListEmpty()
                        hideLoading()
                    }
                }, {
                    view?.run {
                        with(ErrorHandler) {
                            showError(handleError(it), code)
                        }
                        hideLoading()
                    }

                })
                .also { disposable ->
                    view?.addDisposable(disposable)
                }
        )
    }
}
