/*
 * Callbacks for a product detail screen: the detail itself, an error with its code, and the raw
 * responses of collecting and uncollecting the product.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.ProductDetailBean

interface ProductDetailContract {

    interface View : BaseView {
        fun showProductDetail(productDetail: ProductDetailBean)

        fun showError(errorMsg: String, errorCode: Int)

        /**
         * Both collect callbacks receive the whole response object, not an extracted field.
         */
        fun onCollectSuccess(commonResponse: CommonResponse<Any>)

        fun onCancelCollectSuccess(commonResponse: CommonResponse<Any>)
    }
}
