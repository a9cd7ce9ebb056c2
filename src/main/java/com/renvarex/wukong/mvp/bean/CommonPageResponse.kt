package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * One page of a list: the rows, the page number and the counts to page on.
 */
data class CommonPageResponse<T>(
        var data: List<T>? = null,
        var page: Int = 0,
        var page_count: Int = 0,
        var item_count: Int = 0
) : Serializable
