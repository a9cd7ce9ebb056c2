/*
 * Registration ends either with a logged-in member or with a message and code, and a separate
 * callback reports a verified code.
 */
package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.base.BaseView
import com.renvarex.wukong.mvp.bean.LoginSuccess

/**
 * The view RegisterPresenter reports a registration to.
 */
interface RegisterContract {

    interface View : BaseView {

        fun onRegisterSuccess(member: LoginSuccess)

        fun onRegisterFailed(errorMsg: String, errorCode: Int)

        fun onCodeVerified()
    }
}
