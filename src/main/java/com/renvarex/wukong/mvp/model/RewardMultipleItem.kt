/*
 * Row model for a reward list in a multi-type adapter: itemType is one of the four style codes
 * below and mData holds the row payload.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class RewardMultipleItem(override val itemType: Int, data: Any) : MultiItemEntity {

    companion object {
        //  正常样式
        val TYPE_NORMAL = 0x00

        //  正常样式 -> 下一条
        val TYPE_NORMAL_NEXT = 0X01

        //  正常带顶部的样式
        val TYPE_NORMAL_TOP = 0X02

        //  顶部样式
        val TYPE_TOP = 0x03
    }

    var mData: Any? = data
}
