/*
 * Bundles today's and tomorrow's daily-product flags and counts, and is Serializable, so Java
 * serialization can carry it.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class ProductDailyBean(
        var product_has_today_daily:Int,
        var today_products_count:Int,
        var product_has_tomorrow_daily:Int,
        var tomorrow_products_count:Int,
        var current_daily_product_number:Int,
        var next_daily_product_number:Int
):Serializable
