/*
 * Wraps a Data payload with paging counters: page, limit, item_count, page_count.
 */
package com.renvarex.wukong.mvp.bean

data class VisitorPageResponse(
    val data: Data,
    val item_count: Int,
    val limit: Int,
    val page: Int,
    val page_count: Int
)
