/*
 * Serializable record of one after-sale detail entry, whose nested content may be null.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class AfterSellDetailList(
    var title: String,
    var content: Content?,
    var created_at: String
) : Serializable {
    data class Content(var first: String) : Serializable
}
