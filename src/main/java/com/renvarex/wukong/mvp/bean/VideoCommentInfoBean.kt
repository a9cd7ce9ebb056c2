/*
 * Groups comment and video ids, review status and product id; every field is an Int defaulting to
 * 0.
 */
package com.renvarex.wukong.mvp.bean

data class VideoCommentInfoBean(
        //父评论id
        val father_id: Int = 0,
        val id: Int = 0,
        val member_video_comment_id: Int = 0,
        val member_video_id: Int = 0,
        //1：待审核；2：审核成功
        val member_video_status: Int = 0,
        //商品id（视频关联商品时 才返回）
        val product_id: Int = 0
)
