/*
 * Groups delivery_no and delivery_name with trace and product lists; nested types are Serializable
 * too, or serializing the parent would fail.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class LogisticsBean(
    var delivery_no: String,
    var delivery_name: String,
    var traces: List<Trace>,
    var products: List<LogisticsProduct>
) : Serializable {
    data class Trace(
        var AcceptStation: String, var AcceptTime: String
    ) : Serializable

    data class LogisticsProduct(var name: String, var cover: String, var number: Int, var spec: String) : Serializable
}
