/*
 * Fetches feedback report types and submits feedback for a ReportTypeView. Both calls show loading
 * first and hide it before they pass the view either the result or an ErrorHandler message and
 * code.
 */
package com.renvarex.wukong.mvp.presenter

import api.FeedbackApi
import com.renvarex.wukong.base.BasePresenter
import app.view2.ReportTypeView
import app.error.ErrorHandler

class ProblemFeedbackPresenter : BasePresenter<ReportTypeView>() {
    val mFeedbackModelHandle by lazy { FeedbackApi() }

    fun fetchFeedbackTypes() {
        view?.showLoading()
        val disposable = mFeedbackModelHandle
                .getReportTypes()
                .subscribe({
                    view?.hideLoading()
                    view?.showReportTypes(it.data!!)
                }, {
                    view?.hideLoading()
                    view?.showError(ErrorHandler.handleError(it), ErrorHandler.code())
                })
        addDisposable(disposable)
    }

    fun submitFeedback(content: String, type: Int) {
        // The server receives the text as content and the chosen type id as feedback_type_id; each
        // += produces a new map.
        var params = mapOf<String, Any>()
        params += "content" to content
        params += "feedback_type_id" to type

        view?.showLoading()
        val disposable = mFeedbackModelHandle
                .submitFeedback(params)
                .subscribe({ response ->
                    view?.hideLoading()
                    // The response body is not read, so success only triggers onReportSubmitted.
                    view!!.onReportSubmitted()
                }, {
                    view?.hideLoading()
                    view!!.showError(ErrorHandler.handleError(it), ErrorHandler.code())
                })
        addDisposable(disposable)
    }
}
