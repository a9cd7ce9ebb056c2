package api

import app.rx2.SchedulerUtils
import com.renvarex.wukong.mvp.bean.AddDailyProductsBean
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.net.RetrofitManager
import io.reactivex.Observable

/**
 * The member's daily-sale products that can be added to a group. The endpoint has no Sso twin.
 */
class AddProductApi {
    fun getAddDailyProducts(): Observable<CommonResponse<AddDailyProductsBean>> {
        return RetrofitManager.service.getMemberDailySaleProducts().compose(SchedulerUtils.ioToMain())
    }
}
