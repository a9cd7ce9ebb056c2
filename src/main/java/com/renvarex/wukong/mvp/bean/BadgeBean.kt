/*
 * Serializable badge record pairing a type and description with a count.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class BadgeBean(var type: String, var description: String, var number: Int) : Serializable
