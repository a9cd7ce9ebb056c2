package com.renvarex.wukong.mvp.contract

import app.view2.BuyCardOrderView
import app.view2.MembersDetailView
import app.view2.PayOrderView
import com.renvarex.wukong.mvp.bean.BuyCardOrderBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.PayOrderBean
import io.reactivex.disposables.Disposable

/**
 * The member, pay-order and card-order views of the pay screens in one, with each presenter call
 * passed on under the names the screens override. Being one interface, a screen that holds several
 * of these views inherits each call once.
 */
interface PayFlowView : MembersDetailView, PayOrderView, BuyCardOrderView {

    override fun showMembersDetail(data: MembersBean) {
        onMembersLoaded(data)
        onMembersInfo(data)
        showMembersInfo(data)
        onMembersSuccess(data)
    }

    fun onMembersLoaded(data: MembersBean) {}

    fun onMembersInfo(members: MembersBean) {}

    fun showMembersInfo(data: MembersBean) {}

    fun onMembersSuccess(members: MembersBean) {}

    override fun showPayOrder(data: PayOrderBean) {
        onPayOrderLoaded(data)
        handlePayOrder(data)
    }

    fun onPayOrderLoaded(data: PayOrderBean) {}

    fun handlePayOrder(data: PayOrderBean) {}

    override fun setPaying(isLoading: Boolean) {
        onPayStateChanged(isLoading)
        onPayCheckResult(isLoading)
    }

    fun onPayStateChanged(state: Boolean) {}

    fun onPayCheckResult(success: Boolean) {}

    override fun showCardOrder(data: BuyCardOrderBean) {
        onCardOrderLoaded(data)
        onCardOrderSuccess(data)
    }

    fun onCardOrderLoaded(data: BuyCardOrderBean) {}

    fun onCardOrderSuccess(data: BuyCardOrderBean) {}

    override fun showError(errorMsg: String, errorCode: Int) = onError(errorMsg, errorCode)

    fun onError(errorMsg: String, code: Int) {}

    // Loading and request callbacks these screens override.
    fun onLoadingShown() {}

    fun onLoadingHidden() {}

    fun onLoadingChanged(loading: Boolean) {}

    fun showLoading(showLoading: Boolean) {}

    fun onRequestStart() {}

    fun onRequestFinish() {}

    fun onSubscribe(d: Disposable) {}
}
