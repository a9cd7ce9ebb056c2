/*
 * Fetches one business detail page and the business menu list, and sends each result or the
 * handled error to a BusinessView.
 */
package com.renvarex.wukong.mvp.presenter

import api.BusinessApi
import app.error.ErrorHandler
import app.view2.BusinessView
import com.renvarex.wukong.base.BasePresenter

/**
 * desc  : 业务详情
 */
class BusinessDetailPresenter : BasePresenter<BusinessView>() {
    private val mHandle by lazy {
        BusinessApi()
    }

    fun loadPage(params: Map<String, Any>, isShowLoading: Boolean) {
        if (isShowLoading) view?.showLoading()
        // isShowLoading gates both showLoading and the matching hideLoading, so a silent reload
        // leaves the loading state untouched.
        val disposable = mHandle.getBusinessDetailPage(params).subscribe({
            view?.apply {
                // Assumes both data and its inner data list are non-null, and passes page_count
                // alongside the page's items.
                showDetails(it.data!!.page_count, it.data!!.data!!)
                if (isShowLoading) hideLoading()
            }
        }, {
            view?.apply {
                showError(ErrorHandler.handleError(it), ErrorHandler.code)
                if (isShowLoading)
                    hideLoading()
            }
        })
        addDisposable(disposable)
    }

    fun loadList(params: Map<String, Any>) {
        // The menu request shows no loading state, so neither callback hides it.
        val disposable = mHandle.getBusinessMenus(params).subscribe({
            view?.apply {
                showMenus(it.data!!)
            }
        }, {
            view?.apply {
                showError(ErrorHandler.handleError(it), ErrorHandler.code)
            }
        })
        addDisposable(disposable)
    }
}
