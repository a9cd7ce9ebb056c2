/*
 * Loads the detail of one activation code and passes it to onRecordLoaded, or the message with
 * ErrorHandler.code to onError.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.MyMemberCodeInfoContract
import com.renvarex.wukong.net.RetrofitManager

class MemberCodeInfoPresenter : BasePresenter<MyMemberCodeInfoContract.MyMemberCodeInfoView>() {

    /** Loads one activation code's detail; params carry its id. */
    fun getCodeInfo(params: Map<String, Any>) {
        val disposable = RetrofitManager.service.getMemberCodeInfo(params)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    // Null data throws in this lambda, and RxJava2's lambda subscriber routes that
                    // throw to the error lambda below.
                    view?.onRecordLoaded(it.data!!)
                }, {
                    view?.onError(ErrorHandler.handleError(it), ErrorHandler.code)
                })
        addDisposable(disposable)
    }
}
