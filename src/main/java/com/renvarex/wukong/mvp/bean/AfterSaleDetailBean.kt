/*
 * Holds the details of one after-sale record as a serializable data class, covering the product,
 * the original and exchange shipments, refund amounts and status codes. Most fields are read-only,
 * but a few, such as updated_at, sale_num and exchangeProducts, are var and can change after
 * construction.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * Only product_detail and order_id have defaults, so callers may omit them. Java serialization
 * also writes the DeliveryData and ExchangeProduct elements, so those types must be Serializable
 * or writing throws NotSerializableException. equals and hashCode use every constructor property,
 * the var ones included, so changing a var changes the hash.
 */
data class AfterSaleDetailBean(
    val attrs: String,
    val business_logistics: String,
    val close_reason: String,
    val delivery_data: List<DeliveryData>,
    val exchange_delivery_data: List<DeliveryData>,
    val delivery_id: Int,
    val delivery_name: String,
    val delivery_no: String,
    val detail_address: String,
    val express_id: Int,
    val exchange_express_id: Int,
    val exchange_delivery_id: Int,
    val exchange_delivery_name: String,
    val exchange_delivery_no: String,
    val id: Int,
    val images: List<String>,
    val num: Int,
    val operator_remark: String,
    val order_price: String,
    val pay_order_freight: String,
    val pay_order_freight_path: String,
    val pay_order_price_count: String,
    val pay_order_price: String,
    val pay_order_price_path: String,
    val payout_money: String,
    val payout_money_path: String,
    val post_status_name: String,
    val problem_name: String,
    val product_cover: String,
    val product_name: String,
    val product_num: Int,
    val product_price: String,
    val product_detail: String = "",
    val receiver_mobile: String,
    val receiver_name: String,
    val remaining_time: Int,
    val remark: String,
    val sale_order_status: Int,
    val sale_type: Int,
    val short_no: String,
    var updated_at: String,
    var canApplyPostSale: Int,
    var help_buy_type: Int?,
    var pay_order_pound: Int?,
    var product_sku_id: String,
    var sale_num: Int,
    var sale_price: Double,
    var can_use_consumption: Int,
    val notice: String?,
    val autonomy_sale: Int,
    val autonomy_sale_status: Int,
    var exchangeProducts: List<ExchangeProduct>,
    var problem_describe: String,
    var sale_images: List<String>,
    var sale_problem_id: String,
    var consumption: Double,
    var order_id: String = ""
) : Serializable
