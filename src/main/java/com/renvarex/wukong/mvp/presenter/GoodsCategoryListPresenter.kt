/*
 * Loads the category tabs and passes them to the view as a mutable list, or the error with its
 * code.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.GoodsCategoryContract
import com.renvarex.wukong.net.RetrofitManager
import app.error.ErrorHandler
import app.rx2.SchedulerUtils

class GoodsCategoryListPresenter : BasePresenter<GoodsCategoryContract.CategoryTabsView>() {

    fun loadCategories(params: Map<String, Any>) {
        val disposable = RetrofitManager.service.getProductCategories(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                // orEmpty turns null data into an empty list, so the view gets a list even when
                // the server sends none.
                view?.showCategories(it.data.orEmpty().toMutableList())
            }, {
                view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
            })
        addDisposable(disposable)
    }
}
