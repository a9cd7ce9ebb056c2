/*
 * Combines a BaseDeliveriesList with a list of commonly used express companies.
 */
package com.renvarex.wukong.mvp.bean

data class ExpressCompanyInfoBean(
    val base_deliveries_list: BaseDeliveriesList,
    val commonly_used: List<ExpressCompanyBean>
)
