package com.renvarex.wukong.mvp.presenter

import app.api2.UserApi
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import app.view2.TaskActionView
import app.error.ErrorHandler

class UpdateInfoPresenter : BasePresenter<TaskActionView>() {

    private val mModel: UserApi by lazy { UserApi() }

    /**
     * 绑定用户信息
     */
    fun updateInfo(params: Map<String, Any>) {
        checkViewAttached()
        view?.showLoading()
        val disposable = mModel.requestBindWechat(params)
            .subscribe(
                { onUpdateInfoSucceeded(it) },
                { onUpdateInfoError(it) })
        // The disposable goes to the view as well as to the presenter, so either side can dispose
        // the request.
        view?.attachDisposable(disposable)
        addDisposable(disposable)
    }

    private fun onUpdateInfoSucceeded(response: CommonResponse<*>) {
        view?.hideLoading()
        view?.onTaskStart()
    }

    private fun onUpdateInfoError(e: Throwable) {
        // If the view is already detached, the handler stops here and does nothing.
        if (view == null) {
            return
        }
        view?.hideLoading()
        view?.showError3(ErrorHandler.handleError(e), ErrorHandler.errorCode)
    }

    /**
     * 检查版本
     */
    fun checkVersion(params: Map<String, Any>) {
        checkViewAttached()
        view?.showLoading()
        val disposable = mModel.requestUnbindWechat(params)
            .subscribe(
                { onVersionCheckSucceeded(it) },
                { onVersionCheckError(it) })
        view?.attachDisposable(disposable)
        addDisposable(disposable)
    }

    private fun onVersionCheckSucceeded(response: CommonResponse<*>) {
        view?.hideLoading()
        view?.onTaskDone()
    }

    private fun onVersionCheckError(e: Throwable) {
        if (view == null) {
            return
        }
        view?.hideLoading()
        view?.showError3(ErrorHandler.handleError(e), ErrorHandler.errorCode)
    }

    /**
     * 保存用户信息
     */
    fun saveUserInfo(params: Map<String, Any>) {
        checkViewAttached()
        view?.showLoading()
        // Unlike the other two requests, this disposable is registered only with the presenter and
        // not handed to the view.
        val disposable = mModel.requestHometown(params)
            .subscribe(
                { onInfoSaved(it) },
                { onInfoSaveError(it) })
        addDisposable(disposable)
    }

    private fun onInfoSaved(response: CommonResponse<*>) {
        view?.hideLoading()
        view?.onTaskFailed()
    }

    private fun onInfoSaveError(e: Throwable) {
        if (view == null) {
            return
        }
        view?.hideLoading()
        view?.showError3(ErrorHandler.handleError(e), ErrorHandler.errorCode)
    }
}
