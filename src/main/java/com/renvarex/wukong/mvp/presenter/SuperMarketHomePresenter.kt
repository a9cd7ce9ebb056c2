/*
 * Drives a market home screen. Each public method starts one request on one of five lazily created
 * API objects, subscribes with a success handler and an error handler, and registers the
 * subscription through addDisposable. Success handlers pass the response payload to the attached
 * MarketView. Failures of product, info, category and lock-member requests go to showError3, while
 * failures of special coupon, cart count and home coupon requests show the user nothing. Handlers
 * reach the view through a nullable reference, so each view call is skipped when no view is
 * attached.
 */
package com.renvarex.wukong.mvp.presenter

import api.MarketApi
import api.RemoteRepository
import api.SaleMarketApi
import api.ShopApi
import api.WukongApi
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.QueenCouponBean
import com.renvarex.wukong.mvp.bean.HomeCouponBean
import com.renvarex.wukong.mvp.bean.MarketInfoBean
import com.renvarex.wukong.mvp.bean.MarketProductListBean
import com.renvarex.wukong.mvp.bean.ShoppingCartBean
import com.renvarex.wukong.mvp.bean.SpecialMarketCouponBean
import app.view2.MarketView
import app.error.ErrorHandler
import app.session.UserSession

class SuperMarketHomePresenter : BasePresenter<MarketView>() {

    /**
     * Created on first access and shared by loadProductList, loadMarketInfo and loadCategories.
     */
    private val mHandle: MarketApi by lazy { MarketApi() }

    private val mSystemHandle: ShopApi by lazy { ShopApi() }

    private val mProductModelHandle: SaleMarketApi by lazy { SaleMarketApi() }

    private val mModelHandle: WukongApi by lazy { WukongApi() }

    private val mModel: RemoteRepository by lazy { RemoteRepository() }

    /**
     * 获取超市数据
     */
    fun loadProductList(params: Map<String, Any>) {
        checkViewAttached()
        val disposable = mHandle
            .getMarketProducts(params)
            .subscribe(
                { onProductListLoaded(it) },
                { onProductListError(it) })
        addDisposable(disposable)
    }

    private fun onProductListLoaded(response: CommonResponse<MarketProductListBean>) {
        // The payload is required here, because the !! throws if data is null. The argument is
        // only evaluated when a view is attached, so a detached view never reaches the !!.
        view?.showMarketProduct(response.data!!)
    }

    private fun onProductListError(e: Throwable) {
        // Kotlin evaluates arguments left to right, so errorCode is read only after handleError(e)
        // has run.
        view?.showError3(ErrorHandler.handleError(e), ErrorHandler.errorCode)
    }

    /**
     * 获取超市优惠券
     */
    fun loadSpecialCoupon(params: Map<String, Any>) {
        val disposable = mProductModelHandle
            .getSpecialMarketCoupon(params)
            .subscribe(
                { onSpecialCouponLoaded(it) },
                { onSpecialCouponError(it) })
        addDisposable(disposable)
    }

    private fun onSpecialCouponLoaded(response: CommonResponse<SpecialMarketCouponBean>) {
        // Unlike the other success handlers, a null payload makes this one return early instead of
        // throwing.
        view?.showSpecialCoupon(response.data ?: return)
    }

    private fun onSpecialCouponError(e: Throwable) {
        // 失败时不提示
    }

    /**
     * 获取购物车数量
     */
    fun loadCartCount() {
        val disposable = mSystemHandle
            .getShoppingCart()
            .subscribe(
                { onCartCountLoaded(it) },
                { onCartCountError(it) })
        addDisposable(disposable)
    }

    private fun onCartCountLoaded(response: CommonResponse<ShoppingCartBean>) {
        // Only the count field of the cart payload reaches the view, and it goes through
        // showCouponCount.
        view?.showCouponCount(response.data!!.count)
    }

    private fun onCartCountError(e: Throwable) {
        // 失败时不提示
    }

    /**
     * 获取超市信息
     */
    fun loadMarketInfo() {
        checkViewAttached()
        val disposable = mHandle
            .getMarketInfo()
            .subscribe(
                { onMarketInfoLoaded(it) },
                { onMarketInfoError(it) })
        addDisposable(disposable)
    }

    private fun onMarketInfoLoaded(response: CommonResponse<MarketInfoBean>) {
        view?.showMarketInfo(response.data!!)
    }

    private fun onMarketInfoError(e: Throwable) {
        view?.showError3(ErrorHandler.handleError(e), ErrorHandler.errorCode)
    }

    /**
     * 获取商品分类
     */
    fun loadCategories() {
        checkViewAttached()
        val disposable = mHandle
            .getMarketProductList()
            .subscribe(
                { onCategoryLoaded(it) },
                { onCategoryError(it) })
        addDisposable(disposable)
    }

    private fun onCategoryLoaded(response: CommonResponse<MutableList<MarketProductListBean>>) {
        // Categories arrive as a list of MarketProductListBean and are passed on whole to
        // showProductList.
        view?.showProductList(response.data!!)
    }

    private fun onCategoryError(e: Throwable) {
        view?.showError3(ErrorHandler.handleError(e), ErrorHandler.errorCode)
    }

    /**
     * 领取超市优惠券
     */
    fun setLockMember(params: Map<String, Any>) {
        // Loading is shown before the request starts, and both handlers hide it again, so the
        // indicator clears on success and on failure.
        view?.showLoading()
        val disposable = mModelHandle
            .setLockMember(params)
            .subscribe(
                { onSetLockMemberSucceeded(it) },
                { onSetLockMemberError(it) })
        addDisposable(disposable)
    }

    private fun onSetLockMemberSucceeded(response: CommonResponse<Boolean>) {
        view?.hideLoading()
        // The Boolean returned by the lock-member request is passed straight to setEmptyState, and
        // a null result throws at the !!.
        view?.setEmptyState(response.data!!)
    }

    private fun onSetLockMemberError(e: Throwable) {
        view?.hideLoading()
        view?.showError3(ErrorHandler.handleError(e), ErrorHandler.errorCode)
    }

    /**
     * 获取会员可领取优惠券
     */
    fun loadHomeCoupon() {
        // Nothing happens, not even a loading indicator, unless the session is logged in and the
        // member's is_lock_member flag is true. A logged-in session with a null member or a null
        // flag throws at the !!.
        if (UserSession.isLoggedIn) {
            // 已登录时会员信息必须存在
            if (UserSession.member?.is_lock_member!!) {
                checkViewAttached()
                view?.showLoading()
                val disposable = mModel
                    .getQueenCoupons()
                    .subscribe(
                        { onHomeCouponLoaded(it) },
                        { onCouponError(it) })
                addDisposable(disposable)
            }
        }
    }

    private fun onHomeCouponLoaded(response: CommonResponse<List<QueenCouponBean>>) {
        // The list is cast to MutableList and wrapped in a HomeCouponBean with null as its second
        // argument. Loading is hidden only after the view has the coupons.
        view?.showCoupon(HomeCouponBean(response.data!! as MutableList<QueenCouponBean>, null))
        view?.hideLoading()
    }

    private fun onCouponError(e: Throwable) {
        // A failure only clears the loading indicator and gives no error message.
        view?.hideLoading()
    }
}
