package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.MyMemberCodeRecordBean

/**
 * The activation codes made from the member's cards, a page at a time. dismissLoading ends each
 * page request.
 */
interface MyMemberCodeRecordContract {
    interface View : BaseView {
        fun showMemberCodeRecords(data: CommonPageResponse<MyMemberCodeRecordBean>)

        fun showError(errorMsg: String, tokenType: Int)
    }
}
