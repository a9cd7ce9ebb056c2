/*
 * Routes requests to create, check, cancel and confirm payment orders to either the consumer or
 * the regular endpoints on RetrofitManager.service, based on WKSSOUtil.isConsumer(). It composes
 * SchedulerUtils.ioToMain() onto each Observable. Order creation and status lookup pass
 * AppHelper.isShowing() into that check, while cancel and confirm call it with no argument, so the
 * two pairs decide the route from different inputs.
 */
package api

import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.PayOrderBean
import com.renvarex.wukong.mvp.bean.PayStateBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil
import app.media.AppHelper
import app.rx2.SchedulerUtils
import io.reactivex.Observable

class PaymentApi {

    fun createPayOrder(params: Map<String, Any>): Observable<CommonResponse<PayOrderBean>> {
        // AppHelper.isShowing() is read when this method is called, so its value at that moment
        // decides the endpoint.
        return if (WKSSOUtil.isConsumer(AppHelper.isShowing())) {
            RetrofitManager.service.createConsumerPayOrder(params)
                .compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.createPayOrder(params)
                .compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * This uses the same argument as createPayOrder, so an order and its status query reach the
     * same side as long as that value has not changed.
     */
    fun getPayState(params: Map<String, Any>): Observable<CommonResponse<PayStateBean>> {
        return if (WKSSOUtil.isConsumer(AppHelper.isShowing())) {
            RetrofitManager.service.getConsumerPayState(params)
                .compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getPayState(params)
                .compose(SchedulerUtils.ioToMain())
        }
    }

    fun cancelPayment(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        return if (WKSSOUtil.isConsumer()) {
            RetrofitManager.service.cancelConsumerPayment(params)
                .compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.cancelPayment(params)
                .compose(SchedulerUtils.ioToMain())
        }
    }

    fun confirmPayment(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        return if (WKSSOUtil.isConsumer()) {
            RetrofitManager.service.confirmConsumerPayment(params)
                .compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.confirmPayment(params)
                .compose(SchedulerUtils.ioToMain())
        }
    }
}
