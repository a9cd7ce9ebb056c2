/*
 * Holds an integer status and an id string, both with defaults.
 */
package com.renvarex.wukong.mvp.bean

data class AbroadBean(
        var status: Int = 0,
        var order_abroad_user_id: String = ""
)
