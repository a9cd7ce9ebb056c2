/*
 * Two views for the goods-category screen. View takes pages of goods of one category, each with an
 * isRefresh flag, plus start, content and error callbacks. CategoryTabsView takes the category
 * list for the tabs, or an error.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.GoodsCategoryBean
import com.renvarex.wukong.mvp.bean.ProductCategoriesBean

interface GoodsCategoryContract {

    /** A page of goods of one category. */
    interface View : BaseView {
        fun onRequestStart()

        fun showContent()

        fun showError(errorMsg: String, errorCode: Int)

        fun onDataLoaded(dataList: CommonPageResponse<GoodsCategoryBean>, isRefresh: Boolean)
    }

    /** The category tabs. */
    interface CategoryTabsView : BaseView {
        fun showCategories(dataList: MutableList<ProductCategoriesBean>)

        fun showError(errorMsg: String, errorCode: Int)
    }
}
