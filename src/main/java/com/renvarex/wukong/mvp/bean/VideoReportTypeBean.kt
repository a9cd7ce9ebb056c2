package com.renvarex.wukong.mvp.bean

/**
 * 视频举报类型 实体
 *
 */
data class VideoReportTypeBean(

    /**
     * 举报类型id
     */
    var id: Int,

    /**
     * 举报类型名称
     */
    var name: String
)
