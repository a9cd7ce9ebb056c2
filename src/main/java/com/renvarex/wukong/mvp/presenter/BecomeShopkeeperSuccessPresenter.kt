/*
 * Loads gift info and sends a dismiss request for the new-member push, and reports each outcome to
 * a GiftView. Each call subscribes at once and keeps the subscription in the presenter's
 * disposables. When isAttachLifecycle is true, it also hands the subscription to the view.
 */
package com.renvarex.wukong.mvp.presenter

import api.RemoteRepository
import app.error.ErrorHandler
import app.view2.GiftView
import com.renvarex.wukong.base.BasePresenter

class BecomeShopkeeperSuccessPresenter : BasePresenter<GiftView>() {
    private val handle by lazy {
        RemoteRepository()
    }

    fun loadGift(params: Map<String, Any>, isAttachLifecycle: Boolean) {
        checkViewAttached()
        val disposable = handle.getGiftInfo(params).subscribe({
            view?.apply {
                hideLoading()
                showGift(it?.data)
            }
        },{
            view?.apply {
                hideLoading()
                showError3(ErrorHandler.handleError(it),ErrorHandler.code)
            }
        })
        // The subscription is tied to the view only on request, but the presenter holds it either
        // way.
        if (isAttachLifecycle) {
            view?.attachDisposable(disposable)
        }
        addDisposable(disposable)
    }

    fun submitApply(params: Map<String, Any>, isAttachLifecycle: Boolean) {
        checkViewAttached()
        val disposable = handle.dismissNewMemberPush(params).subscribe({
            view?.apply {
                hideLoading()
                onGiftClaimed()
            }
        },{
            // A failure ends exactly like a success: the view gets onGiftClaimed and no error is
            // shown.
            view?.apply{
                hideLoading()
                onGiftClaimed()
            }
        })
        if (isAttachLifecycle) {
            view?.attachDisposable(disposable)
        }
        addDisposable(disposable)
    }
}
