/*
 * Requests a Qiniu upload token from the consumer or the regular endpoint, as
 * WKSSOUtil.isConsumer() decides at call time. It composes SchedulerUtils.ioToMain() onto the
 * chosen Observable.
 */
package api

import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.QiNiuBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil
import app.rx2.SchedulerUtils
import io.reactivex.Observable

class QiniuTokenApi {

    fun getQiniuToken(): Observable<CommonResponse<QiNiuBean>> =
        if (WKSSOUtil.isConsumer()) {
            RetrofitManager.service.getConsumerQiniuToken()
                .compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getQiniuToken()
                .compose(SchedulerUtils.ioToMain())
        }
}
