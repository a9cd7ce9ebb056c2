package com.renvarex.wukong.mvp.model

/**
 * Tab栏
 */
data class HomeFunctionTabModel(
    var tabType: Int,
    var title: String,
    var hint: String,
    var showPoint: Boolean = false,
    var showRanking: Boolean = false
)
