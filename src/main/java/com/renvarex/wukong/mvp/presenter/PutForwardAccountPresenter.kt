package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.PutForwardContract
import com.renvarex.wukong.net.RetrofitManager

/**
 * The withdrawal screen's presenter (PutForwardActivity); WithdrawActivity uses PutForwardPresenter.
 */
class PutForwardAccountPresenter : BasePresenter<PutForwardContract.PutForwardView>() {

    /** Loads the member and hands over its bound account. */
    fun loadAccount() {
        val disposable = RetrofitManager.service.getMemberInfo()
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    view?.onAccountLoaded(it.data?.member_account)
                }, {
                    view?.onError(ErrorHandler.handleError(it), ErrorHandler.code)
                })
        addDisposable(disposable)
    }

    /** Asks for the SMS code; params carry phone, type and sense. */
    fun getVerifyCode(params: Map<String, Any>) {
        val disposable = RetrofitManager.service.sendVerifyCode(params)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    view?.startCountDown()
                }, {
                    view?.onError(ErrorHandler.handleError(it), ErrorHandler.code)
                })
        addDisposable(disposable)
    }

    /** Withdraws; params carry money, account_id and the SMS code. */
    fun submitWithdraw(params: Map<String, Any>) {
        view?.showLoading()
        val disposable = RetrofitManager.service.withdraw(params)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    view?.dismissLoading()
                    view?.onWithdrawSuccess()
                }, {
                    view?.dismissLoading()
                    view?.onError(ErrorHandler.handleError(it), ErrorHandler.code)
                })
        addDisposable(disposable)
    }
}
