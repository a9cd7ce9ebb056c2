/*
 * Tags each business-detail content row with a layout type code and its untyped payload, so one
 * multi-type list can mix loading, product, image, text and other blocks.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class BusinessDetailItemEntity(override val itemType: Int, val data: Any) : MultiItemEntity {

    companion object {
        const val TYPE_BUSINESS_CONTENT_LOADING_ITEM = 16
        const val TYPE_BUSINESS_CONTENT_RECHARGE_ITEM = 17
        const val TYPE_BUSINESS_CONTENT_PRODUCT_ITEM = 18
        const val TYPE_BUSINESS_CONTENT_IMAGE_ITEM = 19
        const val TYPE_BUSINESS_CONTENT_IMAGE_ITEM_2 = 20
        const val TYPE_BUSINESS_CONTENT_CUSTOMER_ITEM = 21
        const val TYPE_BUSINESS_CONTENT_TEXT_ITEM = 22
        const val TYPE_BUSINESS_CONTENT_MAIL_ITEM = 23
        const val TYPE_BUSINESS_CONTENT_LIKE_ITEM = 24
        const val TYPE_BUSINESS_CONTENT_GOLDEN_POUND_ITEM = 25
        /**
         * This code is 9, outside the 16 to 25 run of the other codes, so it cannot collide with
         * them.
         */
        const val TYPE_BUSINESS_CONTENT_NONSUPPORT = 9
    }
}
