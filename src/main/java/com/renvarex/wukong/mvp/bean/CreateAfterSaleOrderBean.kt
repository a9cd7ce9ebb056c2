/*
 * Mutable, Serializable record of an after-sale request: problem description, receiver address,
 * images, video, payment and exchange data.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * Every property is a var with a default, so it can be built empty and filled field by field;
 * order_id defaults to "0", sale_problem_id to "5".
 */
data class CreateAfterSaleOrderBean(
    var id: Int = 0,
    var product_sku_id: String = "",
    var area_code: String = "",
    var autonomy_sale_problem_describe: String = "",
    var business_duty: Int = 0,
    var exchange_products: List<ExchangeProduct> = emptyList(),
    var images: ArrayList<String> = arrayListOf<String>(),
    var job_order_id: List<Any> = emptyList(),
    var number: Int = 0,
    var operator_action: String = "",
    var order_id: String = "0",
    var pay_data: List<PayData> = emptyList(),
    var problem_remark: String = "",
    var product_detail: String = "",
    var receiver_address: String = "",
    var receiver_area: String = "",
    var receiver_city: String = "",
    var receiver_mobile: String = "",
    var receiver_name: String = "",
    var receiver_province: String = "",
    var remark: String = "",
    var sale_problem_id: String = "5",
    var sale_type: Int = 0,
    var video: List<String> = emptyList()
) : Serializable
