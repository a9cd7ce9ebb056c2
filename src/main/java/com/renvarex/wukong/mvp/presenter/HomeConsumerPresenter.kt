/*
 * Feeds the home screen: each load method sends its request through mModel, mSystemHandle or
 * ApiRequests, pushes the result to the attached HomeView and registers the subscription with
 * addDisposable. Coupon loads depend on UserSession, so a logged-out user triggers no request. The
 * cart count, banner, notice and expiring-count loads leave the view untouched on failure. Of
 * these, the cart, banner and expiring-count loads skip checkViewAttached. Only loadHomeCoupons
 * combines two requests, and only it composes a scheduler transform here.
 */
package com.renvarex.wukong.mvp.presenter

import api.HometownRepo
import api.MarketApi
import api.RemoteRepository
import api.ShopApi
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.AdvertiseBean
import com.renvarex.wukong.mvp.bean.BannerProductListBean
import com.renvarex.wukong.mvp.bean.HomeCouponBean
import com.renvarex.wukong.mvp.bean.ShoppingCartBean
import com.renvarex.wukong.util.ApiRequests
import app.view2.HomeView
import app.error.ErrorHandler
import io.reactivex.Observable
import app.rx2.SchedulerUtils
import app.session.UserSession

class HomeConsumerPresenter : BasePresenter<HomeView>() {

  private val homeTownHandle: HometownRepo by lazy { HometownRepo() }
  private val mModel: RemoteRepository by lazy { RemoteRepository() }
  private val mSystemHandle: ShopApi by lazy { ShopApi() }
  private val mSuperMarketModelHandle: MarketApi by lazy { MarketApi() }

  fun loadAdvertise() {
    checkViewAttached()
    val disposable = mModel.getAdvertise()
      .subscribe({ response ->
        view?.showAdvertise(response.data as AdvertiseBean)
      }, { e ->
        view?.showError(ErrorHandler.handleError(e), ErrorHandler.code)
      })
    addDisposable(disposable)
  }

  fun loadCartCount() {
    val disposable = mSystemHandle.getShoppingCart()
      .subscribe(
        { response ->
          view?.showCouponCount((response.data as ShoppingCartBean).count)
        },
        { _ -> })
    addDisposable(disposable)
  }

  fun loadBanners() {
    val disposable = mModel.getBannerProducts()
      .subscribe({ response ->
        view?.showBanners((response!!.data as BannerProductListBean).products)
      }, { _ -> })
    addDisposable(disposable)
  }

  fun loadMemberCoupons() {
    if (UserSession.isLoggedIn) {
      // Member coupons are requested only when the logged-in member's is_lock_member is true.
      if (UserSession.member?.is_lock_member!!) {
        checkViewAttached()
        val disposable = mModel.getQueenCoupons()
          .subscribe({ response ->
            view?.showCoupon(HomeCouponBean(response.data!!.toMutableList(), null))
          }, { e ->
            view?.apply {
              // Only failure hides loading and signals onHomeRefreshed; success just shows the
              // coupons.
              hideLoading()
              onHomeRefreshed()
            }
          })
        addDisposable(disposable)
      }
    }
  }

  fun loadHomeCoupons() {
    if (UserSession.isLoggedIn) {
      checkViewAttached()
      // zip emits once, after both the available coupons and the map config arrive, pairing them
      // in one HomeCouponBean; if either fails, the error branch only hides loading.
      val disposable = Observable.zip(mModel.getAvailableCoupons(),
        ApiRequests.fetchMapConfig(),
        { response, basicMapConfig ->
          return@zip HomeCouponBean(response.data!!.toMutableList(), basicMapConfig)
        })
        .compose(SchedulerUtils.ioToMain())
        .subscribe({ bean ->
          view?.showCouponList(bean)
        }, { e ->
          view?.hideLoading()
        })
      addDisposable(disposable)
    }
  }

  fun loadStringValue() {
    checkViewAttached()
    // serviceNumber is read as a property, and its response data becomes the notice text.
    val disposable = mSystemHandle.serviceNumber
      .subscribe({ response ->
        view!!.showNotice(response.data!!)
      }, {})
    addDisposable(disposable)
  }


  fun loadExpiringCouponCount() {
    val disposable = mSystemHandle.getExpiringCouponCount()
      .subscribe({ response ->
        view?.showUnreadCount(response.data)
      }, { e ->

      })
    addDisposable(disposable)
  }

}
