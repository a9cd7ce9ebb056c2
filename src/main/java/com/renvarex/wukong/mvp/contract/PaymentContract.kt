package com.renvarex.wukong.mvp.contract

/**
 * The view PaymentPresenter creates and checks pay orders for.
 */
interface PaymentContract {

    interface PaymentView : PayFlowView
}
