/*
 * Groups three mutable lists of products, remarks and actions, with no defaults.
 */
package com.renvarex.wukong.mvp.bean

data class BusinessListBean(
        val productList: MutableList<BusinessProduct>,
        val remark: MutableList<RemarkBean>,
        val action: MutableList<PushBean>
)
