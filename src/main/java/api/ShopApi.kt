/*
 * Wraps shop-side endpoints of RetrofitManager.service for addresses, areas, coupons, cart,
 * orders, start images, updates and global config. Several methods ask WKSSOUtil.isSsoEnabled() on
 * each call and send the same arguments to either an Sso or a plain service method, so callers get
 * one return type whichever branch runs. Every Observable is composed with
 * SchedulerUtils.ioToMain(). The class holds no state; serviceNumber is a getter, so each read
 * builds a new Observable.
 */
package api

import app.rx2.SchedulerUtils
import com.renvarex.wukong.mvp.bean.AddressRecognitionBean
import com.renvarex.wukong.mvp.bean.AppStartImgBean
import com.renvarex.wukong.mvp.bean.AreaBean
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.CouponCountBean
import com.renvarex.wukong.mvp.bean.FindAreaBean
import com.renvarex.wukong.mvp.bean.GlobalConfigBean
import com.renvarex.wukong.mvp.bean.OrderStatisticsBean
import com.renvarex.wukong.mvp.bean.ShoppingCartBean
import com.renvarex.wukong.mvp.bean.TeachBean
import com.renvarex.wukong.mvp.bean.UpdateApkBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil
import io.reactivex.Observable

import java.util.ArrayList

class ShopApi {
    /**
     * Both branches take the same paramsBody and return the same type, so switching Sso on or off
     * needs no change in callers.
     */
    fun recognizeAddress(paramsBody: Map<String, Any>): Observable<CommonResponse<AddressRecognitionBean>> =
            when (WKSSOUtil.isSsoEnabled()) {
                true -> RetrofitManager.service.recognizeAddressSso(paramsBody).compose(SchedulerUtils.ioToMain())
                false -> RetrofitManager.service.recognizeAddress(paramsBody).compose(SchedulerUtils.ioToMain())
            }

    /**
     * Returns java.util.ArrayList, as imported, rather than List, so both service methods must
     * declare that exact type.
     */
    fun getAreas(paramsBody: Map<String, Any>): Observable<CommonResponse<ArrayList<AreaBean>>> =
            when (WKSSOUtil.isSsoEnabled()) {
                true -> RetrofitManager.service.getAreasSso(paramsBody).compose(SchedulerUtils.ioToMain())
                false -> RetrofitManager.service.getAreas(paramsBody).compose(SchedulerUtils.ioToMain())
            }

    /**
     * getBasicInfo, checkAppUpdate, getStartImage, getGlobalConfig, getTeachInfo
     * and recordStartBannerBrowse have no Sso variant. They always use one endpoint.
     */
    fun getBasicInfo(): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.getBasicInfo().compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes Map<String, String>, unlike the Map<String, Any> of the other methods, so every value
     * must already be a String.
     */
    fun checkAppUpdate(paramsBody: Map<String, String>): Observable<CommonResponse<UpdateApkBean>> {
        return RetrofitManager.service.checkAppUpdate(paramsBody).compose(SchedulerUtils.ioToMain())
    }

    fun getStartImage(): Observable<CommonResponse<AppStartImgBean>> {
        return RetrofitManager.service.getStartImage().compose(SchedulerUtils.ioToMain())
    }

    /**
     * Returns one FindAreaBean, whereas getAreas returns a list of AreaBean.
     */
    fun findArea(paramsBody: Map<String, Any>): Observable<CommonResponse<FindAreaBean>> =
            when (WKSSOUtil.isSsoEnabled()) {
                true -> RetrofitManager.service.findAreaSso(paramsBody).compose(SchedulerUtils.ioToMain())
                false -> RetrofitManager.service.findArea(paramsBody).compose(SchedulerUtils.ioToMain())
            }

    /**
     * The result is a CouponCountBean, while getExpiringCouponCount below returns a bare Int from
     * its own endpoint pair.
     */
    fun getCouponCount(): Observable<CommonResponse<CouponCountBean>> =
            when (WKSSOUtil.isSsoEnabled()) {
                true -> RetrofitManager.service.getCouponCountSso().compose(SchedulerUtils.ioToMain())
                false -> RetrofitManager.service.getCouponCount().compose(SchedulerUtils.ioToMain())
            }

    fun getExpiringCouponCount(): Observable<CommonResponse<Int>> =
            when (WKSSOUtil.isSsoEnabled()) {
                true -> RetrofitManager.service.getExpiringCouponCountSso().compose(SchedulerUtils.ioToMain())
                false -> RetrofitManager.service.getExpiringCouponCount().compose(SchedulerUtils.ioToMain())
            }

    fun getGlobalConfig(): Observable<CommonResponse<GlobalConfigBean>> {
        return RetrofitManager.service.getGlobalConfig().compose(SchedulerUtils.ioToMain())
    }

    /**
     * Written with a block body and return, but it branches on isSsoEnabled() the same way as the
     * expression-bodied methods.
     */
    fun getOrderStatistics(): Observable<CommonResponse<List<OrderStatisticsBean>>> {
        return when (WKSSOUtil.isSsoEnabled()) {
            true -> RetrofitManager.service.getOrderStatisticsSso().compose(SchedulerUtils.ioToMain())
            false -> RetrofitManager.service.getOrderStatistics().compose(SchedulerUtils.ioToMain())
        }
    }

    fun getTeachInfo(): Observable<CommonResponse<TeachBean>> {
        return RetrofitManager.service.getTeachInfo().compose(SchedulerUtils.ioToMain())
    }

    fun getShoppingCart(): Observable<CommonResponse<ShoppingCartBean>> {
        // The body is fixed here as type = 1 and callers cannot change it; the same map goes to
        // whichever endpoint is chosen.
        val paramsBody = mapOf("type" to 1)
        return when (WKSSOUtil.isSsoEnabled()) {
            true -> RetrofitManager.service.getShoppingCartSso(paramsBody).compose(SchedulerUtils.ioToMain())
            false -> RetrofitManager.service.getShoppingCart(paramsBody).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Takes a caller-built map and returns an untyped Any payload.
     */
    fun recordStartBannerBrowse(paramsBody: Map<String, Any>): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.recordStartBannerBrowse(paramsBody).compose(SchedulerUtils.ioToMain())
    }

    /**
     * The consumer app's overflow sale market id, sent back as a String (HomeConsumerPresenter
     * reads it under this name). No Sso variant.
     */
    val serviceNumber: Observable<CommonResponse<String>>
        get() = RetrofitManager.service.getOverflowSaleMarketId().compose(SchedulerUtils.ioToMain())
}
