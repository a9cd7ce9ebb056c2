package com.renvarex.wukong.mvp.bean

/**
 * 视频页 滚动屏 新人必看教程
 */
data class TeachBean(

    /**
     * 教程id
     */
    var id: Int,

    /**
     * 图片url
     */
    var url: String
)
