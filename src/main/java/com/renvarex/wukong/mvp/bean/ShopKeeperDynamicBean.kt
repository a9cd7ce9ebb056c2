/*
 * Carries one dynamic post with its images and a local expand flag.
 */
package com.renvarex.wukong.mvp.bean

data class ShopKeeperDynamicBean(
    val content: String,
    val created_at: String,
    val id: Int,
    val member_dynamics_images: List<MemberDynamicsImage>,
    var isShowAll: Boolean = false
)
