/*
 * Wraps the coupon service calls for coupon lists, order coupons, rule text, paged lists and
 * pick-up. Every method checks WKSSOUtil.isForcedOrUnset() when it is called and picks the
 * matching Sso or plain service method. The caller's params map goes to that method unchanged, and
 * SchedulerUtils.ioToMain() is composed onto the Observable it returns. The class holds no state,
 * so calls can come in any order. Nothing here subscribes, so the caller must subscribe to the
 * returned Observable.
 */
package api

import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.CouponBean
import com.renvarex.wukong.mvp.bean.CouponInstructionBean
import com.renvarex.wukong.mvp.bean.OrderCouponBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil
import io.reactivex.Observable
import java.util.ArrayList
import app.rx2.SchedulerUtils

class CouponApi {

    /**
     * 获取优惠券列表
     */
    fun getCouponList(params: Map<String, Any?>): Observable<CommonResponse<ArrayList<CouponBean>>> {
        // The check runs on every call rather than once, so a change in SSO state is picked up by
        // the next request. Both branches yield the same response type, so callers cannot tell
        // which endpoint served them.
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getCouponListSso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getCouponList(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * 获取订单优惠券
     */
    fun getOrderCoupons(params: Map<String, Any?>): Observable<CommonResponse<OrderCouponBean>> {
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getOrderCouponsSso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getOrderCoupons(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * 获取优惠券规则说明
     */
    fun getCouponInstructions(): Observable<CommonResponse<CouponInstructionBean>> {
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getCouponInstructionsSso().compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getCouponInstructions().compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * 获取优惠券分页列表
     */
    fun getCouponPage(params: Map<String, Any?>): Observable<CommonResponse<CommonPageResponse<CouponBean>>> {
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getCouponPageSso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getCouponPage(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * The response body here is only a Boolean, not coupon data.
     */
    fun pickUpCoupon(params: Map<String, Any?>): Observable<CommonResponse<Boolean>> {
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.pickUpCouponSso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.pickUpCoupon(params).compose(SchedulerUtils.ioToMain())
        }
    }

}
