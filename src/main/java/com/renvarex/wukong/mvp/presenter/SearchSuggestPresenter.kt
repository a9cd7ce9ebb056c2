/*
 * Requests completions for a typed keyword and shows them to the view as tags; failures go to a
 * handler with an empty body.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.net.RetrofitManager
import app.view2.TagListView
import app.rx2.SchedulerUtils

class SearchSuggestPresenter : BasePresenter<TagListView>() {

    /**
     * limit is sent as a string next to the keyword, so 10 goes into the request map as "10".
     */
    fun fetchSuggestions(key: String, limit: Int) {
        addDisposable(
                mapOf("keyword" to key, "limit" to limit.toString())
                        .let { RetrofitManager.service.getCompletions(it) }
                        .compose(SchedulerUtils.ioToMain())
                        .subscribe({ view!!.showTags(it.data!!) }, { onSuggestionsError(it) })
        )
    }

    private fun onSuggestionsError(it: Throwable?) {}
}
