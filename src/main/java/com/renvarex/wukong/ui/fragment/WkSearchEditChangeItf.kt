/*
 * Stores the search text and forwards it to the subclass's onSearchTextChanged.
 */
package com.renvarex.wukong.ui.fragment

import com.ralrevan.lib.base.WkBaseFragment

abstract class WkSearchEditChangeItf : WkBaseFragment() {

    private var searchText: String = ""

    override fun onResumeSearch() {
        if (searchText.isNotEmpty()) {
            onSearchTextChanged(searchText)
        }
    }

    abstract fun onSearchTextChanged(searchText: String)

    fun setSearchText(searchText: String) {
        this.searchText = searchText
        // Without a root view the text is only stored, and onResumeSearch delivers it later if it
        // is not empty.
        rootView?.apply {
            onSearchTextChanged(searchText)
        }
    }

}
