package com.renvarex.wukong.mvp.contract

/**
 * The view CardOrderPresenter creates member-card orders for.
 */
interface CardOrderContract {

    interface CardOrderView : PayFlowView
}
