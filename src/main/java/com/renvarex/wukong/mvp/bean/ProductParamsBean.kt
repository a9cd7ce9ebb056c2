/*
 * Holds one product attribute as a name and value pair, both defaulting to empty strings.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class ProductParamsBean(
        val attribute_name: String = "",
        val attribute_value: String = ""
) : Serializable
