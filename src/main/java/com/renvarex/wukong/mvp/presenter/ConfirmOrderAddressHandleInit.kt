/*
 * A factory object whose every invoke call builds a new AddressApi.
 */
package com.renvarex.wukong.mvp.presenter

import api.AddressApi

internal object ConfirmOrderAddressHandleInit : Function0<AddressApi>{
    override fun invoke(): AddressApi = AddressApi()
}
