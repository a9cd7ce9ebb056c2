/*
 * Coupon list row where itemType tells a coupon entry apart from the trailing no-more marker.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class MineCouponItemEntity(override val itemType: Int, val data: Any) : MultiItemEntity {
    companion object {
        const val TYPE_COUPON_LIST_ITEM = 0x11
        const val TYPE_COUPON_LIST_NO_MORE_ITEM = 0x12
    }
}
