/*
 * Pairs a level label with a Float upgrade amount; not Serializable.
 */
package com.renvarex.wukong.mvp.bean

data class MemberLevelRewardBean(
    var level: String,
    var upgradeAmount: Float
)
