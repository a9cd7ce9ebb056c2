/*
 * Backs the splash screen through one lazily created ShopApi. loadStartImg fetches the start image
 * and answers an attached AppStartImgView on both outcomes, while recordStartBannerBrowse sends
 * browse parameters without reporting back to the view. Both subscriptions go to addDisposable.
 */
package com.renvarex.wukong.mvp.presenter

import api.ShopApi
import app.view2.AppStartImgView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.AppStartImgBean
import com.renvarex.wukong.mvp.bean.CommonResponse

class SplashPresenter : BasePresenter<AppStartImgView>() {

    val mSystemModel: ShopApi by lazy { ShopApi() }

    fun recordStartBannerBrowse(params: Map<String, Any>) {
        val mDisposable = mSystemModel.recordStartBannerBrowse(params)
                .subscribe({
                    handleStartBannerBrowseSuccess(it)
                }, {
                    handleStartBannerBrowseError(it)
                })
        addDisposable(mDisposable)
    }

    private fun handleStartBannerBrowseError(e: Throwable) {

    }

    private fun handleStartBannerBrowseSuccess(response: CommonResponse<*>) {

    }

    /**
     * 请求启动图
     */
    fun loadStartImg() {
        val mDisposable = mSystemModel.getStartImage()
                .subscribe({
                    handleStartImgSuccess(it)
                }, {
                    handleStartImgError(it)
                })
        addDisposable(mDisposable)
    }

    private fun handleStartImgError(e: Throwable) {
        view?.let {
            // On failure the view still gets a call, with null in place of the bean.
            it.showStartImage(null)
        }
    }

    private fun handleStartImgSuccess(response: CommonResponse<*>) {
        // On success the response data is taken as the AppStartImgBean and passed straight to the
        // view; view?. drops it when no view is attached.
        view?.showStartImage(response.data!! as AppStartImgBean)
    }
}
