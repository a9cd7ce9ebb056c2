/*
 * Holds one page of VipPriceBean entries together with its paging counters.
 */
package com.renvarex.wukong.mvp.bean

data class UpgradePuRchCaseBean(var limit: Int, var page: Int, var item_count: Int, var page_count: Int, var data: List<VipPriceBean>)
