/*
 * A Serializable holder of mutable funding, freeze and url strings.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class PerformanceCenterBean(
    var funding: String,
    var freeze: String,
    var url: String
) : Serializable
