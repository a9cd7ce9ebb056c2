/*
 * Row of a visitor list: a visitor entry or the no-more-items footer, chosen by itemType, with
 * data as payload.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class VisitorCenterMutipleItem(override val itemType: Int, val data: Any) : MultiItemEntity {

    companion object {
        const val TYPE_VISITOR_ITEM = 0x12 // 访客

        const val TYPE_VISITOR_NO_MORE_ITEM = 0x13 // 暂无更多

    }

}
