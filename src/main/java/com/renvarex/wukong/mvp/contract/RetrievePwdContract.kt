package com.renvarex.wukong.mvp.contract

import app.view2.CardListView

/**
 * The view RetrievePwdPresenter reports a password reset to, under the names the retrieve screen
 * overrides.
 */
interface RetrievePwdContract {

    interface RetrievePwdView : CardListView {

        override fun showLoading() = onSubmitStart()

        override fun onCardListEmpty() = onResetSuccess()

        fun onSubmitStart()

        fun onResetSuccess()

        fun onRequestError(errorMsg: String, errorCode: Int)
    }
}
