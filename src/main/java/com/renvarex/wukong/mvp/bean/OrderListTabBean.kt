/*
 * Holds one entry of an order list, with its products and optional virtual-goods data, as plain
 * mutable properties. The outer class and both nested classes implement java.io.Serializable, so a
 * whole order, nested lists included, can go through Java serialization in one piece.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * Equality, hashCode and copy cover every constructor property, including isShowStatus. It is the
 * only property with a default, so it stays true unless a caller passes false.
 */
data class OrderListTabBean(
        var id: String,
        var price_spread: Double,
        var short_no: String,// 订单编号
        var status: Int,
        var products: List<Product>,//订单商品信息
        var consumer_nickname: String,
        var consumer_avatar: String,
        var trade_no: String,
        var dailysale_order_price: Double,
        var daily_sale_order_short_no: String,
        var virtual: Virtual?,
        var in_payment: Int,
        var gift_order_status: Int,
        var is_self: Int,
        var can_signing: Int,
        var order_price: Double,//支付金额
        var post_sale: ArrayList<Int>?,
        var post_sale_name: String?,
        var show_after_sale: Int?,
        var show_after_sale_detail: Int?,
        var after_sale_expired: Int?,
        var is_first: Int?,
        var help_buy_type: Int,//是否为帮我买订单
        var abbreviation: String,//店铺缩写
        var business_id: Int,//商铺id
        var consumer_id: Long,//用户id

        var isShowStatus: Boolean = true
) : Serializable {
    /**
     * 订单商品
     */
    data class Product(
            var business_id: Int,
            var business_brand_id: Int,
            var product_id: Int,
            var product_sku_id: String,
            var name: String,//商品名称
            var number: Int,//数量
            var summary: String,//商品描述
            var cover: String,//商品封面图
            var is_virtual: String,//是否是虚拟商品
            var attrs: String,//商品属性描述
            var is_refund: Int,//是否能退款
            var refund_status: Int,//退款状态
            var consumer_price: Double,//商品售价
            var post_sale: ArrayList<Int>?,
            var post_sale_name: String?,
            var other_tags: Tag //标签
    ) : Serializable

    /**
     * Attached to an order through the nullable virtual property, and codes may itself be null, so
     * readers must check both.
     */
    data class Virtual(
            var is_virtual: Boolean,
            var active_desc: String,//激活说明
            var codes: List<String>?
    ) : Serializable
}
