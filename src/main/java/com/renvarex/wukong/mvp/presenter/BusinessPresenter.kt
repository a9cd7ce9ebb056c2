/*
 * Feeds the business home screen from three independent requests: the member, which is also
 * cached, order statistics and badges. Each method subscribes on its own, so they can be called in
 * any order and their results can arrive in any order.
 */
package com.renvarex.wukong.mvp.presenter

import api.RemoteRepository
import api.ShopApi
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.BusinessContract
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil

class BusinessPresenter : BasePresenter<BusinessContract.View>() {
    /**
     * Both repositories are built on first use and then reused by every later call on this
     * presenter.
     */
    private val mModel by lazy { RemoteRepository() }
    private val mShopApi by lazy { ShopApi() }

    /** The member is cached as well, like the other member loads. */
    fun requestMembers() {
        // Only non-null data reaches the view; the error path only dismisses loading and shows no
        // message.
        val disposable = mModel.getMemberInfo()
            .subscribe({ response ->
                response.data?.let {
                    WKSSOUtil.saveMembers(it)
                    view?.showMembers(it)
                }
            }, { view?.dismissLoading() })
        addDisposable(disposable)
    }

    fun requestOrderStatistics() {
        // Failures of statistics and badges are dropped silently, and null data leaves the view
        // untouched.
        val disposable = mShopApi.getOrderStatistics()
            .subscribe({ response -> response.data?.let { view?.showOrderStatistics(it.toMutableList()) } }, {})
        addDisposable(disposable)
    }

    fun requestBadges() {
        val disposable = RetrofitManager.service.getBadges()
            .compose(SchedulerUtils.ioToMain())
            .subscribe({ response -> response.data?.let { view?.showBadges(it.toMutableList()) } }, {})
        addDisposable(disposable)
    }
}
