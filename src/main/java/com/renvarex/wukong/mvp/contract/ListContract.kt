/*
 * Stock-list view: receives one page of stock items, shows the content, or shows an error whose
 * code arrives as cod.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.StockListBean

interface ListContract {

    interface View : BaseView {
        fun showContent()

        fun showError(errorMsg: String, cod: Int)

        fun onDataLoaded(dataList: CommonPageResponse<StockListBean>)
    }
}
