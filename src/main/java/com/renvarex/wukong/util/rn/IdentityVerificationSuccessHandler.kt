package com.renvarex.wukong.util.rn

import app.activityresult.model.ResultData as ActivityResult
import com.facebook.react.bridge.Promise

class IdentityVerificationSuccessHandler(private val promise: Promise) : (ActivityResult) -> Unit {

    override fun invoke(result: ActivityResult) {
        promise.resolve(1)
    }
}
