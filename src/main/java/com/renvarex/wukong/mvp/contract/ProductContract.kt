/*
 * Callbacks a goods-home presenter drives: start and end of loading, one list per section of the
 * page, and an error with its numeric status.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.ProductBannerBean
import com.renvarex.wukong.mvp.bean.ProductCategoriesBean
import com.renvarex.wukong.mvp.bean.ProductPeopleHotSale
import com.renvarex.wukong.mvp.bean.ProductSelectedBean

interface ProductContract {

    /** The goods home: categories, banners, selected goods, people's and time hot sales. */
    interface View : BaseView {
        fun onReload()

        fun onLoadingStart()

        fun onLoadingEnd()

        fun showCategories(productList: List<ProductCategoriesBean>)

        fun showBanners(bannerList: List<ProductBannerBean>)

        fun showSelected(selectedBeanList: List<ProductSelectedBean>)

        fun showPeopleHotSale(peopleHotSaleList: List<ProductPeopleHotSale>)

        /**
         * Time hot sales arrive as a paged response, and isLoadMore tells the screen whether this
         * page follows one it already shows.
         */
        fun showTimeHotSale(timeHotSaleList: CommonPageResponse<ProductPeopleHotSale>, isLoadMore: Boolean)

        fun onError(errorMsg: String, status: Int)
    }
}
