package com.renvarex.wukong.mvp.presenter

import api.WukongApi as DailySaleModel

/**
 * Every invoke() builds a fresh DailySaleModel; this object caches no instance.
 */
internal object ConfirmOrderDailySaleModelHandleInit : Function0<DailySaleModel>{
    override fun invoke(): DailySaleModel = DailySaleModel()
}
