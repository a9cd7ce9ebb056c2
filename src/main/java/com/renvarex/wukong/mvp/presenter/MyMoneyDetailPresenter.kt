/*
 * Loads a single bill's details for a parameter map through RemoteRepository, then shows the
 * BillInfoBean on a BillInfoView, or the ErrorHandler message on failure.
 */
package com.renvarex.wukong.mvp.presenter

import api.RemoteRepository
import app.error.ErrorHandler
import app.view2.BillInfoView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.BillInfoBean
import com.renvarex.wukong.mvp.bean.CommonResponse

class MyMoneyDetailPresenter : BasePresenter<BillInfoView>() {
    private val memberModel by lazy {
        RemoteRepository()

    }

    /**
     * The params map goes to getBillInfo unchanged.
     */
    fun loadBillInfo(params: Map<String, Any?>) {
        checkViewAttached()
        val disposable = memberModel.getBillInfo(params)
            .subscribe({
                onBillInfoLoaded(it)
            },{
                onBillInfoError(it)
            })
        addDisposable(disposable)
    }

    private fun onBillInfoLoaded(it: CommonResponse<*>) {
        // The response data is cast to BillInfoBean; with no attached view the result is dropped.
        view?.showBillInfo(it.data as BillInfoBean)
    }
    private fun onBillInfoError(it: Throwable) {
        view?.showError(ErrorHandler.handleError(it),ErrorHandler.code)
    }
}
