package com.renvarex.wukong.util.rn

import activityresult.ActivityResult
import com.facebook.react.bridge.Promise

class IdentityVerificationCancelHandler(private val promise: Promise) : (ActivityResult) -> Unit {

    override fun invoke(it: ActivityResult) {
        promise.resolve(0)
    }
}
