/*
 * Fetches business order lists, order statistics and management-person data through BusinessApi
 * and passes each result or failure to the attached ManagementCenterView. Every public load method
 * checks that the view is attached, subscribes to one API call and registers the disposable with
 * the presenter; the two person loaders also hand it to the view. Both order calls end in
 * showOrderStatistics, and both person calls end in showPerson plus hideLoading, so the view gets
 * the same callbacks whichever call of a pair answered. Errors go through ErrorHandler, whose
 * message and code reach showError together.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.OrderStatisticsBean
import com.renvarex.wukong.mvp.bean.ManagementCenterPersonBean
import app.view2.ManagementCenterView
import app.error.ErrorHandler
import api.BusinessApi

class CustomerDataDetailPresenter : BasePresenter<ManagementCenterView>() {

    /**
     * Created on first use, so no API client exists until a load method runs.
     */
    private val mHandle: BusinessApi by lazy { BusinessApi() }

    fun loadCustomerList(params: Map<String, Any>) {
        checkViewAttached()
        val disposable = mHandle.getBusinessOrderList(params)
            .subscribe({
                onCustomerListLoaded(it)
            }, {
                onCustomerListError(it)
            })
        addSubscription(disposable)
    }

    private fun onCustomerListLoaded(it: CommonResponse<*>) {
        // The element type is not checked by this cast, and a null data passes through as null, so
        // showOrderStatistics can receive a null list.
        view?.showOrderStatistics(it.data as List<OrderStatisticsBean>?)
    }

    private fun onCustomerListError(err: Throwable) {
        // Arguments evaluate left to right, so ErrorHandler.code is read after handleError has run
        // on this error.
        view?.showError(ErrorHandler.handleError(err), ErrorHandler.code)
    }

    fun loadCustomerData(params: Map<String, Any>) {
        checkViewAttached()
        val disposable = mHandle.getBusinessOrderStatistics(params)
            .subscribe({
                onCustomerDataLoaded(it)
            }, {
                onCustomerDataError(it)
            })
        addSubscription(disposable)
    }

    private fun onCustomerDataLoaded(it: CommonResponse<*>) {
        view?.showOrderStatistics(it.data as List<OrderStatisticsBean>?)
    }

    private fun onCustomerDataError(err: Throwable) {
        view?.showError(ErrorHandler.handleError(err), ErrorHandler.code)
    }

    fun loadPersonSummary(params: Map<String, Any>) {
        checkViewAttached()
        val disposable = mHandle.getManagementPersonInfo(params)
            .subscribe({
                onPersonSummaryLoaded(it)
            }, {
                onPersonSummaryError(it)
            })
        // The view also keeps the request so it can be cancelled from there
        view?.addDisposable(disposable)
        addSubscription(disposable)
    }

    private fun onPersonSummaryLoaded(it: CommonResponse<*>) {
        view?.showPerson(it.data as ManagementCenterPersonBean?)
        // Only the person callbacks hide the loading indicator; the order callbacks leave it as it
        // is.
        view?.hideLoading()
    }

    private fun onPersonSummaryError(err: Throwable) {
        view?.showError(ErrorHandler.handleError(err), ErrorHandler.code)
        view?.hideLoading()
    }

    fun loadPersonDetail(params: Map<String, Any>) {
        checkViewAttached()
        val disposable = mHandle.getManagementPerson(params)
            .subscribe({
                onPersonDetailLoaded(it)
            }, {
                onPersonDetailError(it)
            })
        view?.addDisposable(disposable)
        addSubscription(disposable)
    }

    private fun onPersonDetailLoaded(it: CommonResponse<*>) {
        view?.showPerson(it.data as ManagementCenterPersonBean?)
        view?.hideLoading()
    }

    private fun onPersonDetailError(err: Throwable) {
        view?.showError(ErrorHandler.handleError(err), ErrorHandler.code)
        view?.hideLoading()
    }
}
