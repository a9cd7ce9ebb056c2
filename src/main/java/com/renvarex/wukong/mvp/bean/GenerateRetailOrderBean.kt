/*
 * Same four fields as GeneratePurchaseOrderBean, kept as a separate type for retail orders.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class GenerateRetailOrderBean(
    var trade_no: String,
    var pay_price: String,
    var type: Int,
    var lessThanLv1: String
) : Serializable
