/*
 * Fetches the home screen's data for a HomeDataView, each request as an independent RxJava
 * subscription registered with addDisposable. Failure handling differs by request. Sign-in info,
 * coupon counts, banners, cart count, hometown statistics, message count and order statistics drop
 * errors silently. Advertise, member card, top info and sign-in today report through showError3.
 * The coupon list and activities only hide loading. Two requests are gated: coupons need a
 * logged-in UserSession, and hometown statistics run only while the AppHelper flag is set,
 * clearing it first.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.AdvertiseBean
import com.renvarex.wukong.mvp.bean.BannerProductListBean
import com.renvarex.wukong.mvp.bean.BaseMapConfigBean
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.CouponCountBean
import com.renvarex.wukong.mvp.bean.HomeActivityBean
import com.renvarex.wukong.mvp.bean.HomeCouponBean
import com.renvarex.wukong.mvp.bean.HomeMemberCardBean
import com.renvarex.wukong.mvp.bean.HomeTopInfoBean
import com.renvarex.wukong.mvp.bean.OrderStatisticsBean
import com.renvarex.wukong.mvp.bean.QueenCouponBean
import com.renvarex.wukong.mvp.bean.RemoteResponse
import com.renvarex.wukong.mvp.bean.ShoppingCartBean
import com.renvarex.wukong.mvp.bean.SignInInfoBean
import com.renvarex.wukong.mvp.bean.SignInTodayBean
import com.renvarex.wukong.util.ApiRequests
import app.session.UserSession
import app.media.AppHelper
import app.view2.HomeDataView
import app.error.ErrorHandler
import api.HometownRepo
import api.MarketApi
import api.RemoteRepository
import api.ShopApi
import io.reactivex.Observable
import app.rx2.SchedulerUtils

class HomePresenter : BasePresenter<HomeDataView>() {
    /**
     * mModel serves sign-in, advertise, member card, available coupons, banners, activities and
     * top info; mSystemHandle serves coupon counts, the cart and order statistics.
     */
    private val mModel by lazy { RemoteRepository() }
    private val mSuperMarketModelHandle by lazy { MarketApi() }
    private val mSystemHandle by lazy { ShopApi() }
    private val homeTownHandle by lazy { HometownRepo() }

    /**
     * Sign-in calls return RemoteResponse rather than CommonResponse, but data is read and cast
     * the same way.
     */
    private fun onSignInInfoSuccess(response: RemoteResponse<*>) {
        view?.showSignInInfo(response.data!! as SignInInfoBean)
    }
    /**
     * No-op handler: on failure the view receives no call at all for sign-in info.
     */
    private fun ignoreSignInInfoError(e: Throwable) = Unit

    fun requestSignInInfo() {
        checkViewAttached()
        val disposable = mModel.getSignInInfo()
            .subscribe({ this.onSignInInfoSuccess(it) },
                { this.ignoreSignInInfoError(it) })
        addDisposable(disposable)
    }

    private fun onAdvertiseSuccess(response: CommonResponse<*>) {
        view?.showAdvertise(response.data!! as AdvertiseBean)
    }

    private fun onAdvertiseError(e: Throwable) {
        // handleError(e) runs before ErrorHandler.code is read, because arguments are evaluated
        // left to right.
        view?.showError3(ErrorHandler.handleError(e), ErrorHandler.code)
    }

    fun requestAdvertise() {
        checkViewAttached()
        val disposable = mModel.getAdvertise()
            .subscribe({ this.onAdvertiseSuccess(it) },
                { this.onAdvertiseError(it) })
        addDisposable(disposable)
    }

    private fun onCouponCountSuccess(response: CommonResponse<*>) {
        view?.showCouponCount(response.data!! as CouponCountBean)
    }

    private fun ignoreCouponCountError(e: Throwable) = Unit

    fun requestCouponCount() {
        checkViewAttached()
        val disposable = mSystemHandle.getCouponCount()
            .subscribe({ this.onCouponCountSuccess(it) },
                { this.ignoreCouponCountError(it) })
        addDisposable(disposable)
    }

    private fun onExpiringCouponCountSuccess(response: CommonResponse<*>) {
        // Casts to Int?, so missing data reaches showUnreadCount as null instead of throwing. The
        // expiring-coupon count is shown through the unread-count method.
        view?.showUnreadCount(response.data as Int?)
    }

    private fun ignoreExpiringCouponCountError(e: Throwable) = Unit

    fun requestExpiringCouponCount() {
        val disposable = mSystemHandle.getExpiringCouponCount()
            .subscribe({ this.onExpiringCouponCountSuccess(it) },
                { this.ignoreExpiringCouponCountError(it) })
        addDisposable(disposable)
    }

    private fun onMemberCardSuccess(response: CommonResponse<*>) {
        view?.run {
            // Loading is hidden on both outcomes of requestMemberCard, and only the error path
            // also shows a message.
            hideLoading()
            showMemberCard(response.data!! as HomeMemberCardBean)
        }
    }

    private fun onMemberCardError(e: Throwable) {
        view?.run {
            hideLoading()
            showError3(ErrorHandler.handleError(e),
                ErrorHandler.code)
        }
    }

    fun requestMemberCard() {
        checkViewAttached()
        val disposable = mModel.getHomeMemberCard()
            .subscribe({ this.onMemberCardSuccess(it) },
                { this.onMemberCardError(it) })
        // The disposable is passed both to the view's bindDisposable and to the presenter's
        // addDisposable.
        view?.bindDisposable(disposable)
        addDisposable(disposable)
    }

    private fun buildHomeCoupon(
        response: CommonResponse<*>, basicMapConfig: BaseMapConfigBean
    ): HomeCouponBean {
        // Generic erasure means only MutableList is checked here. An element that is not a
        // QueenCouponBean throws later, when it is read as one.
        return HomeCouponBean(response.data!! as MutableList<QueenCouponBean>, basicMapConfig)
    }

    private fun onHomeCouponSuccess(bean: HomeCouponBean) {
        view?.showCouponList(bean)
    }

    /**
     * The error itself is discarded; the view only has its loading state hidden, with no message.
     */
    private fun onHomeCouponError(e: Throwable) {
        view?.hideLoading()
    }

    fun requestHomeCoupons() {
        // A logged-out session returns before checkViewAttached, so nothing is checked or
        // requested.
        if (!UserSession.isLoggedIn()) return
        checkViewAttached()
        // zip emits a HomeCouponBean only once both sources have emitted. An error from either
        // source goes to onHomeCouponError, and if either completes without emitting, no bean is
        // produced.
        val observable = Observable.zip(
            mModel.getAvailableCoupons(),
            ApiRequests.fetchMapConfig(),
            { response: CommonResponse<*>, bean: BaseMapConfigBean -> buildHomeCoupon(response, bean) })
            .compose(SchedulerUtils.threadTransformer())
            .subscribe({ this.onHomeCouponSuccess(it) },
                { this.onHomeCouponError(it) })
        addDisposable(observable)
    }

    private fun onBannerSuccess(response: CommonResponse<*>?) {
        // The parameter is nullable but is forced with !!, so a null response throws here just as
        // null data does.
        view?.showBanners((response!!.data!! as BannerProductListBean).products)
    }

    private fun ignoreBannerError(e: Throwable) = Unit

    fun requestBanners() {
        val disposable = mModel.getBannerProducts()
            .subscribe({ onBannerSuccess(it) },
                { ignoreBannerError(it) })
        addDisposable(disposable)
    }

    private fun onCartCountSuccess(response: CommonResponse<*>) {
        // Only the cart's count field is forwarded, and it is passed to showMessageCount.
        view?.showMessageCount((response.data!! as ShoppingCartBean).count)
    }

    private fun ignoreCartCountError(e: Throwable) = Unit

    fun requestCartCount() {
        val disposable = mSystemHandle.getShoppingCart()
            .subscribe({ this.onCartCountSuccess(it) },
                { this.ignoreCartCountError(it) })
        addDisposable(disposable)
    }

    private fun onActivitySuccess(response: CommonResponse<*>) {
        view?.showActivities(response.data!! as HomeActivityBean)
    }

    private fun onActivityError(e: Throwable) {
        view?.hideLoading()
    }

    fun requestActivities() {
        checkViewAttached()
        val disposable = mModel.getHomeActivities()
            .subscribe({ this.onActivitySuccess(it) },
                { this.onActivityError(it) })
        addDisposable(disposable)
    }

    private fun onTopInfoSuccess(response: CommonResponse<*>) {
        view?.showTopInfo(response.data!! as HomeTopInfoBean)
    }

    private fun onTopInfoError(e: Throwable) {
        view?.showError3(ErrorHandler.handleError(e), ErrorHandler.code)
    }

    fun requestTopInfo() {
        checkViewAttached()
        val disposable = mModel.getHomeTopInfo()
            .subscribe({ this.onTopInfoSuccess(it) },
                { this.onTopInfoError(it) })
        addDisposable(disposable)
    }

    private fun onHomeTownSuccess(response: CommonResponse<*>) {
        // Uses view!!, so a detached view makes this throw, where the other handlers skip the call
        // through view?.
        view!!.showOrderStatistics(response.data!! as List<OrderStatisticsBean>)
    }

    private fun ignoreHomeTownError(e: Throwable) = Unit

    fun requestHomeTown() {
        // one-shot request: the flag is cleared before loading
        if (!AppHelper.isEnabled()) return
        // Since the flag is cleared before subscribing and errors are ignored, a failed load is
        // not retried. A second call returns at the check above until AppHelper.setEnabled(true)
        // is called elsewhere.
        AppHelper.setEnabled(false)
        checkViewAttached()
        val disposable = mSystemHandle.getOrderStatistics()
            .subscribe({ this.onHomeTownSuccess(it) },
                { this.ignoreHomeTownError(it) })
        addDisposable(disposable)
    }

    private fun onSignInTodaySuccess(response: RemoteResponse<*>) {
        view?.run {
            hideLoading()
            showSignInToday(response.data!! as SignInTodayBean)
        }
    }

    private fun onSignInTodayError(e: Throwable) {
        view?.run {
            hideLoading()
            showError3(ErrorHandler.handleError(e),
                ErrorHandler.code)
        }
    }

    fun requestSignInToday() {
        checkViewAttached()
        // Loading is shown before subscribing, and both onSignInTodaySuccess and
        // onSignInTodayError hide it.
        view?.showLoading()
        val disposable = mModel.getSignInToday()
            .subscribe({ this.onSignInTodaySuccess(it) },
                { this.onSignInTodayError(it) })
        addDisposable(disposable)
    }

    /** The message center's unread total (mail, comments, likes, video messages). */
    fun requestMessageCount() {
        // Builds a new MessageApi on each call and sums four counters, e.g. 2 comments + 5 likes +
        // 1 mail + 0 video = 8. Null data and any error (empty lambda) leave the view uncalled.
        val disposable = api.MessageApi().getMessageCenterCount()
            .subscribe({ it.data?.run { view?.showUnreadMessageCount(comment_count + likes_count + mail_count + video_msg_count) } }, {})
        addDisposable(disposable)
    }

    /**
     * Same endpoint as requestHomeTown but without the AppHelper gate, so it runs on every call.
     * Null data is skipped instead of forced.
     */
    fun requestOrderStatistics() {
        val disposable = mSystemHandle.getOrderStatistics()
            .subscribe({ response -> response.data?.let { view?.showOrderStatistics(it) } }, {})
        addDisposable(disposable)
    }
}
