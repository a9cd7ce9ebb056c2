/*
 * Loads one page of a category's goods; every response first restores the content state, then
 * delivers the data or the error.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.GoodsCategoryContract
import com.renvarex.wukong.net.RetrofitManager
import app.error.ErrorHandler
import app.rx2.SchedulerUtils

class GoodsCategotyPresenter : BasePresenter<GoodsCategoryContract.View>() {

    /** A first page shows the page loading state; a load-more page does not. */
    fun loadGoods(params: Map<String, Any>, isLoadMore: Boolean) {
        view?.onRequestStart()
        // A first page shows the page loading state; a load-more page relies on onRequestStart
        // alone.
        if (!isLoadMore) view?.showLoading()
        val disposable = RetrofitManager.service.getCategoryGoods(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                view?.showContent()
                // The second argument is the inverse of isLoadMore, for example isLoadMore false
                // passes true, so the view can tell a first page from a further one.
                view?.onDataLoaded(it.data!!, !isLoadMore)
            }, {
                view?.showContent()
                view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
            })
        addDisposable(disposable)
    }
}
