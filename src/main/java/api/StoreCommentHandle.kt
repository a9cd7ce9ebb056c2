package api

import app.rx2.SchedulerUtils
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.StoreCommentDetailBean
import com.renvarex.wukong.net.RetrofitManager
import io.reactivex.Observable

/**
 * One store review's details. The endpoint has no Sso twin.
 */
class StoreCommentHandle {
    fun loadDetail(params: Map<String, Any>): Observable<CommonResponse<StoreCommentDetailBean>> {
        return RetrofitManager.service.getStoreCommentDetail(params).compose(SchedulerUtils.ioToMain())
    }
}
