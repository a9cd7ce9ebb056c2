/*
 * Loads the reasons a buyer can pick when asking to exchange goods, showing loading for the
 * request and handing the list or the error to the view.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.ChangeGoodsContract
import com.renvarex.wukong.net.RetrofitManager

/**
 * 申请换货：取换货原因列表
 */
class ApplyChangeGoodsPresenter : BasePresenter<ChangeGoodsContract.View>() {

    fun loadReasonList(params: Map<String, Any>) {
        view?.showLoading()
        val disposable = RetrofitManager.service.getReasonList(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                view?.run {
                    dismissLoading()
                    showSeasonList(it.data!!)
                }
            }, {
                view?.run {
                    dismissLoading()
                    // Kotlin evaluates arguments left to right, so ErrorHandler.code is read after
                    // handleError has run on this throwable.
                    showError(ErrorHandler.handleError(it), ErrorHandler.code)
                }
            })
        addDisposable(disposable)
    }
}
