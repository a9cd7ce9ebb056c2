/*
 * Fetches video report types and submits a video report via RetrofitManager.service, each composed
 * with SchedulerUtils.ioToMain(). The submit result is typed Any, so no typed payload comes back.
 */
package api

import app.rx2.SchedulerUtils
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.VideoReportTypeBean
import com.renvarex.wukong.net.RetrofitManager
import io.reactivex.Observable

class VideoApi {
    fun getVideoReportTypes(): Observable<CommonResponse<List<VideoReportTypeBean>>> {
        return RetrofitManager.service.getVideoReportTypes().compose(SchedulerUtils.ioToMain())
    }

    fun submitVideoReport(paramsBody: Map<String, Any>): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.submitVideoReport(paramsBody).compose(SchedulerUtils.ioToMain())
    }
}
