/*
 * Image url with its width and height; unlike the neighbouring beans, it is not Serializable.
 */
package com.renvarex.wukong.mvp.bean

data class MemberDynamicsImage(
    val height: Int,
    val url: String,
    val width: Int
)
