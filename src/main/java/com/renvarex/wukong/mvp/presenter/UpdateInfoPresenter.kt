/*
 * Sends three account updates through one lazily created UserApi: binding a WeChat account,
 * unbinding it, and saving a hometown. Each method checks the view, shows loading, and subscribes.
 * On success it hides loading and calls the matching view callback. On failure, the handler
 * returns early when no view is attached, and otherwise hides loading and shows the handled error.
 * The bind and unbind subscriptions are also handed to the view through attachDisposable, but the
 * hometown subscription goes only to addDisposable.
 */
package com.renvarex.wukong.mvp.presenter

import app.api2.UserApi
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import app.view2.TaskActionView
import app.error.ErrorHandler

class UpdateInfoPresenter : BasePresenter<TaskActionView>() {

    private val mModel: UserApi by lazy { UserApi() }

    /**
     * 绑定微信账号
     */
    fun bindWechat(params: Map<String, Any>) {
        checkViewAttached()
        view?.showLoading()
        val disposable = mModel.requestBindWechat(params)
            .subscribe(
                { onBindWechatSucceeded(it) },
                { onBindWechatError(it) })
        // The same disposable is registered with both the view and the presenter, so either one
        // holds it.
        view?.attachDisposable(disposable)
        addDisposable(disposable)
    }

    private fun onBindWechatSucceeded(response: CommonResponse<*>) {
        view?.hideLoading()
        view?.onWechatBound()
    }

    private fun onBindWechatError(e: Throwable) {
        // This guard means a detached view gets neither hideLoading nor an error call. The success
        // handlers have no such guard and rely on the safe calls alone.
        if (view == null) {
            return
        }
        view?.hideLoading()
        view?.showError3(ErrorHandler.handleError(e), ErrorHandler.errorCode)
    }

    /**
     * 解绑微信账号
     */
    fun unbindWechat(params: Map<String, Any>) {
        checkViewAttached()
        view?.showLoading()
        val disposable = mModel.requestUnbindWechat(params)
            .subscribe(
                { onUnbindWechatSucceeded(it) },
                { onUnbindWechatError(it) })
        view?.attachDisposable(disposable)
        addDisposable(disposable)
    }

    private fun onUnbindWechatSucceeded(response: CommonResponse<*>) {
        view?.hideLoading()
        view?.onWechatUnbound()
    }

    private fun onUnbindWechatError(e: Throwable) {
        if (view == null) {
            return
        }
        view?.hideLoading()
        view?.showError3(ErrorHandler.handleError(e), ErrorHandler.errorCode)
    }

    /**
     * 保存家乡
     */
    fun saveHometown(params: Map<String, Any>) {
        checkViewAttached()
        view?.showLoading()
        val disposable = mModel.requestHometown(params)
            .subscribe(
                { onHometownSaveSucceeded(it) },
                { onHometownSaveError(it) })
        // Unlike the bind and unbind methods, this subscription is not given to the view.
        addDisposable(disposable)
    }

    private fun onHometownSaveSucceeded(response: CommonResponse<*>) {
        view?.hideLoading()
        view?.onHometownSaved()
    }

    private fun onHometownSaveError(e: Throwable) {
        if (view == null) {
            return
        }
        view?.hideLoading()
        view?.showError3(ErrorHandler.handleError(e), ErrorHandler.errorCode)
    }
}
