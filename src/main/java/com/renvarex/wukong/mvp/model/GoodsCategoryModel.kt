/*
 * Describes one goods category tab by its id, its title, an order type string and an integer sort
 * type, and is serializable.
 */
package com.renvarex.wukong.mvp.model

import java.io.Serializable

data class GoodsCategoryModel(
    var tabId: Int,
    var tabTitle: String,
    var orderType: String,
    var sortType: Int
) : Serializable
