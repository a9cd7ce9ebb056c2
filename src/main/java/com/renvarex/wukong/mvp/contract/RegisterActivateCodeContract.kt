/*
 * Callbacks for entering an activation code: a loading toggle, the accepted code's data, and an
 * error with its code.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.UnCodeMemberCodeBean

interface RegisterActivateCodeContract {

    interface View : BaseView {
        /** Called once the activation code was accepted. */
        fun showLoading(showLoading: Boolean)

        /**
         * Receives the member-code bean the server returned.
         */
        fun onCodeSuccess(data: UnCodeMemberCodeBean)

        fun onError(errorMsg: String, code: Int)
    }
}
