/*
 * Updates the account's mobile number: shows loading, then calls updateMobile. Success calls
 * setLoading(true), failure shows the handled error via showError3, and both hide loading.
 */
package com.renvarex.wukong.mvp.presenter

import api.RemoteRepository
import app.error.ErrorHandler
import app.view2.LoadingView
import com.renvarex.wukong.base.BasePresenter

/**
 * desc  : 修改手机号的业务
 */
class ChangePhonePresenter : BasePresenter<LoadingView>() {

    private val membersModel: RemoteRepository by lazy {
        RemoteRepository()
    }

    fun changePhone(params: Map<String, Any>) {
        checkViewAttached()
        view?.showLoading()
        val disposable = membersModel.updateMobile(params).subscribe({
            view?.apply {
                setLoading(true)
                hideLoading()
            }
        }, {
            view?.apply {
                showError3(ErrorHandler.handleError(it),ErrorHandler.code)
                hideLoading()
            }
        })
        // The presenter alone keeps this subscription; it is not attached to the view.
        addDisposable(disposable)
    }
}
