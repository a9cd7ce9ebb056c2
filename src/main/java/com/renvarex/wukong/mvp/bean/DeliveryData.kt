/*
 * Serializable pair of time and content strings; both are required, having no defaults.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class DeliveryData(
        val time: String,
        val content: String
) : Serializable //marker interface
