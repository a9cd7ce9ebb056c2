/*
 * Resolves the pending React Native promise with 1 when identity verification succeeds.
 */
package com.renvarex.wukong.util.rn

import app.activityresult.model.ResultData
import com.facebook.react.bridge.Promise

class IdentityVerificationSuccessHandler(private val promise: Promise) : (ResultData) -> Unit {

    override fun invoke(result: ResultData) {
        promise.resolve(1)
    }
}
