/*
 * Drives address editing and recognition for an AddressRecognitionView. Update, add and delete go
 * through AddressApi, and recognition goes through ShopApi.recognizeAddress. Every request takes
 * the same path: it subscribes with a success handler and an error handler, then registers the
 * subscription. Each handler fetches the view again and does nothing if it is gone. Otherwise it
 * hides loading and then either reports the outcome or shows the ErrorHandler message and code.
 */
package com.renvarex.wukong.mvp.presenter

import api.AddressApi
import api.ShopApi
import app.error.ErrorHandler
import app.view2.AddressRecognitionView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.AddressRecognitionBean
import com.renvarex.wukong.mvp.bean.CommonResponse

class AddressPresenter : BasePresenter<AddressRecognitionView>() {

    private val mAddressModel: AddressApi by lazy { AddressApi() }
    private val mSystemModel: ShopApi by lazy { ShopApi() }

    fun updateAddress(params: Map<String, Any>) {
        // The request goes through updateAddress. The response body is ignored, and success only
        // triggers onAddressUpdated.
        val subscribe = mAddressModel.updateAddress(params)
            .subscribe(
                { response -> handleUpdateSuccess(response) },
                { e -> handleUpdateError(e) }
            )
        // The subscription is registered with the view, if one is attached, and also with the
        // presenter. With no view attached, only the presenter holds it.
        getView()?.addDisposable(subscribe)
        addDisposable(subscribe)
    }

    fun addAddress(params: Map<String, Any>) {
        // The request goes through addAddress. The response body is ignored, and success
        // only triggers onAddressAdded.
        val subscribe = mAddressModel.addAddress(params)
            .subscribe(
                { response -> handleAddSuccess(response) },
                { e -> handleAddError(e) }
            )
        getView()?.addDisposable(subscribe)
        addDisposable(subscribe)
    }

    // 地址识别
    fun recognizeAddress(params: Map<String, Any>) {
        checkViewAttached()
        // Recognition alone calls checkViewAttached and shows loading before sending. Both
        // recognize handlers then call the matching hideLoading.
        getView()?.showLoading()
        val subscribe = mSystemModel.recognizeAddress(params).subscribe(
            { response -> handleRecognizeSuccess(response) },
            { e -> handleRecognizeError(e) }
        )
        addDisposable(subscribe)
    }

    fun deleteAddress(params: Map<String, Any>) {
        // The request goes through deleteAddress, whose result is read back as a Boolean.
        val subscribe = mAddressModel.deleteAddress(params)
            .subscribe(
                { response -> handleDeleteSuccess(response) },
                { e -> handleDeleteError(e) }
            )
        getView()?.addDisposable(subscribe)
        addDisposable(subscribe)
    }

    private fun handleUpdateError(e: Throwable) {
        getView()?.apply {
            hideLoading()
            // Arguments are evaluated left to right, so ErrorHandler.code is read after
            // handleError(e) has already run for this error.
            showError(ErrorHandler.handleError(e), ErrorHandler.code)
        }
    }

    private fun handleUpdateSuccess(response: CommonResponse<*>) {
        getView()?.apply {
            hideLoading()
            onAddressUpdated()
        }
    }

    private fun handleAddError(e: Throwable) {
        getView()?.apply {
            hideLoading()
            showError(ErrorHandler.handleError(e), ErrorHandler.code)
        }
    }

    private fun handleAddSuccess(response: CommonResponse<*>) {
        getView()?.apply {
            hideLoading()
            onAddressAdded()
        }
    }

    private fun handleRecognizeError(e: Throwable) {
        getView()?.apply {
            hideLoading()
            showError(ErrorHandler.handleError(e), ErrorHandler.code)
        }
    }

    private fun handleRecognizeSuccess(response: CommonResponse<*>) {
        getView()?.apply {
            hideLoading()
            // The non-null cast throws if data is null or is anything other than an
            // AddressRecognitionBean.
            showAddressResult(response.data as AddressRecognitionBean)
        }
    }

    private fun handleDeleteError(e: Throwable) {
        getView()?.apply {
            hideLoading()
            showError(ErrorHandler.handleError(e), ErrorHandler.code)
        }
    }

    private fun handleDeleteSuccess(response: CommonResponse<*>) {
        getView()?.apply {
            hideLoading()
            // The non-null Boolean cast throws if data is null or of another type. Otherwise the
            // flag is passed to the view unchanged.
            onAddressDeleted(response.data as Boolean)
        }
    }
}
