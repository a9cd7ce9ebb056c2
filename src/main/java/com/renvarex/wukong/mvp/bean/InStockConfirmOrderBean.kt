/*
 * Holds the data for confirming an in-stock order: the products, the member, coupon ids and
 * limits, several price fields, and two lists of coupons. Every nested type is also Serializable,
 * so the whole object graph, lists included, can be passed through Java serialization. Prices and
 * money amounts are kept as strings, so any arithmetic must parse them first.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * All properties are var and sit in data class constructors, so equals and hashCode depend on
 * their current values. Setting isCheck on a coupon therefore changes that coupon's equality.
 * isCheck defaults to false, so callers can leave it out. Coupon differs from ExperienceCoupon
 * only by its extra selected field.
 */
data class InStockConfirmOrderBean(
        var product_list: List<Product>,
        var coupon_experience_id: Int,
        var coupon_full_id: Int,
        var member_id: Int,
        var type: String,
        var coupon_money: String,
        var coupon_limit: Int,
        var Lv1Price: String,
        var wholesale2_price: String,//2级价
        var price: String,
        var pay_price: String,
        var experience_coupon: List<ExperienceCoupon>, // 体验券
        var coupon: List<Coupon> // 满减券
) : Serializable {

    // 商品
    data class Product(
            var number: Int,
            var name: String,
            var price: String,
            var image: String,
            var min_limit: Int,
            var next_level: Int,
            var next_level_need_number: Int,
            var next_level_return_money: String
    ) : Serializable

    // 体验券
    data class ExperienceCoupon(
            var id: Int,
            var member_id: Int,
            var coupon_id: Int,
            var type: Int,
            var use_type: Int,
            var discount_type: Int,
            var discount: String,
            var max_condition: String,
            var limit_condition: String,
            var status: Int,
            var name: String, var description: String,
            var created_at: String,
            var updated_at: String,
            var expired_at: String,
            var optimistic_lock: Int,
            var money: String,
            var canUse: Int,
            var isCheck: Boolean = false) : Serializable

    // 满减券
    data class Coupon(
            var id: Int,
            var member_id: Int,
            var coupon_id: Int,
            var type: Int,
            var use_type: Int,
            var discount_type: Int,
            var discount: String,
            var max_condition: String,
            var limit_condition: String,
            var status: Int,
            var name: String, var description: String,
            var created_at: String,
            var updated_at: String,
            var expired_at: String,
            var optimistic_lock: Int,
            var money: String,
            var canUse: Int,
            // 满减券中的附加字段
            var selected: Int,
            var isCheck: Boolean = false
    ) : Serializable
}
