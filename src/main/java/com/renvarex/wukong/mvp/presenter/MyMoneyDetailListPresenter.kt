/*
 * Fetches a page of member bills for a caller-supplied parameter map and passes the paged result
 * to a MemberBillView.
 */
package com.renvarex.wukong.mvp.presenter

import api.RemoteRepository
import app.error.ErrorHandler
import app.view2.MemberBillView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.MemberBillBean
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse

class MyMoneyDetailListPresenter : BasePresenter<MemberBillView>() {
    private val memberModel by lazy {
        RemoteRepository()

    }


    fun loadMoneyDetailList(params: Map<String, Any?>) {
        checkViewAttached()
        val disposable = memberModel.getMemberBills(params)
            .subscribe({
                onMoneyDetailLoaded(it)
            },{
                onMoneyDetailError(it)
            })
        addDisposable(disposable)
    }

    private fun onMoneyDetailLoaded(it: CommonResponse<*>) {
        // The data is cast to a CommonPageResponse of MemberBillBean without a check, and each
        // view call is skipped if no view is attached.
        view?.showBills(it.data as CommonPageResponse<MemberBillBean>)
        view?.showEmptyBills()
    }
    private fun onMoneyDetailError(it: Throwable) {
        // On failure the empty-bill state is shown first, then the ErrorHandler message and code.
        view?.showEmptyBills()
        view?.showError(ErrorHandler.handleError(it),ErrorHandler.code)
    }
}
