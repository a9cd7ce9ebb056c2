/*
 * Resolves the pending React Native promise with 0 when identity verification is cancelled.
 */
package com.renvarex.wukong.util.rn

import app.activityresult.model.ResultData
import com.facebook.react.bridge.Promise

class IdentityVerificationCancelHandler(private val promise: Promise) : (ResultData) -> Unit {

    override fun invoke(it: ResultData) {
        promise.resolve(0)
    }
}
