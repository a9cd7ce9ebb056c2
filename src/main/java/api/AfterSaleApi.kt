/*
 * Fetches the after-sale problem list, choosing the Sso or plain endpoint by
 * WKSSOUtil.isForcedOrUnset(AppHelper.isShowing()), and composes the result with
 * SchedulerUtils.ioToMain().
 */
package api

import app.media.AppHelper
import app.rx2.SchedulerUtils
import com.renvarex.wukong.mvp.bean.AfterSaleProblemBean
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil
import io.reactivex.Observable

class AfterSaleApi {
    fun getAfterSaleProblems(): Observable<CommonResponse<List<AfterSaleProblemBean>>> =
            when (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
                true -> RetrofitManager.service.getAfterSaleProblemsSso().compose(SchedulerUtils.ioToMain())
                false -> RetrofitManager.service.getAfterSaleProblems().compose(SchedulerUtils.ioToMain())
            }
}
