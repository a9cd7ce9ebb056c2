/*
 * Loads one page of the member's stock into a list view. Loading is shown first and replaced by
 * the content on either outcome.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.ListContract
import com.renvarex.wukong.net.RetrofitManager

/**
 * 我的库存，分页
 */
class StockListPresenter : BasePresenter<ListContract.View>() {

    fun loadStockList(params: Map<String, Any>) {
        view?.showLoading()
        val disposable = RetrofitManager.service.getStockList(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                view?.run {
                    // showContent runs on both outcomes, so the loading state ends before either
                    // data or an error.
                    showContent()
                    // data must be non-null; a null one throws after showContent.
                    onDataLoaded(it.data!!)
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
