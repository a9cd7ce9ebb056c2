/*
 * Fetches the wallet info on each call and passes it to the view, or the error message with
 * ErrorHandler.code.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.MyWalletContract
import com.renvarex.wukong.net.RetrofitManager

class MyWalletPresenter : BasePresenter<MyWalletContract.View>() {

    fun getWalletInfo() {
        val disposable = RetrofitManager.service.getWalletInfo()
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                // With no view attached, the safe call drops the result silently.
                view?.showWalletInfo(it.data!!)
            }, {
                view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
            })
        addDisposable(disposable)
    }
}
