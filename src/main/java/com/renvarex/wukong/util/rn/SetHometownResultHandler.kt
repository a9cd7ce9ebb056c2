/*
 * Saves the province and city picked on the area selection screen as the user's hometown and
 * resolves a React Native promise with the new hometown id. A loading indicator is shown for the
 * request and dismissed on success and on failure. The activity must be a BaseActivity and a
 * LifecycleOwner, otherwise the casts throw.
 */
package com.renvarex.wukong.util.rn

import app.activityresult.model.ResultData
import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.facebook.react.bridge.Promise
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.ui.activity.AreaSelectionActivity
import com.renvarex.wukong.util.ToastUtil
import app.error.ErrorHandler
import app.rx.RxLifecycleHelper
import app.api2.UserApi

class SetHometownResultHandler(private val activity: Activity, private val promise: Promise) : (ResultData) -> Unit {

    override fun invoke(result: ResultData) {
        // The non-null assertion throws if the screen returned no intent.
        val data: Intent = result.data!!
        val nav = AreaSelectionActivity
        val provinceId = data.getStringExtra(nav.paramProvinceId)
        val cityId = data.getStringExtra(nav.paramCityId)
        val mToHashMap = mapOf("province_id" to provinceId, "city_id" to cityId)

        // activity is a BaseActivity, BaseActivity implements show-dismiss Loading
        (activity as BaseActivity).showLoading()
        val setHometownObservable = UserApi().requestHometown(mToHashMap)
        // The request is bound to the activity lifecycle.
        RxLifecycleHelper.bindToLifecycle(setHometownObservable, activity as LifecycleOwner)
            .subscribe({ response ->
                promise.resolve(response.data!!.hometown_id)

                activity.dismissLoading()
            }, { throwable ->
                ToastUtil.showShortToast(ErrorHandler.handleError(throwable))
                // On failure the error is toasted and then the promise is rejected.
                promise.reject(throwable)
                activity.dismissLoading()
            })
    }
}
