/*
 * Material feed row where itemType chooses a text, image, video or no-more layout, so adapters
 * must cast the untyped data for each type.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class MaterialItemEntity(override val itemType: Int, val data: Any) : MultiItemEntity {
    companion object {
        const val TYPE_MATERIAL_CONTENT_TEXT = 0x09
        const val TYPE_MATERIAL_CONTENT_IMAGE = 0x10
        const val TYPE_MATERIAL_CONTENT_VIDEO = 0x11
        const val TYPE_NO_MORE_ITEM = 0x08
    }
}
