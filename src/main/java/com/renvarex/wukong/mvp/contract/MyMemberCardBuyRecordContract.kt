package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.MyMemberCardBuyRecordBean

/**
 * Member cards bought, a page at a time.
 */
interface MyMemberCardBuyRecordContract {
    interface View : BaseView {
        fun showRecords(data: CommonPageResponse<MyMemberCardBuyRecordBean>)

        /** Called when a page request ends, after its result or error. */
        fun finishLoading()

        fun showError(errorMsg: String, code: Int)
    }
}
