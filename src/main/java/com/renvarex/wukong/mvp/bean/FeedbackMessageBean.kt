/*
 * Three integers, count, is_department and department_id, each zero when left out.
 */
package com.renvarex.wukong.mvp.bean

data class FeedbackMessageBean(
    val count: Int = 0,
    val is_department : Int = 0,
    val department_id: Int = 0
)
