/*
 * Message row that is either an item or an end marker; serializing it fails unless the nullable
 * data is serializable too.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class MessageMultipleItem(override val itemType: Int, var data: Any?) :
    MultiItemEntity, Serializable {
    companion object {
        const val MESSAGE_TYPE_ITEM = 0X01
        const val MESSAGE_TYPE_END = 0X02
    }
}
