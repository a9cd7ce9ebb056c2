/*
 * Serializable holder for a single name that defaults to an empty string.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class BaseDelivers(
        val name: String = ""
) : Serializable
