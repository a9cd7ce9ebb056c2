/*
 * Loads a page of sold member cards, then calls onLoadFinished whether data or an error arrived.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.MyMemberCardSellRecordContract
import com.renvarex.wukong.net.RetrofitManager

class MyMemberCardSellRecordPresenter : BasePresenter<MyMemberCardSellRecordContract.MyMemberCardSellRecordView>() {

    /** Loads one page of sold cards; params carry page and limit. */
    fun getSellRecordList(params: Map<String, Any>) {
        val disposable = RetrofitManager.service.getMemberCardSellRecords(params)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    // If data is null the !! throws, and RxJava2's lambda subscriber then runs the
                    // error path, which calls onLoadFinished too.
                    view?.onDataLoaded(it.data!!)
                    view?.onLoadFinished()
                }, {
                    view?.onError(ErrorHandler.handleError(it), ErrorHandler.code)
                    view?.onLoadFinished()
                })
        addDisposable(disposable)
    }
}
