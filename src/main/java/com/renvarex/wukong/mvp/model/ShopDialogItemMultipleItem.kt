/*
 * Product or tip row for a shop dialog list; it is Serializable, but it only serializes if its
 * data payload does too.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class ShopDialogItemMultipleItem(override val itemType: Int, var data: Any?) : MultiItemEntity,
    Serializable {
    companion object {
        const val ITEM_TYPE_PRODUCT = 1 //  商品
        const val ITEM_TYPE_TIP = 2 //  提示语
    }
}
