/*
 * One Serializable income record with its times, commission amount and expiry, all held as
 * strings.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class UpgradeFindRewordItemBean(
        var time: String, // 创建时间
        var amount: String, // 佣金
        var expired_at: String, // 过期时间
        var created_at: String // 收入日期
) : Serializable
