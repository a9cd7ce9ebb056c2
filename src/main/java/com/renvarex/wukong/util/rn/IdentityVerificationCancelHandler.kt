package com.renvarex.wukong.util.rn

import app.activityresult.model.ResultData as ActivityResult
import com.facebook.react.bridge.Promise

class IdentityVerificationCancelHandler(private val promise: Promise) : (ActivityResult) -> Unit {

    override fun invoke(it: ActivityResult) {
        promise.resolve(0)
    }
}
