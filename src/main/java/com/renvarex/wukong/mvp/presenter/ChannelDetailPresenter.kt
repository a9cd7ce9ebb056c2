/*
 * Loads one channel's detail and hands it to a ManagementChannelView, passing the response data as
 * is. Loading is hidden after either result.
 */
package com.renvarex.wukong.mvp.presenter

import api.BusinessApi
import app.error.ErrorHandler
import app.view2.ManagementChannelView
import com.renvarex.wukong.base.BasePresenter

class ChannelDetailPresenter : BasePresenter<ManagementChannelView>() {
    private val mHandle by lazy { BusinessApi() }

    fun loadDetail(params: Map<String, Any>) {
        checkViewAttached()
        val disposable = mHandle.getChannelDetail(params).subscribe({
            view?.apply {
                showChannelDetail(it.data)
                hideLoading()
            }
        }, {
            view?.apply {
                showError(ErrorHandler.handleError(it), ErrorHandler.code)
                hideLoading()
            }
        })
        // The subscription is registered with both the view and the presenter.
        view?.attachDisposable(disposable)
        addDisposable(disposable)
    }
}
