/*
 * Backs a shop-keeper dynamics screen: it fetches an upload token, publishes and deletes entries,
 * and exposes the page query as a raw Observable. Only requestQiNiuToken calls showLoading itself.
 * All three requests call hideLoading on error, and publish and delete also call it on success.
 * The two API objects are created lazily and shared by the methods that use them.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.ShopKeeperDynamicBean
import app.view2.QiNiuUploadView
import api.QiniuTokenApi
import api.ShopKeeperDynamicApi
import app.error.ErrorHandler
import io.reactivex.Observable

/**
 * @Description 店长动态
 */
class ShopKeeperDynamicPresenter : BasePresenter<QiNiuUploadView>() {
    val mQiNiuModel by lazy { QiniuTokenApi() }
    val mHandle by lazy { ShopKeeperDynamicApi() }

    /**
     * Returns the observable without subscribing, so the caller subscribes and manages disposal.
     * checkViewAttached is not called here.
     */
    fun fetchDynamicPage(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<ShopKeeperDynamicBean>>> =
        mHandle.getShopKeeperDynamicPage(params)

    fun requestQiNiuToken() {
        checkViewAttached()
        view?.showLoading()
        // Unlike publish and delete, this subscription is not handed to the view.
        addDisposable(
            mQiNiuModel.getQiniuToken()
                .subscribe({
                    view?.run {
                        hideLoading()
                        // hideLoading runs before showUploadToken. data is forced non-null with
                        // !!, so a missing token throws inside this success handler.
                        showUploadToken(it.data!!)
                    }
                }, {
                    view?.run {
                        with(ErrorHandler) {
                            showError(handleError(it), code)
                        }
                        hideLoading()
                    }
                })
        )
    }

    /**
     * Publishing sends the caller's params to updateShopKeeperDynamic.
     */
    fun publishDynamic(params: Map<String, Any>) {
        checkViewAttached()
        addDisposable(mHandle.updateShopKeeperDynamic(params)
            .subscribe({
                view?.run {
                    // A completed publish is reported through showUploadStart.
                    showUploadStart()
                    hideLoading()
                }
            }) {
                view?.run {
                    with(ErrorHandler) {
                        showError(handleError(it), code)
                    }
                    hideLoading()
                }
            }
            .also { disposable ->
                view?.addDisposable(disposable)
            }
        )
    }

    /**
     * position is not part of the request; only params reach deleteDynamic.
     */
    fun deleteDynamic(params: Map<String, Any>, position: Int) {
        checkViewAttached()
        addDisposable(mHandle.deleteDynamic(params)
            .subscribe({
                view?.run {
                    // position is passed back so the view knows which item was deleted.
                    showProgress(position)
                    hideLoading()
                }
            }) {
                view?.run {
                    with(ErrorHandler) {
                        showError(handleError(it), code)
                    }
                    hideLoading()
                }
            }
            .also { disposable ->
                view?.addDisposable(disposable)
            }
        )
    }
}
