/*
 * Serializable product snapshot; now_status may be null, and no field has a default.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class IMProductMessageContent(
    val product_id: Int,
    val name: String,
    val cover: String,
    val sale_price: String,
    val price: String,
    val now_status: ProductNowStatus?
):Serializable
