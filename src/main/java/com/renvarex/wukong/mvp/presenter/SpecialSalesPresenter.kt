/*
 * Drives a sale-market screen. Each public load method starts an RxJava request through one of
 * four lazily created API clients and sends the outcome to a private success or error handler,
 * which forwards data to the attached SaleMarketView. Every subscription is handed to
 * addDisposable from BasePresenter. Handlers reach the view only through view?.let, so a result
 * that arrives while no view is attached is dropped. Success handlers cast the untyped
 * CommonResponse data to the bean each endpoint returns. setLockMember and loadCouponList also
 * pair showLoading with hideLoading, and the methods share no state besides the clients.
 */
package com.renvarex.wukong.mvp.presenter

import api.RemoteRepository
import api.SaleMarketApi
import api.ShopApi
import api.WukongApi
import app.error.ErrorHandler
import app.session.UserSession
import app.view2.SaleMarketView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.HomeCouponBean
import com.renvarex.wukong.mvp.bean.QueenCouponBean
import com.renvarex.wukong.mvp.bean.SaleMarketInfoBean
import com.renvarex.wukong.mvp.bean.SaleMarketProductBean
import com.renvarex.wukong.mvp.bean.ShoppingCartBean
import com.renvarex.wukong.mvp.bean.SpecialMarketCouponBean

class SpecialSalesPresenter : BasePresenter<SaleMarketView>() {

    /**
     * Client for the special coupon, market info and product page endpoints; lazy, so it is built
     * on first use and then reused by this presenter.
     */
    val mProductModelHandle: SaleMarketApi by lazy {
        SaleMarketApi()
    }

    /**
     * Used here only for the shopping-cart count.
     */
    val mSystemHandle: ShopApi by lazy { ShopApi() }

    val mHandle: WukongApi by lazy { WukongApi() }
    /**
     * Source of the queen coupons read by loadCouponList.
     */
    val mModel: RemoteRepository by lazy { RemoteRepository() }

    fun loadCoupon(params: Map<String, Any>) {
        val mDisposable = mProductModelHandle.getSpecialMarketCoupon(params)
                .subscribe({
                    handleCouponSuccess(it)
                }, {
                    handleCouponError(it)
                })
        addDisposable(mDisposable)
    }

    private fun handleCouponError(e: Throwable) {
        view?.let {
        }
    }

    /**
     * Shows the coupon only when the response carries data; a null data field leaves the view
     * unchanged.
     */
    private fun handleCouponSuccess(response: CommonResponse<*>) {
        view?.let {
            response.data?.let { bean ->
                bean as SpecialMarketCouponBean
                it.showSpecialCoupon(bean)
            }
        }
    }

    fun loadMarketInfo(params: Map<String, Any>) {
        val mDisposable = mProductModelHandle.getSaleMarketInfo(params)
                .subscribe({
                    handleMarketInfoSuccess(it)
                }, {
                    handleMarketInfoError(it)
                })
        addDisposable(mDisposable)
    }

    private fun handleMarketInfoError(e: Throwable) {
        view?.let {
            // Kotlin evaluates arguments left to right, so getCode() is read after handleError(e)
            // has run for this throwable.
            it.showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
        }
    }

    private fun handleMarketInfoSuccess(response: CommonResponse<*>) {
        view?.let {
            response.data?.let { bean ->
                bean as SaleMarketInfoBean
                it.showSaleMarketInfo(bean)
            }
        }
    }

    fun loadPage(params: Map<String, Any>) {
        val mDisposable = mProductModelHandle.getSaleMarketProducts(params)
                .subscribe({
                    handlePageSuccess(it)
                }, {
                    handlePageError(it)
                })
        addDisposable(mDisposable)
    }

    private fun handlePageError(e: Throwable) {
        view?.let {
            it.showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
        }
    }

    private fun handlePageSuccess(response: CommonResponse<*>) {
        view?.let {
            // The paged wrapper of SaleMarketProductBean is passed whole to the view rather than
            // unpacked here.
            response.data?.let { bean ->
                bean as CommonPageResponse<SaleMarketProductBean>
                it.showSaleProducts(bean)
            }
        }
    }

    fun loadCartCount() {
        val mDisposable = mSystemHandle.getShoppingCart()
                .subscribe({
                    handleCartCountSuccess(it)
                }, {
                    handleCartCountError(it)
                })
        addDisposable(mDisposable)
    }

    private fun handleCartCountError(e: Throwable) {
        view?.let {
        }
    }

    private fun handleCartCountSuccess(response: CommonResponse<*>) {
        view?.let {
            // The cart bean's count becomes the market state shown by the view.
            it.showMarketState((response.data!! as ShoppingCartBean).count)
        }
    }

    /**
     * The loading indicator is shown before the request, and both handlers below hide it, so a
     * call that reaches either handler with a view attached ends with hideLoading.
     */
    fun setLockMember(params: Map<String, Any>) {
        view?.showLoading()
        val mDisposable = mHandle.setLockMember(params)
                .subscribe({
                    handleSetLockMemberSuccess(it)
                }, {
                    handleSetLockMemberError(it)
                })
        addDisposable(mDisposable)
    }

    private fun handleSetLockMemberSuccess(response: CommonResponse<*>) {
        view?.let {
            it.hideLoading()
            // For this call the response data is a Boolean flag, forwarded to showMarketFlag.
            it.showMarketFlag(response.data!! as Boolean)
        }
    }

    private fun handleSetLockMemberError(e: Throwable) {
        view?.let {
            it.hideLoading()
            it.showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
        }
    }

    /**
     * 加载优惠券
     */
    fun loadCouponList() {
        // Requests coupons only for a logged-in session whose member has is_lock_member true.
        // Because && short-circuits, getMember() is not consulted when logged out, and a call that
        // fails the check shows no loading and sends nothing.
        if (UserSession.isLoggedIn() && UserSession.getMember()?.is_lock_member!!) {
            checkViewAttached()
            view?.showLoading()
            val mDisposable = mModel
                    .getQueenCoupons()
                    .subscribe({
                        handleCouponListSuccess(it)
                    }, {
                        handleCouponListError(it)
                    })
            addDisposable(mDisposable)
        }
    }

    private fun handleCouponListError(e: Throwable) {
        view?.let {
            // Only hides the indicator started in loadCouponList; this request shows no error
            // message.
            it.hideLoading()
        }
    }

    private fun handleCouponListSuccess(response: CommonResponse<*>) {
        view?.let {
            // Wraps the returned QueenCouponBean list in a HomeCouponBean with null as its second
            // argument, and hides the indicator only after the coupons are shown.
            it.showHomeCoupon(HomeCouponBean(response.data!! as MutableList<QueenCouponBean>, null))
            it.hideLoading()
        }
    }
}
