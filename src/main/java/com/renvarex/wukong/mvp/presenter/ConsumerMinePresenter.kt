/*
 * Loads a coupon count and order statistics through one lazily created ShopApi and pushes each
 * result to the view. Both subscriptions are registered with addDisposable. Failures of either
 * request are dropped without telling the view.
 */
package com.renvarex.wukong.mvp.presenter

import api.ShopApi
import app.view2.CouponCountView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.CouponCountBean
import com.renvarex.wukong.mvp.bean.OrderStatisticsBean

class ConsumerMinePresenter : BasePresenter<CouponCountView>() {
    val mSystemHandle by lazy { ShopApi() }

    private fun handleCouponCountSuccess(response: CommonResponse<CouponCountBean>) {
        view?.showCouponCount(response.data!!)
    }

    private fun handleCouponCountError(throwable: Throwable?) {
        // Failures are ignored.
    }

    /**
     * Requires an attached view; on success the count's data goes to showCouponCount.
     */
    fun loadCouponCount() {
        checkViewAttached()
        val subscribe = mSystemHandle.getCouponCount()
            .subscribe({
                handleCouponCountSuccess(it)
            }, {
                handleCouponCountError(it)
            })
        addDisposable(subscribe)
    }

    /**
     * Fetches getOrderStatistics and passes the returned list to showOrderStatistics.
     */
    fun loadMemberList() {
        val subscribe = mSystemHandle.getOrderStatistics()
            .subscribe({
                handleMemberListSuccess(it)
            }, {
                handleMemberListError(it)
            })
        addDisposable(subscribe)
    }

    private fun handleMemberListSuccess(response: CommonResponse<List<OrderStatisticsBean>>) {
        view!!.showOrderStatistics(response.data!!)
    }

    private fun handleMemberListError(throwable: Throwable?) {
        // Failures are ignored.
    }
}
