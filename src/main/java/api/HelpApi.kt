/*
 * Fetches the help list and runs help searches. Each method picks the Sso or plain service method
 * by calling WKSSOUtil.isForcedOrUnset() at that moment, and composes SchedulerUtils.ioToMain()
 * onto the result.
 */
package api

import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.HelpBean
import com.renvarex.wukong.mvp.bean.HelpSearchBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil
import io.reactivex.Observable
import java.util.ArrayList
import app.rx2.SchedulerUtils

class HelpApi {

    fun getHelpList(): Observable<CommonResponse<ArrayList<HelpBean>>> {
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getHelpListSso().compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getHelpList().compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * The search params reach either endpoint unchanged. getHelpList takes no input, so only the
     * search depends on what the caller passes.
     */
    fun searchHelp(params: Map<String, Any?>): Observable<CommonResponse<ArrayList<HelpSearchBean>>> {
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.searchHelpSso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.searchHelp(params).compose(SchedulerUtils.ioToMain())
        }
    }

}
