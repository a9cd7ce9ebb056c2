/*
 * Wraps the RetrofitManager.service account endpoints into Observables and passes each one through
 * the SchedulerUtils.ioToMain() transformer before returning it. Binding, unbinding and hometown
 * lookups each choose between an SSO endpoint and a plain one from WKSSOUtil.isForcedOrUnset().
 * The login, registration and password methods always call a single endpoint. The class holds no
 * state, and every params map goes straight to the service.
 */
package app.api2

import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.Hometown
import com.renvarex.wukong.mvp.bean.LoginSuccess
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil
import io.reactivex.Observable
import app.rx2.SchedulerUtils

class UserApi {
    /**
     * The flag is read on every call, so a change to it affects the next request without creating
     * a new UserApi.
     */
    fun requestBindWechat(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        // Comparing with == true routes only a true result to bindThirdPartySso; false, or null if
        // nullable, uses bindThirdParty.
        return if (WKSSOUtil.isForcedOrUnset() == true) {
            RetrofitManager.service.bindThirdPartySso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.bindThirdParty(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Login, WeChat login, code login, WeChat registration and password reset have no SSO variant.
     */
    fun requestLogin(params: Map<String, Any>): Observable<CommonResponse<LoginSuccess>> {
        return RetrofitManager.service.login(params).compose(SchedulerUtils.ioToMain())
    }

    fun requestWechatLogin(params: Map<String, Any>): Observable<CommonResponse<LoginSuccess>> {
        return RetrofitManager.service.loginByWechat(params).compose(SchedulerUtils.ioToMain())
    }

    fun requestLoginByCode(params: Map<String, Any>): Observable<CommonResponse<LoginSuccess>> {
        return RetrofitManager.service.loginByCode(params).compose(SchedulerUtils.ioToMain())
    }

    fun requestWechatRegister(params: Map<String, Any>): Observable<CommonResponse<LoginSuccess>> {
        return RetrofitManager.service.registerByWechat(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Returns CommonResponse<Any>, so callers get no typed payload, unlike the login calls, which
     * carry LoginSuccess.
     */
    fun requestResetPassword(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.resetForgottenPassword(params).compose(SchedulerUtils.ioToMain())
    }

    fun requestUnbindWechat(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        // Same switch as requestBindWechat: true picks unbindThirdPartySso, anything else
        // unbindThirdParty.
        return if (WKSSOUtil.isForcedOrUnset() == true) {
            RetrofitManager.service.unbindThirdPartySso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.unbindThirdParty(params).compose(SchedulerUtils.ioToMain())
        }
    }

    fun requestHometown(params: Map<String, Any>): Observable<CommonResponse<Hometown>> {
        // Same switch: true fetches through ssoHometown and any other result through hometown, and
        // both are typed CommonResponse<Hometown>.
        return if (WKSSOUtil.isForcedOrUnset() == true) {
            RetrofitManager.service.ssoHometown(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.hometown(params).compose(SchedulerUtils.ioToMain())
        }
    }
}
