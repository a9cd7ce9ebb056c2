/*
 * Requests the visitor record page through RetrofitManager.newService rather than service, with
 * SchedulerUtils.ioToMain() composed on. The page inside the response is nullable, so handlers
 * must check for it.
 */
package api

import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.VisitorPageResponse
import com.renvarex.wukong.net.RetrofitManager
import io.reactivex.Observable
import app.rx2.SchedulerUtils

class VisitorApi {

    /**
     * 获取访问记录
     */
    fun getVisitorPage(params: Map<String, Any?>): Observable<CommonResponse<VisitorPageResponse?>> {
        return RetrofitManager.newService.getVisitorPage(params).compose(SchedulerUtils.ioToMain())
    }
}
