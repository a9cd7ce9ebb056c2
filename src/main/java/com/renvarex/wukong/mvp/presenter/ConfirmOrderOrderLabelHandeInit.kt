/*
 * A factory object whose every invoke call builds a new AppConfigApi.
 */
package com.renvarex.wukong.mvp.presenter

import api.AppConfigApi

internal object ConfirmOrderOrderLabelHandeInit : Function0<AppConfigApi>{
    override fun invoke(): AppConfigApi = AppConfigApi()
}
