/*
 * Wraps a single nested Info of profile strings and a boolean; both classes implement
 * Serializable, so the whole object can be serialized.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

class ConsumerTopBean(var info: Info) : Serializable {
    data class Info(
        var avatar: String,
        var nickname: String,
        var wechat_id: String,
        var wechat_qrcode: String,
        var user_global_id: String,
        var is_official_member: Boolean
    ) : Serializable
}
