/*
 * Fetches Qiniu upload credentials and hands them, together with the caller's type value, to an
 * UploadProgressView. The success lambda captures the type passed to uploadImage and returns it
 * unchanged alongside the QiNiuBean. The disposable is registered with both the view and the
 * presenter.
 */
package com.renvarex.wukong.mvp.presenter

import api.QiniuTokenApi
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.QiNiuBean
import app.view2.UploadProgressView
import app.error.ErrorHandler

class UploadPresenter : BasePresenter<UploadProgressView>() {

    private val mQiNiuModel: QiniuTokenApi by lazy { QiniuTokenApi() }

    /**
     * 获取七牛上传信息
     */
    fun uploadImage(type: Int) {
        checkViewAttached()
        val disposable = mQiNiuModel
            .getQiniuToken()
            .subscribe(
                { onUploadSucceeded(type, it) },
                { onUploadError(it) })
        // The view receives the disposable as well as the presenter.
        view?.attachDisposable(disposable)
        addDisposable(disposable)
    }

    private fun onUploadSucceeded(type: Int, response: CommonResponse<QiNiuBean>) {
        // The token payload must be present, because the !! throws on a null data field. The view
        // update happens before hideLoading.
        view?.showUploadProgress(response.data!!, type)
        view?.hideLoading()
    }

    private fun onUploadError(e: Throwable) {
        // On failure the handled error is shown first and loading is hidden afterwards, even
        // though this method never calls showLoading itself.
        view?.showError3(ErrorHandler.handleError(e), ErrorHandler.errorCode)
        view?.hideLoading()
    }
}
