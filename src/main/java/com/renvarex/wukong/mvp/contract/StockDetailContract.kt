/*
 * Callbacks for a stock item's detail: the product, an error, and the confirm-order step with the
 * cart rows, a sku id and a quantity.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.ProductDetailBean
import com.renvarex.wukong.mvp.bean.ShoppingCarListBean

interface StockDetailContract {

    interface StockDetailView : BaseView {
        fun showProductDetail(bean: ProductDetailBean)

        fun showError(errorMsg: String, errorCode: Int)

        fun showConfirmOrder(dataList: ArrayList<ShoppingCarListBean>, skuId: Int, goodsNumber: Int)
    }
}
