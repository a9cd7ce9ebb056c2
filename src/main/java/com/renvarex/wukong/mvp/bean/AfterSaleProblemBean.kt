/*
 * Holds a config name, config code and id, all as strings.
 */
package com.renvarex.wukong.mvp.bean

data class AfterSaleProblemBean(
    val config_name: String,
    val config_code: String,
    val id: String
)
