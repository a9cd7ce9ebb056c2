/*
 * Fetches the web member URL, stores it on the application object, then tells the ToggleStateView
 * to apply a toggle whose values come from the caller.
 */
package com.renvarex.wukong.mvp.presenter

import api.RemoteRepository
import app.error.ErrorHandler
import app.view2.ToggleStateView
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BasePresenter

class WebMemberUrlPresenter : BasePresenter<ToggleStateView>() {

    val membersModelHandle by lazy { RemoteRepository() }

    /**
     * isOpen and action are not sent with the request; the success callback keeps them and passes
     * them unchanged to showToggleState.
     */
    fun loadMemberUrl(isOpen: Boolean, action: Int) {
        checkViewAttached()
        addDisposable(membersModelHandle.getWebMemberUrl()
            .subscribe(
                {
                    // Cache the member page URL before notifying the view
                    if (it.data != null) {
                        WuKongApplication.instance().setH5BaseUrl(it.data!!.web_member_url)
                    }

                    // This runs whether or not data was null, so the view is updated even when no
                    // URL was stored.
                    view?.run {
                        dismissLoading()
                        showToggleState(isOpen, action)
                    }
                }, {
                    view?.run {
                        showError(ErrorHandler.handleException(it), ErrorHandler.errorCode)
                        dismissLoading()
                    }
                }).also {
                // The Disposable also goes to the view, besides being registered with
                // addDisposable.
                view?.run {
                    attachDisposable(it)
                }
            })
    }
}
