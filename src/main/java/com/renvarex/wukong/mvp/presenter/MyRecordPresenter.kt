/*
 * Drives a voice-recording screen through VoiceUploadView: it fetches an upload token, loads the
 * saved voice info and submits a recording, each as one subscription added to the presenter's
 * disposables. Every request shows loading first, and on either outcome it hides loading and calls
 * into the view only if getView() is still non-null at that moment.
 */
package com.renvarex.wukong.mvp.presenter

import api.QiniuTokenApi
import api.RemoteRepository
import app.error.ErrorHandler
import app.view2.VoiceUploadView
import com.renvarex.wukong.base.BasePresenter

class MyRecordPresenter : BasePresenter<VoiceUploadView>() {
    private val qiNiuModel by lazy { QiniuTokenApi() }
    private val membersModel by lazy { RemoteRepository() }

    /* 请求七牛token */
    fun requestQiNiuToken() {
        checkViewAttached()
        getView()?.showLoading()
        addDisposable(qiNiuModel.getQiniuToken().subscribe({
            getView()?.apply {
                hideLoading()
                showUploadToken(it.data!!)
            }
        }, {
            getView()?.apply {
                // ErrorHandler.code is read after handleError(it) has run, because Kotlin
                // evaluates arguments left to right, so the code matches this error.
                showError(ErrorHandler.handleError(it), ErrorHandler.code)
                hideLoading()
            }
        }))
    }

    fun requestVoiceInfo() {
        checkViewAttached()
        getView()?.showLoading()
        addDisposable(membersModel.getVoiceInfo().subscribe({
            getView()?.apply {
                hideLoading()
                showVoiceInfo(it.data)
            }
        }, {
            getView()?.apply {
                showError(ErrorHandler.handleError(it), ErrorHandler.code)
                hideLoading()
            }
        }))
    }

    fun submitRecord(params: Map<String, Any>) {
        checkViewAttached()
        getView()?.showLoading()
        // toMutableMap gives saveVoice a fresh copy, so nothing done to that map changes the
        // caller's map.
        addDisposable(membersModel.saveVoice(params.toMutableMap()).subscribe({
            getView()?.apply {
                // The success payload is ignored; the view only learns that saveVoice finished.
                hideLoading()
                onUploadDone()
            }
        }, {
            getView()?.apply {
                showError(ErrorHandler.handleError(it), ErrorHandler.code)
                hideLoading()
            }
        }))
    }
}
