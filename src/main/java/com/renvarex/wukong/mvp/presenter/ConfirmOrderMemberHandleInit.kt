/*
 * A factory object whose every invoke call builds a new RemoteRepository.
 */
package com.renvarex.wukong.mvp.presenter

import api.RemoteRepository

internal object ConfirmOrderMemberHandleInit : Function0<RemoteRepository>{
    override fun invoke(): RemoteRepository = RemoteRepository()
}
