/*
 * Searches goods by keyword through getCategoryGoods, one page at a time, and routes the list to
 * replace or append the shown results. Failures report only the handled message.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.SearchContract
import com.renvarex.wukong.net.RetrofitManager

class SearchFragmentPresenter : BasePresenter<SearchContract.View>() {

    /** Page 1 replaces the shown results; later pages are appended. */
    fun loadSearchResults(page: Int, pageSize: Int, keyword: String) {
        // pageSize is sent under the key limit.
        val params = mapOf<String, Any>(
            "page" to page,
            "limit" to pageSize,
            "keyword" to keyword
        )
        val disposable = RetrofitManager.service.getCategoryGoods(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                // The list is nested in data.data; null at either level gives an empty list.
                val list = it.data?.data ?: emptyList()
                if (page == 1) view?.showSearchResults(list) else view?.showMoreResults(list)
            }, {
                // Unlike the other presenters, only the message is passed, with no error code.
                view?.onError(ErrorHandler.handleError(it))
            })
        addDisposable(disposable)
    }
}
