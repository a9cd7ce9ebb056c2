/*
 * Fetches a home member card through a lazily created CustomerApi. Loading is shown before the
 * request and hidden in both the success and the error handler, each of which first checks that a
 * view is still attached. Customer comments are instead returned straight to the caller from
 * loadComments.
 */
package com.renvarex.wukong.mvp.presenter

import api.CustomerApi
import app.view2.HomeMemberCardView
import app.error.ErrorHandler
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.HomeMemberCardBean

class CustomerCommentPresenter : BasePresenter<HomeMemberCardView>() {
    val mHandle by lazy { CustomerApi() }

    /**
     * Nothing here subscribes to or registers the result of getCustomerComments.
     */
    fun loadComments(params: Map<String, Any>) = mHandle.getCustomerComments(params)

    private fun handleMemberCardSuccess(response: CommonResponse<HomeMemberCardBean>) {
        val v = view
        if (v != null) {
            v.hideLoading()
            v.showHomeMemberCard(response.data!!)
        }
    }

    private fun handleMemberCardError(e: Throwable) {
        val v = view
        if (v != null) {
            v.showError(ErrorHandler.handleError(e), ErrorHandler.errorCode)
            v.hideLoading()
        }
    }

    fun loadMemberCard() {
        checkViewAttached()
        view?.showLoading()
        val subscribe = mHandle.getHomeMemberCard()
            .subscribe({
                handleMemberCardSuccess(it)
            }, {
                handleMemberCardError(it)
            })

        addDisposable(subscribe)
    }
}
