/*
 * Member-code view: receives the code data once it is created, or an error message with its code.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.CreateMemberCodeBean

interface MemberCodeContract {

    interface MemberCodeView : BaseView {
        fun showMemberCode(data: CreateMemberCodeBean)

        fun showError(errorMsg: String, errorCode: Int)
    }
}
