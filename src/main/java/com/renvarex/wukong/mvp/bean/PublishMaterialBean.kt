/*
 * Holds a material verification switch as a string, defaulting to empty; unlike the other beans
 * here, it isn't Serializable.
 */
package com.renvarex.wukong.mvp.bean

data class PublishMaterialBean(
        val material_verify_switch: String = ""
)
