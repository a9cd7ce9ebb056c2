/*
 * Loads pages of the member's activation codes and reports a code's share to the server; the two
 * calls are independent and share only the error callback.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.MyMemberCodeRecordContract
import com.renvarex.wukong.net.RetrofitManager

class MyMemberCodeRecordPresenter : BasePresenter<MyMemberCodeRecordContract.View>() {

    /** Loads one page of activation codes; params carry page and limit. */
    fun getMemberCodeRecords(params: Map<String, Any>) {
        // dismissLoading follows both the records and the error, so the view's loading ends either
        // way.
        val disposable = RetrofitManager.service.getMemberCodeRecords(params)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    view?.showMemberCodeRecords(it.data!!)
                    view?.dismissLoading()
                }, {
                    view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
                    view?.dismissLoading()
                })
        addDisposable(disposable)
    }

    /** Tells the server a code's invite was shared; the answer is not read. */
    fun reportCodeShare(params: Map<String, Any>) {
        // Nothing is shown on success, and this call neither shows nor dismisses loading.
        val disposable = RetrofitManager.service.reportCodeShare(params)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({}, {
                    // ErrorHandler.code is read after handleError runs, since Kotlin evaluates
                    // arguments left to right.
                    view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
                })
        addDisposable(disposable)
    }
}
