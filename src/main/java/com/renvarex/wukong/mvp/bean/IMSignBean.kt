/*
 * Holds a user id, signature string and integer expire_time, all required.
 */
package com.renvarex.wukong.mvp.bean

data class IMSignBean(
    val user_global_id: String,
    val user_sig: String,
    val expire_time: Int
)
