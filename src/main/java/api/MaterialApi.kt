/*
 * Forwards material requests to RetrofitManager.service with the caller's parameter map unchanged.
 * It adds no logic beyond composing SchedulerUtils.ioToMain() onto each returned Observable.
 */
package api

import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.MaterialBean
import com.renvarex.wukong.mvp.bean.PublishMaterialBean
import com.renvarex.wukong.net.RetrofitManager
import app.rx2.SchedulerUtils
import io.reactivex.Observable

class MaterialApi {

    /**
     * The reply body is typed Any, so callers can only inspect the CommonResponse wrapper.
     */
    fun deleteMaterial(params: Map<String, Any>): Observable<CommonResponse<Any>> =
        RetrofitManager.service.deleteMaterial(params)
            .compose(SchedulerUtils.ioToMain())

    /**
     * Any paging keys come from the caller's map, and nothing here adds or checks them.
     */
    fun getMaterialPage(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<MaterialBean>>> =
        RetrofitManager.service.getMaterialPage(params)
            .compose(SchedulerUtils.ioToMain())

    fun publishMaterial(params: Map<String, Any>): Observable<CommonResponse<PublishMaterialBean>> =
        RetrofitManager.service.publishMaterial(params)
            .compose(SchedulerUtils.ioToMain())
}
