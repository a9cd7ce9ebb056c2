/*
 * Forwards feedback requests for the paged list, submission, type list and message prompt to
 * RetrofitManager.service, with no SSO branch, and composes SchedulerUtils.ioToMain() onto each
 * result. The class keeps no state.
 */
package api

import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.FeedbackBean
import com.renvarex.wukong.mvp.bean.FeedbackMessageBean
import com.renvarex.wukong.mvp.bean.ReportTypeBean
import com.renvarex.wukong.net.RetrofitManager
import io.reactivex.Observable
import app.rx2.SchedulerUtils

class FeedbackApi {

    /**
     * 获取意见反馈列表（分页）
     */
    fun getFeedbackPage(params: Map<String, String>): Observable<CommonResponse<CommonPageResponse<FeedbackBean>>> {
        // Only String values are accepted here, while the other calls take Any, so the caller must
        // turn paging numbers into text first.
        return RetrofitManager.service.getFeedbackPage(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * 提交反馈
     */
    fun submitFeedback(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        // The service methods are named createFeedback and, for getReportTypes, getFeedbackTypes,
        // so search for those names in the service.
        return RetrofitManager.service.createFeedback(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取意见反馈类型
     */
    fun getReportTypes(): Observable<CommonResponse<List<ReportTypeBean>>> {
        return RetrofitManager.service.getFeedbackTypes().compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取反馈消息提示
     */
    fun getFeedbackMessages(): Observable<CommonResponse<FeedbackMessageBean>> {
        return RetrofitManager.service.getFeedbackMessages().compose(SchedulerUtils.ioToMain())
    }


}
