/*
 * A factory object whose every invoke call builds a new PaymentApi.
 */
package com.renvarex.wukong.mvp.presenter

import api.PaymentApi

internal object ConfirmOrderPayHandleInit : Function0<PaymentApi>{
    override fun invoke(): PaymentApi = PaymentApi()
}
