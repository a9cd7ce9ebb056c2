/*
 * Requests an identity verification code through ActionRepo and reports the outcome to a
 * LoadDoneView. On success the view gets onLoadDone before hideLoading. On failure it shows the
 * error with a fixed code and hides the loading indicator.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.util.ServiceUtil
import com.renvarex.wukong.AppConfig
import app.error.ErrorHandler
import api.ActionRepo
import app.view2.LoadDoneView

class IdentityCodePresenter : BasePresenter<LoadDoneView>() {

    val identifyCodeModel: ActionRepo by lazy { ActionRepo() }

    fun sendIdentifyCode(params: Map<String, Any?>) {
        checkViewAttached()
        val disposable = this.identifyCodeModel.sendVerifyCodeForIdentity(params)
                .subscribe({
                    // The code is passed to ServiceUtil.showVerifyCode only in debug builds.
                    if (AppConfig.isDebug) {
                        ServiceUtil.showVerifyCode(it.data.toString())
                    }
                    this.view?.run {
                        onLoadDone()
                        hideLoading()
                    }
                }, {
                    this.view?.run {
                        // This call passes the literal -110 as the error code instead of
                        // ErrorHandler.code.
                        showError3(ErrorHandler.handleError(it), -110)
                        hideLoading()
                    }
                })
        // The same disposable is handed to both the view and the presenter.
        this.view?.bindDisposable(disposable)
        addDisposable(disposable)
    }

    /**
     * This delegates to sendIdentifyCode with the same params, unchanged.
     */
    fun requestCode(params: Map<String, Any?>) = sendIdentifyCode(params)

    companion object

}
