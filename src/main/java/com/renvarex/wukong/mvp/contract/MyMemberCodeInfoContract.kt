/*
 * Activation-code detail view: receives one code's record once it loads, or an error message and
 * code, beside BaseView's loading and disposal hooks.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.MyMemberCodeRecordBean

/**
 * One activation code's detail.
 */
interface MyMemberCodeInfoContract {
    interface MyMemberCodeInfoView : BaseView {
        fun onRecordLoaded(data: MyMemberCodeRecordBean)

        fun onError(errorMsg: String, errorCode: Int)
    }
}
