package com.renvarex.wukong.mvp.bean

/**
 * The envelope of the calls that go to the full URLs of the tg server.
 */
data class RemoteResponse<T>(
        var data: T? = null,
        var status: Int = 0,
        var message: String = ""
) : Response
