/*
 * Callbacks for the retail screen: a paged stock list, cart count updates, and the cart list with
 * its paging flags.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.ShoppingCarListBean
import com.renvarex.wukong.mvp.bean.StockListBean
import com.renvarex.wukong.mvp.model.ShoppingCarModel

interface RetailContract {

    interface View : BaseView {
        fun showError(errorMsg: String, code: Int)

        fun onStockListLoaded(stockListBean: CommonPageResponse<StockListBean>)

        /**
         * updateCount arrives as a String, not a number.
         */
        fun onUpdateCountSuccess(updateCount: String, shoppingCarModel: ShoppingCarModel)

        /**
         * Hands back the cart item together with a request type and a count, so one callback
         * serves several kinds of cart change.
         */
        fun onShoppingCarUpdated(shoppingCarModel: ShoppingCarModel, requestType: Int, updataCount: Int)

        fun onShoppingCarListLoaded(shoppingCarList: java.util.ArrayList<ShoppingCarListBean>, isOpenNextPage: Boolean, openPageType: Int)
    }
}
