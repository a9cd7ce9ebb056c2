/*
 * Handles product materials for the publish view. fetchMaterials returns a page request for the
 * caller to subscribe, while the other methods subscribe themselves. fetchQiNiuToken loads an
 * upload token from QiniuTokenApi. publishMaterial and removeMaterial call MaterialApi, hide
 * loading on both success and failure, and report errors through showError4.
 */
package com.renvarex.wukong.mvp.presenter

import api.MaterialApi
import api.QiniuTokenApi
import com.renvarex.wukong.base.BasePresenter
import app.view2.PublishMaterialView
import app.error.ErrorHandler

class ProductMaterialPresenter : BasePresenter<PublishMaterialView>() {

    val mHandle by lazy { MaterialApi() }

    val mQiNiuModel by lazy { QiniuTokenApi() }

    fun fetchMaterials(params: Map<String, Any>) = mHandle.getMaterialPage(params)

    fun fetchQiNiuToken() {
        checkViewAttached()
        view?.showLoading()
        val disposable = mQiNiuModel
                .getQiniuToken()
                .subscribe({
                    // Here loading is hidden before the token is shown, while the error branch
                    // shows the error first and hides loading afterwards.
                    view?.hideLoading()
                    view?.showUploadToken(it.data!!)
                }, {
                    view?.showError4(ErrorHandler.handleError(it), ErrorHandler.code())
                    view?.hideLoading()
                })

        addDisposable(disposable)
    }

    fun publishMaterial(params: Map<String, Any>) {
        checkViewAttached()
        val disposable = mHandle
                .publishMaterial(params)
                .subscribe({ response ->
                    view?.showMaterial(response.data!!)
                    view?.hideLoading()
                }, {
                    view?.showError4(ErrorHandler.handleError(it), ErrorHandler.code())
                    view?.hideLoading()
                })

        // Unlike fetchQiNiuToken, this subscription is also passed to view.bindDisposable as well
        // as to addDisposable.
        view?.bindDisposable(disposable)
        addDisposable(disposable)
    }

    /**
     * Calls deleteMaterial, and on success passes index to showUploadProgress.
     */
    fun removeMaterial(params: Map<String, Any>, index: Int) {
        checkViewAttached()
        val disposable = mHandle
                .deleteMaterial(params)
                .subscribe({ response ->
                    view?.showUploadProgress(index)
                    view?.hideLoading()
                }, {
                    view?.showError4(ErrorHandler.handleError(it), ErrorHandler.code())
                    view?.hideLoading()
                })

        view?.bindDisposable(disposable)
        addDisposable(disposable)
    }
}
