/*
 * Loads the member cards on sale and hands them to the view. Loading is dismissed on either
 * outcome.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.VipCardContract
import com.renvarex.wukong.net.RetrofitManager
import app.error.ErrorHandler
import app.rx2.SchedulerUtils

class VipCardPresenter : BasePresenter<VipCardContract.VipCardView>() {

    /** The member cards on sale, one for each level. */
    fun requestVipCardData() {
        checkViewAttached()
        // This method never shows loading itself; it only dismisses it.
        val disposable = RetrofitManager.service.getVipCardData()
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                view?.dismissLoading()
                // data must be non-null; a null one throws after dismissLoading.
                view?.onVipCardsLoaded(it.data!!)
            }, {
                view?.dismissLoading()
                view?.onError(ErrorHandler.handleError(it), ErrorHandler.code)
            })
        addDisposable(disposable)
    }
}
