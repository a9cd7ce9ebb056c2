/*
 * Turns off security mode with the given params and, on success, calls the SafeSettingView's
 * showToggle(true). Either outcome ends with hideLoading.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import app.view2.SafeSettingView
import api.RemoteRepository
import app.error.ErrorHandler

class SafeSettingPresenter : BasePresenter<SafeSettingView>() {

    val mMembersModel by lazy { RemoteRepository() }

    fun saveSafeSetting(params: Map<String, Any>) {
        checkViewAttached()

        // The returned disposable is tracked by the presenter and also handed to the view.
        addDisposable(
            mMembersModel.closeSecurityMode(params)
                .subscribe({
                    view?.run {
                        showToggle(true)
                        hideLoading()
                    }
                }, {
                    view?.run {
                        with(ErrorHandler) {
                            // handleError(it) is evaluated before code is read, because Kotlin
                            // evaluates arguments left to right.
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
