/*
 * Loads one page of bought member cards and calls finishLoading after the records or the error, so
 * the list's loading indicator ends either way.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.MyMemberCardBuyRecordContract
import com.renvarex.wukong.net.RetrofitManager

class MyMemberCardBuyRecordPresenter : BasePresenter<MyMemberCardBuyRecordContract.View>() {

    /** Loads one page of bought cards; params carry page and limit. */
    fun loadRecords(params: Map<String, Any>) {
        // No loading state is shown at the start of this request.
        val disposable = RetrofitManager.service.getMemberCardBuyRecords(params)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    view?.showRecords(it.data!!)
                    view?.finishLoading()
                }, {
                    view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
                    view?.finishLoading()
                })
        addDisposable(disposable)
    }
}
