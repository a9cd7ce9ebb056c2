/*
 * Mutable serializable record of a generated purchase order's trade number, price, type and
 * lessThanLv1 text.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class GeneratePurchaseOrderBean(
    var trade_no: String,
    var pay_price: String,
    var type: Int,
    var lessThanLv1: String
) : Serializable
