/*
 * Runs delete, pin and block requests for the business center list, and exposes the paged fetch as
 * a raw Observable. All three actions share one shape: show loading and call the matching
 * BusinessApi method. On success they pass the caller's index back to the SortFilterView and hide
 * loading. On failure they show the handled error and hide loading.
 */
package com.renvarex.wukong.mvp.presenter

import api.BusinessApi
import app.error.ErrorHandler
import app.view2.SortFilterView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.BusinessCenterBean
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import io.reactivex.Observable

class BusinessCenterPresenter : BasePresenter<SortFilterView>() {
    private val mHandle by lazy {
        BusinessApi()
    }

    /**
     * filterIndex is not sent with the request; it is only echoed back to the view through
     * showFilterIndex once deleteDialog succeeds.
     */
    fun deleteDialog(params: Map<String, Any>, filterIndex: Int) {
        view?.showLoading()
        val disposable = mHandle.deleteDialog(params).subscribe({
            view?.apply {
                showFilterIndex(filterIndex)
                hideLoading()
            }
        }, {
            view?.apply {
                showError(ErrorHandler.handleError(it), ErrorHandler.code)
                hideLoading()
            }
        })
        addDisposable(disposable)
    }

    fun pinDialog(params: Map<String, Any>, sortIndex: Int) {
        view?.showLoading()
        val disposable = mHandle.pinDialog(params).subscribe({
            view?.apply {
                // Like filterIndex in deleteDialog, sortIndex is never sent and is only echoed
                // back to the view on success.
                showSortIndex(sortIndex)
                hideLoading()
            }
        }, {
            view?.apply {
                showError(ErrorHandler.handleError(it), ErrorHandler.code)
                hideLoading()
            }
        })
        addDisposable(disposable)

    }

    fun blockDialog(params: Map<String, Any>, filterIndex: Int) {
        view?.showLoading()
        val disposable = mHandle.blockDialog(params).subscribe({
            view?.apply {
                // The index given to blockDialog comes back through showCount rather than
                // showFilterIndex.
                showCount(filterIndex)
                hideLoading()
            }
        }, {
            view?.apply {
                showError(ErrorHandler.handleError(it), ErrorHandler.code)
                hideLoading()
            }
        })
        addDisposable(disposable)
    }

    /**
     * Nothing subscribes here, so the caller owns the subscription, and it is not added to this
     * presenter's disposables.
     */
    fun fetchPage(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<BusinessCenterBean>>> {
         return mHandle.getBusinessCenterPage(params)
    }
}
