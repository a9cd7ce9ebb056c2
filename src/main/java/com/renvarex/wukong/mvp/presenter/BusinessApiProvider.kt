/*
 * Supplies BusinessApi as a plain function value, and each invoke builds a new instance.
 */
package com.renvarex.wukong.mvp.presenter

import api.BusinessApi

object BusinessApiProvider : () -> BusinessApi {
    override fun invoke(): BusinessApi =
        BusinessApi()
}
