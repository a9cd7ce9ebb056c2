/*
 * Claims the daily reward through RemoteRepository and passes the response's raw data, or the
 * handled error message and code, to an ObjectResultView.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import app.view2.ObjectResultView
import app.error.ErrorHandler
import api.RemoteRepository

class GiftPackActivityPresenter : BasePresenter<ObjectResultView>() {

    private val mMembersModel: RemoteRepository by lazy { RemoteRepository() }

    fun loadGiftPack() {
        checkViewAttached()
        val disposable = mMembersModel.claimDailyReward()
            .subscribe({
                onGiftPackLoaded(it)
            }, {
                onGiftPackError(it)
            })
        addSubscription(disposable)
    }

    private fun onGiftPackLoaded(it: CommonResponse<*>) {
        // data is forwarded untyped and may be null, so showResult has to interpret it.
        view?.showResult(it.data)
    }

    private fun onGiftPackError(err: Throwable) {
        view?.showError(ErrorHandler.handleError(err), ErrorHandler.code)
    }
}
