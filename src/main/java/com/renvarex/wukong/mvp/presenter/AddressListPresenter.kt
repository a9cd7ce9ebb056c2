/*
 * Loads one page of addresses for an AddressListView: fetchAddressList sends the caller's params
 * to AddressApi.getAddressPage and registers the subscription through addDisposable. Both outcomes
 * first hide loading. Success then hands the page to showAddressPage, and failure passes the
 * ErrorHandler message and code to showError.
 */
package com.renvarex.wukong.mvp.presenter

import api.AddressApi
import app.error.ErrorHandler
import app.view2.AddressListView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.AddressBean
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse

class AddressListPresenter : BasePresenter<AddressListView>() {

    private val addressModel: AddressApi by lazy { AddressApi() }

    fun fetchAddressList(params: Map<String, Any>) {
        checkViewAttached()

        val subscribe = addressModel.getAddressPage(params)
            .subscribe(
                { response -> handleListResponse(response) },
                { e -> handleListError(e) }
            )
        addDisposable(subscribe)
    }

    private fun handleListResponse(response: CommonResponse<*>) {
        getView()?.apply {
            hideLoading()
            // The cast checks only that data is a CommonPageResponse; the AddressBean type
            // argument is erased and not verified at runtime.
            showAddressPage(response.data as CommonPageResponse<AddressBean>)
        }
    }

    private fun handleListError(e: Throwable) {
        getView()?.apply {
            hideLoading()
            showError(ErrorHandler.handleError(e), ErrorHandler.code)
        }
    }
}
