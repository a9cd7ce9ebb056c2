package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.OrderAfterSaleBean

/**
 * The orders whose goods can go to after-sale, a page at a time.
 */
interface OrderAfterSaleContract {
    interface OrderAfterSaleContractView {
        fun showLoading()

        fun showContent()

        fun showEmpty()

        fun showOrderList(response: CommonPageResponse<OrderAfterSaleBean>)

        fun showError(errorMsg: String, errorCode: Int)
    }
}
