/*
 * In-stock record view: receives one page of records, whose counts let it page on, or an error and
 * its code.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.InStockRecordBean

interface InStockRecordContract {

    interface View : BaseView {
        fun showContent()

        fun showError(errorMsg: String, errorCode: Int)

        fun showRecords(purchaseRecord: CommonPageResponse<InStockRecordBean>)
    }
}
