package com.renvarex.wukong.mvp.contract

import app.view2.LoadDoneView

/**
 * The view IdentityCodePresenter tells that a verification code was sent, under the names the
 * sign-in screens override.
 */
interface IdentityCodeContract {

    interface IdentityCodeView : LoadDoneView {

        override fun onLoadDone() {
            startCountdown()
            onCodeSent()
        }

        fun startCountdown() {}

        fun onCodeSent() {}
    }

    interface View : IdentityCodeView
}
