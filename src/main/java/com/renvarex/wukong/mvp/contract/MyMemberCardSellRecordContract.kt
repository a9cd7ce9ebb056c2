package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.MyMemberCardSellRecordBean

/**
 * Member cards sold, a page at a time.
 */
interface MyMemberCardSellRecordContract {
    interface MyMemberCardSellRecordView : BaseView {
        fun onDataLoaded(data: CommonPageResponse<MyMemberCardSellRecordBean>)

        /** Called when a page request ends, after its result or error. */
        fun onLoadFinished()

        fun onError(errorMsg: String, errorCode: Int)
    }
}
