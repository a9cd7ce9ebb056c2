package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.GoodsCategoryBean

interface SearchContract {

    interface View : BaseView {
        /** The first page of results for a new keyword or a refresh. */
        fun showSearchResults(listBean: List<GoodsCategoryBean>)

        /** A further page, appended to the list. */
        fun showMoreResults(listBean: List<GoodsCategoryBean>)

        fun onError(error: String)
    }
}
