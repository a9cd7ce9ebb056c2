/*
 * Loads one page of feedback and routes it by page number: page 1 goes to showFeedbackHistory, and
 * later pages go to showFeedbackList. Errors reach the view only as an ErrorHandler message
 * through showFeedbackResult.
 */
package com.renvarex.wukong.mvp.presenter

import api.FeedbackApi
import com.renvarex.wukong.base.BasePresenter
import app.view2.FeedbackView
import app.error.ErrorHandler

class ProblemFeedbackListPresenter : BasePresenter<FeedbackView>() {
    val mFeedbackModelHandle by lazy { FeedbackApi() }

    fun loadFeedbackList(page: Int, limit: Int) {
        // Each += builds a new map, so page 2 with limit 20 gives {"page": "2", "limit": "20"},
        // both values as strings.
        var params = mapOf<String, String>()
        params += "page" to page.toString()
        params += "limit" to limit.toString()

        val disposable = mFeedbackModelHandle
                .getFeedbackPage(params)
                .subscribe({ response ->
                    if (page == 1) {
                        view!!.showFeedbackHistory(response.data!!.data!!)
                    } else {
                        view!!.showFeedbackList(response.data!!.data!!)
                    }
                }, {
                    view!!.showFeedbackResult(ErrorHandler.handleError(it))
                })
        addDisposable(disposable)
    }

}
