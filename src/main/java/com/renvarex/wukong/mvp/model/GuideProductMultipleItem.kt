/*
 * Tags each guide list row with one of three type codes, 1 to 3, and a mutable payload that may be
 * null.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class GuideProductMultipleItem(
    override val itemType: Int,
    var data: Any?
) : MultiItemEntity, Serializable {

    companion object {
        const val GUILD_TYPE_EMPTY = 1
        const val GUILD_TYPE_TITLE = 2
        const val GUILD_TYPE_PRODUCT = 3
    }
}
