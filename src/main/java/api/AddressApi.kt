/*
 * Wraps the address, default-address and freight-fee requests so that each method picks one of two
 * RetrofitManager.service calls by WKSSOUtil.isForcedOrUnset(): the Sso-suffixed variant when it
 * returns true, the plain one otherwise. The chosen Observable is passed through
 * SchedulerUtils.ioToMain() before it is returned, so callers receive it already composed and
 * subscribe to it themselves. Every method repeats this branch-then-compose pattern, so a change
 * to the switch or to the scheduler composition has to be made in each of them.
 */
package api

import app.rx2.SchedulerUtils
import com.renvarex.wukong.mvp.bean.AddressBean
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.ResponseFreightBean
import com.renvarex.wukong.mvp.bean.WuKongGroupDefaultAddressBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil
import io.reactivex.Observable

/**
 * Holds no fields, so any instance behaves the same and one can be created per use.
 */
class AddressApi{
    fun addAddress(params: Map<String,Any?>): Observable<CommonResponse<AddressBean>> {
        // The switch is read when addAddress is called, not when the Observable is subscribed, so
        // a later change to the SSO setting does not redirect an Observable that was already
        // returned.
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.addAddressSso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.addAddress(params).compose(SchedulerUtils.ioToMain())
        }
    }

    fun deleteAddress(params: Map<String,Any?>):Observable<CommonResponse<Boolean>>{
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.deleteAddressSso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.deleteAddress(params).compose(SchedulerUtils.ioToMain())
        }
    }

    fun getAddressPage(params: Map<String,Any?>):Observable<CommonResponse<CommonPageResponse<AddressBean>>>{
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getAddressPageSso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getAddressPage(params).compose(SchedulerUtils.ioToMain())
        }
    }

    fun getFreightFee(params: Map<String, Any?>):Observable<CommonResponse<ResponseFreightBean>>{
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getFreightFeeSso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getFreightFee(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Unlike the other methods, this takes no params map, and both variants are called without
     * arguments.
     */
    fun getDefaultAddress(): Observable<CommonResponse<WuKongGroupDefaultAddressBean>>{
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getDefaultAddressSso().compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getDefaultAddress().compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * This uses a separate endpoint pair from addAddress, though both return AddressBean.
     */
    fun updateAddress(params: Map<String, Any?>):Observable<CommonResponse<AddressBean>>{
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.updateAddressSso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.updateAddress(params).compose(SchedulerUtils.ioToMain())
        }
    }
}
