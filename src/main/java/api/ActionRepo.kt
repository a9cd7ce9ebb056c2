/*
 * Routes verification-code requests to RetrofitManager.service, choosing the with-login or plain
 * endpoint by WKSSOUtil.isLoggedIn() and composing each result with SchedulerUtils.ioToMain(). The
 * class keeps no state of its own.
 */
package api

import app.rx2.SchedulerUtils
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil

class ActionRepo {
    /**
     * The login check runs when this method is called, not when the returned stream is subscribed,
     * so a stream built before login still goes to the plain endpoint.
     */
    fun checkVerifyCode(params: Map<String, Any>) =
        if (WKSSOUtil.isLoggedIn()) {
            RetrofitManager.service.checkVerifyCodeWithLogin(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.checkVerifyCode(params).compose(SchedulerUtils.ioToMain())
        }

    /**
     * Unlike checkVerifyCode, params here may hold null values.
     */
    fun sendVerifyCode(params: Map<String, Any?>) =
        if (WKSSOUtil.isLoggedIn()) {
            RetrofitManager.service.sendVerifyCodeWithLogin(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.sendVerifyCode(params).compose(SchedulerUtils.ioToMain())
        }

    // Uses the same endpoints as sendVerifyCode.
    fun sendVerifyCodeForIdentity(params: Map<String, Any?>) =
        if (WKSSOUtil.isLoggedIn()) {
            // It differs from sendVerifyCode only by the params the caller builds.
            RetrofitManager.service.sendVerifyCodeWithLogin(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.sendVerifyCode(params).compose(SchedulerUtils.ioToMain())
        }

}
