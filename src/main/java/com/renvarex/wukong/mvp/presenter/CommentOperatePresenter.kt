/*
 * Sends a customer comment update through CustomerApi and reports the result to the attached
 * SmsSentView, which shows a loading state from the call until the success or error callback
 * dismisses it.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import app.view2.SmsSentView
import api.CustomerApi
import app.error.ErrorHandler

class CommentOperatePresenter : BasePresenter<SmsSentView>() {

    val mHandle: CustomerApi by lazy { CustomerApi() }

    fun operateComment(param: Map<String, Any>, type: String) {
        checkViewAttached()
        mView?.showLoading()
        val disposable = mHandle.updateCustomerComment(param)
                .subscribe({
                    // The caller's type string is passed back to the view unchanged, and the
                    // response body is ignored.
                    onOperateSuccess(type, it)
                }, {
                    onOperateError(it)
                })
        addDisposable(disposable)
    }

    private fun onOperateSuccess(type: String, it: CommonResponse<*>) {
        mView?.apply {
            dismissLoading()
            showSmsSent(type)
        }
    }

    private fun onOperateError(e: Throwable) {
        mView?.apply {
            showError(ErrorHandler.handleError(e), ErrorHandler.code)
            dismissLoading()
        }
    }
}
