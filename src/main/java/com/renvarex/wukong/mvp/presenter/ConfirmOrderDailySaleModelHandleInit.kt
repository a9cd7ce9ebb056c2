package com.renvarex.wukong.mvp.presenter

import api.WukongApi

/**
 * Every invoke() builds a fresh WukongApi; this object caches no instance.
 */
internal object ConfirmOrderDailySaleModelHandleInit : Function0<WukongApi>{
    override fun invoke(): WukongApi = WukongApi()
}
