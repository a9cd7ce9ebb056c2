/*
 * Carries one flat record that mixes a payment QR code and price, a user profile and a product
 * order, and implements Serializable so the whole object can go through Java serialization.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * All 22 parameters are required and non-null. Only avatar is var, so it alone can be reassigned.
 * money is a Float, while the other price fields are Strings.
 */
data class DetailBean(val img: String,//二维码地址
                      val text: String,//富文本
                      val money_title: String,//充值价格
                      val money: Float,
                      val nickname: String,//昵称
                      val mobile: String,//手机号
                      var avatar: String,//头像
                      val gender: Int,
                      val province: String,//省
                      val city: String,//市
                      val member_level_id: String,//会员等级id
                      val member_level_name: String,//会员等级
                      val ceo_icon: String,//ceo图标
                      val ceo_title: String,//ceo
                      val name: String,//商品名称
                      val cover: String,//商品封面
                      val product_num: String,//商品数量
                      val order_price: String,//订单价格
                      val price: String,//销售价格
                      val product_price: String,//商品价格
                      val order_abroad_user_id: Int,
                      val attrs: String//商品属性
) : Serializable
