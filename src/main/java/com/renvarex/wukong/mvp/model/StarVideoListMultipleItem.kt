/*
 * Row of a star video list: a content row, or the trailing no-more-items row, chosen by itemType.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class StarVideoListMultipleItem(
    override val itemType: Int,
    val data: Any
) : MultiItemEntity {

    companion object {
        const val TYPE_CONTENT = 0x11 // star视频内容
        const val TYPE_NO_MORE_ITEM = 0x12 // 暂无更多

    }

}
