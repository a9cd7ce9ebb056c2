/*
 * Loads a page of restock records under a loading state; content is restored before either the
 * records or the error are shown.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.InStockRecordContract
import com.renvarex.wukong.net.RetrofitManager

/**
 * 进货记录，分页
 */
class InStockRecordPresenter : BasePresenter<InStockRecordContract.View>() {

    fun loadRecords(params: Map<String, Any>) {
        view?.showLoading()
        val disposable = RetrofitManager.service.getInStockRecords(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                view?.run {
                    // showContent comes first on both paths so the loading view does not stay over
                    // the result.
                    showContent()
                    showRecords(it.data!!)
                }
            }, {
                view?.run {
                    showContent()
                    showError(ErrorHandler.handleError(it), ErrorHandler.code)
                }
            })
        addDisposable(disposable)
    }
}
