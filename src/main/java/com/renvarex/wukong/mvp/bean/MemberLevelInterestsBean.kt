/*
 * One member level's discount terms, with selectState defaulting to false when omitted.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class MemberLevelInterestsBean(
    var level: Int,
    var discount: String,
    var decreaseRatio: String,
    var selectState: Boolean = false
) : Serializable
