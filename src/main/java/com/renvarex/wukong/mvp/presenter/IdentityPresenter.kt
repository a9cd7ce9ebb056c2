/*
 * Submits an identity approval through RemoteRepository and reflects the result in a ToggleView. A
 * response's status switches the toggle on or off, and a failed request shows an error. Both paths
 * hide the loading indicator.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.AppConfig
import app.error.ErrorHandler
import api.RemoteRepository
import app.view2.ToggleView

class IdentityPresenter : BasePresenter<ToggleView>() {

    val membersModel: RemoteRepository by lazy { RemoteRepository() }

    fun checkIdentity(params: Map<String, Any>) {
        checkViewAttached()
        val disposable = this.membersModel.submitIdentityApproval(params)
                .subscribe({
                    this.view?.run {
                        // The toggle is set on only when the status equals AppConfig.successCode;
                        // any other status sets it off.
                        setCheckedState(it.status == AppConfig.successCode)
                        hideLoading()
                    }
                }, {
                    this.view?.run {
                        // The error path never calls setCheckedState, so the toggle keeps whatever
                        // state it had before.
                        showError3(ErrorHandler.handleError(it), ErrorHandler.code)
                        hideLoading()
                    }
                })
        // The disposable is bound to the view and also added to the presenter.
        this.view?.bindDisposable(disposable)
        this.addDisposable(disposable)
    }

}
