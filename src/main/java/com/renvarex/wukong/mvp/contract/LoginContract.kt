package com.renvarex.wukong.mvp.contract

import com.renvarex.wukong.mvp.bean.LoginSuccess

/**
 * The view LoginTagPresenter reports a login to, under the names the login screen overrides.
 */
interface LoginContract {

    interface LoginView : app.view2.LoginView {

        override fun showLoginSuccess(bean: LoginSuccess) = onLoginSuccess(bean)

        fun onLoginSuccess(member: LoginSuccess)

        fun onLoginError(errorMsg: String, code: Int)
    }
}
