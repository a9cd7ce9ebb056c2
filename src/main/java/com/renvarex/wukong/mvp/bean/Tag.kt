/*
 * Serializable wrapper around a single integer can_use_consumption field.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

@Suppress("SpellCheckingInspection")
data class Tag(
    val can_use_consumption: Int
) : Serializable
