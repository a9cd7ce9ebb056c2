/*
 * Row of a video comment list: a comment, a reply or the no-more-items footer, chosen by itemType,
 * with data as the row payload.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class VideoCommentMultipleItem(override val itemType: Int, val data: Any) : MultiItemEntity {

    companion object {
        const val TYPE_COMMENT = 0x11 // 视频评论

        const val TYPE_REPLY = 0x12 // 回复视频评论

        const val TYPE_NO_MORE_ITEM = 0x13 // 暂无更多

    }

}
