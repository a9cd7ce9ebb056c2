/*
 * Holds a response's status, code and two message fields, and judges success against
 * AppConfig.successCode.
 */
package com.renvarex.wukong.mvp.bean

import com.renvarex.wukong.AppConfig

data class BaseResponse(
        var status: Int = 0,
        var message: String = "",
        var code: Int = 0,
        var msg: String = ""
) {
    /**
     * A zero status defers to code, while any nonzero status is compared directly.
     */
    fun isSuccess(): Boolean {
        return if (status == 0) {
            AppConfig.successCode == code
        } else {
            AppConfig.successCode == status
        }
    }
}
