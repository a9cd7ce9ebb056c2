/*
 * Serializable data record for one content entry with its detail, remarks, actions and business
 * list.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * Only type, title and desc have defaults; the other four properties must be passed.
 */
data class ContentBean(
    val type: Int = 1,
    val title: String = "",
    val desc: String = "",
    val content: DetailBean,
    val remark: List<RemarkBean>,
    val action: List<PushBean>,
    val businessList: List<BusinessListBean>
) : Serializable
