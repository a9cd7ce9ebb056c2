/*
 * Turns the result of the area selection screen into a map of area names and code, and resolves a
 * React Native promise with it.
 */
package com.renvarex.wukong.util.rn

import app.activityresult.model.ResultData
import android.content.Intent
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.renvarex.wukong.ui.activity.AreaSelectionActivity

class ChooseAreaResultHandler(private val promise: Promise) : (ResultData) -> Unit {

    override fun invoke(result: ResultData) {
        // The non-null assertion throws if the screen returned no intent.
        val data: Intent = result.data!!
        val nav = AreaSelectionActivity
        val province = data.getStringExtra(nav.paramProvince)
        val city = data.getStringExtra(nav.paramCity)
        val area = data.getStringExtra(nav.paramArea)
        val areaCode = data.getStringExtra(nav.paramAreaCode)
        // Any missing extra is stored as a null value under its snake_case key, which is what
        // JavaScript reads.
        val resultMap = Arguments.createMap()
        resultMap.putString("area_code", areaCode)
        resultMap.putString("province", province)
        resultMap.putString("city", city)
        resultMap.putString("area", area)
        promise.resolve(resultMap)
    }
}
