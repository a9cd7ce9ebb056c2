/*
 * Callbacks for confirming a retail order: an error, a commit with no data, and the generated
 * order.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.GenerateRetailOrderBean

interface RetailConfirmOrderContract {

    interface View : BaseView {
        fun showError(errorMsg: String, errorCode: Int)

        fun onCommitSuccess()

        fun onGenerateOrderSuccess(data: GenerateRetailOrderBean)
    }
}
