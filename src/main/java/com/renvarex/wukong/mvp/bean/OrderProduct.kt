/*
 * Holds one product line of an order as a serializable record, with its pricing, SKU, after-sale
 * and receiver fields.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * Every property except other_tags has a default, so each construction must pass other_tags. Java
 * serialization also writes the nested ProductNowStatus, Virtual and Tag values, so their runtime
 * objects must be Serializable. Note that the wholesale prices are Strings, while the other prices
 * are Doubles.
 */
data class OrderProduct(
  var attrs: String = "",
  var consumer_price: Double = 0.0,
  var cover: String = "",
  var daily_sale_product_id: Int = 0,
  var dsp_id: Int = 0,
  var is_close: Int = 0,
  var is_platform: Int = 0,
  var is_virtual: Boolean = false,
  var name: String = "",
  var new_product: Int = 0,
  var number: Int = 0,
  var price: Double = 0.0,
  var product_detail_id: Int = 0,
  var product_id: Int = 0,
  var product_now_status: ProductNowStatus = ProductNowStatus(),
  var sku_sale_price: Double = 0.0,
  var summary: String = "",
  var sku_id: Int = 0,
  var virtual: Virtual = Virtual(),
  var wholesale1_price: String = "",
  var wholesale2_price: String = "",
  var coupon_unit_price: Double = 0.0,
  var product_sku_id: String = "",


  var post_sale: ArrayList<Int> = arrayListOf(),
  var post_sale_name: String = "",
  var show_after_sale_detail: Int = 0,
  var after_sale_expired : Int = 0,
  var show_after_sale : Int = 0,

  var daily_sale_id: Int = 0,
  var daily_sale_order_id: String = "",
  var short_no: String = "",
  var receiver_address: String = "",
  var receiver_mobile: String = "",
  var receiver_name: String = "",
  var other_tags: Tag
) : Serializable
