/*
 * Sets the pay password through modifyPayPassword and reports success to the FlagView as
 * showFlag(true). Either outcome ends with hideLoading.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import app.view2.FlagView
import api.RemoteRepository
import app.error.ErrorHandler

class SetSafeCodePresenter : BasePresenter<FlagView>() {

    /**
     * Lazy, so the repository is only created when setSafeCode first runs.
     */
    val mMembersModel by lazy { RemoteRepository() }

    fun setSafeCode(params: Map<String, Any>) {
        checkViewAttached()

        // Each call adds one subscription, held by the presenter and also passed to the view.
        addDisposable(
            mMembersModel.modifyPayPassword(params)
                .subscribe({
                    view?.run {
                        showFlag(true)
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
