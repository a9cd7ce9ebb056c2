package com.renvarex.wukong.mvp.bean

/**
 * The backend's envelope: the payload in data, and the account's payment-security flags beside it.
 */
data class CommonResponse<T>(
        var data: T? = null,
        var status: Int = 0,
        var message: String = "",
        var security_mode: Int = 0,
        var has_security: Int = 0
) : Response
