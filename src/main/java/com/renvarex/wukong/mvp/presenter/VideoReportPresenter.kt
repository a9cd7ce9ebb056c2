/*
 * Loads the list of video report types and an upload token, then sends the finished report,
 * passing each result to the attached VideoReportView. handle serves the report calls and
 * mQiNiuModel serves the token call, and both are created lazily on first use. Each method checks
 * the view, subscribes once and registers the Disposable with addDisposable. Every callback calls
 * dismissLoading, and failures are shown through ErrorHandler.
 */
package com.renvarex.wukong.mvp.presenter

import api.QiniuTokenApi
import api.VideoApi
import app.error.ErrorHandler
import app.view2.VideoReportView
import com.renvarex.wukong.base.BasePresenter

class VideoReportPresenter : BasePresenter<VideoReportView>() {

    val handle by lazy { VideoApi() }
    val mQiNiuModel by lazy { QiniuTokenApi() }

    fun loadReportTypes() {
        checkViewAttached()
        view?.showLoading()
        addDisposable(handle.getVideoReportTypes()
            .subscribe({
                view?.run {
                    dismissLoading()
                    showVideoReportTypes(it.data!!)
                }
            }, {
                view?.run {
                    dismissLoading()
                    showError(ErrorHandler.handleException(it), ErrorHandler.errorCode)
                }
            }))
    }

    fun loadQiNiuToken() {
        checkViewAttached()
        view?.showLoading()
        addDisposable(
            mQiNiuModel.getQiniuToken().subscribe(
                {
                view?.run {
                    dismissLoading()
                    showUploadToken(it.data!!)
                }
            },{
                view?.run {
                    showError(ErrorHandler.handleException(it), ErrorHandler.errorCode)
                    dismissLoading()
                }
            }))
    }

    fun submitReport(params: Map<String, Any>) {
        checkViewAttached()
        // This method does not call showLoading itself, and its Disposable is also handed to the
        // view through attachDisposable.
        addDisposable(handle.submitVideoReport(params)
            .subscribe({
                view?.run {
                    onReportSent()
                    dismissLoading()
                }
            }, {
                view?.run {
                    showError(ErrorHandler.handleException(it), ErrorHandler.errorCode)
                    dismissLoading()
                }
            }).also {
                view?.run {
                    attachDisposable(it)
                }
            })
    }
}
