package api

import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.GifConfigBean
import com.renvarex.wukong.mvp.bean.RemarksBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil
import app.rx2.SchedulerUtils
import io.reactivex.Observable as m_2

import java.util.ArrayList

class AppConfigApi {
    fun getGifConfig(): m_2<CommonResponse<GifConfigBean>> =
        RetrofitManager.service.getGifConfig()
            .compose(SchedulerUtils.ioToMain())

    /**
     * The endpoint is chosen when getRemarks is called. A later role change does not affect the
     * stream already returned.
     */
    fun getRemarks(): m_2<CommonResponse<ArrayList<RemarksBean>>> {
        return if (WKSSOUtil.isConsumer()) {
            RetrofitManager.service.getConsumerRemarks()
                .compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getRemarks()
                .compose(SchedulerUtils.ioToMain())
        }
    }
}
