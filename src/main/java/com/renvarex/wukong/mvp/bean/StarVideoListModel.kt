/*
 * Holds one paged list of StarProductBean for a type code and reports whether more pages remain.
 */
package com.renvarex.wukong.mvp.bean

class StarVideoListModel(
    var type: Int,
    var typeName: String,
    var currentPage : Int,
    var totalPage: Int,
    var videoList: ArrayList<StarProductBean>,
    var sort: String = "default"
) {
    companion object {
        const val TYPE_PRODUCT_ALL = 0 // 所有
        const val TYPE_ON_SALE = 1 // 上架中
        const val TYPE_ON_AUDIT = 2 // 审核中
        const val TYPE_INVALID = 3  // 失效
        const val TYPE_SMART_SORT = 4 // 智能排序
        const val TYPE_NEW = 5 // 最新
        const val TYPE_HOT = 6 // 最热
        const val TYPE_LIKE = 10 // 喜欢
    }

    val isHaveMore : Boolean
        /**
         * Recomputed on each read: page 2 of 3 gives true, while 3 of 3 gives false.
         */
        get () = currentPage < totalPage
}
