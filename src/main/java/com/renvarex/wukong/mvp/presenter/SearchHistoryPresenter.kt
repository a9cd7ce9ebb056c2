/*
 * Supplies search strings to a StringListView from two sources: the history stored in
 * SharedPreferences and keywords fetched from the server. Both loads return at once when no view
 * is attached, and a failed keyword request is handed to a handler with an empty body.
 */
package com.renvarex.wukong.mvp.presenter

import android.content.Context
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.ui.fragment.SearchHostFragment
import app.view2.StringListView
import org.json.JSONArray
import app.rx2.SchedulerUtils

class SearchHistoryPresenter : BasePresenter<StringListView>() {
    fun loadSearchHistory() {
        if (view == null) {
            return
        }
        val querySet = ArrayList<String>()
        WuKongApplication.getContext().run {
            // History is stored as a JSON array string, and a missing entry defaults to an empty
            // array, so the view then gets an empty list; a stored value that is not a JSON array
            // makes the JSONArray constructor throw.
            this.getSharedPreferences(SearchHostFragment.PREFS_NAME, Context.MODE_PRIVATE)
                    .getString(SearchHostFragment.KEY_DATA, "[]")
        }.let {
            JSONArray(it).run {
                for (i in 0 until this.length()) {
                    // Each element is converted with toString, so a non-string entry such as 5 is
                    // kept as the text "5".
                    querySet.add(this[i].toString())
                }
            }
        }
        view!!.showStringListItems(querySet)
    }

    fun loadRemoteKeywords() {
        if (view == null) {
            return
        }
        addDisposable(RetrofitManager.service.keywords
                .compose(SchedulerUtils.ioToMain())
                .subscribe(
                        { view!!.showStringList(it.data!!) },
                        { onRemoteKeywordsError(it) }
                ))
    }

    private fun onRemoteKeywordsError(it: Throwable) {}
}
