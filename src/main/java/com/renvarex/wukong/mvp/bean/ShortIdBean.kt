/*
 * Wraps a member short id string, which has no default and must be supplied.
 */
package com.renvarex.wukong.mvp.bean

data class ShortIdBean(
    var member_short_id: String
)
