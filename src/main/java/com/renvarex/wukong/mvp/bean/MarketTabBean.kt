/*
 * Pairs a tab title with its position, and both can be reassigned.
 */
package com.renvarex.wukong.mvp.bean

data class MarketTabBean (
    var position: Int,
    var title: String
)
