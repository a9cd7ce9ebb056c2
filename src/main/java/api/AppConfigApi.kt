/*
 * Wraps two app configuration requests from RetrofitManager.service and composes
 * SchedulerUtils.ioToMain() onto each Observable before returning it. getRemarks picks a consumer
 * or a regular remarks endpoint through WKSSOUtil.isConsumer().
 */
package api

import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.GifConfigBean
import com.renvarex.wukong.mvp.bean.RemarksBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil
import app.rx2.SchedulerUtils
import io.reactivex.Observable

import java.util.ArrayList

class AppConfigApi {
    fun getGifConfig(): Observable<CommonResponse<GifConfigBean>> =
        RetrofitManager.service.getGifConfig()
            .compose(SchedulerUtils.ioToMain())

    fun getRemarks(): Observable<CommonResponse<ArrayList<RemarksBean>>> {
        // The check runs once, when this method builds the Observable, not when it is subscribed.
        return if (WKSSOUtil.isConsumer()) {
            RetrofitManager.service.getConsumerRemarks()
                .compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getRemarks()
                .compose(SchedulerUtils.ioToMain())
        }
    }
}
