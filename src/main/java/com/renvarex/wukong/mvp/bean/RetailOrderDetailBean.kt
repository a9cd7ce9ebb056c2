package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * 零售订单详情
 */
data class RetailOrderDetailBean(
    /**
     * 状态有多少秒过期
     */
    var cancel_last_at: Long = 0,
    /**
     * 取消原因
     */
    var cancel_reason: String = "",
    /**
     * 优惠券抵扣金额
     */
    var coupon_discount: Double = 0.0,
    /**
     * 创建时间
     */
    var created_at: String = "",
    /**
     * 运费
     */
    var freight: Double = 0.0,
    /**
     * 打手子订单id
     */
    var daily_sale_order_id: String = "",
    /**
     * 礼品订单状态
     */
    var gift_order_status: Int = 0,
    /**
     * 黄金磅抵扣金额
     */
    var golden_order_deduct_price: Double = 0.0,
    /**
     * 消费金抵扣金额
     */
    var consumption_deduct_price: Double = 0.0,
    /**
     *   是否可以使用消费金
     */
    var can_use_consumption: Int = 0,
    /**
     *  代购类型
     */
    var help_buy_type: Int = 0,
    /**
     *   代下单的客户
     */
    var help_consumer: CustomerPayForBean,
    /**
     *   代下单的会员
     */
    var help_member: MemberPayForBean,
    /**
     * ID
     */
    var id: String = "",
    /**
     * 是否是消费者自己支付
     */
    var is_consumer_self_pay: Int = 0,
    var is_delayed: Int = 0,
    var is_delayed_announcement: String = "",
    var number: Int = 0,
    var order_abroad_user_id: Int = 0,
    /**
     *   订单价格
     */

    var order_price: String = "",
    var orders: List<Order> = listOf(),
    /**
     * 支付方式
     */
    var pay_type: Int = 0,
    /**
     * 实付款
     */
    var price: String = "",
    /**
     * 距离确认收货剩余时间
     */
    var received_time_left: Long = 0,
    /**
     * 收货地址
     */
    var receiver_address: String = "",
    /**
     *   手机号
     */
    var receiver_mobile: String = "",
    /**
     *   收货人
     */
    var receiver_name: String = "",
    /**
     * 推荐人头像
     */
    var recipient_avatar: String,
    /**
     * 推荐人昵称
     */
    var recipient_nickname: String,
    /**
     * 退款状态
     */
    var refund_status: Int = 0,
    /**
     * 退款原因
     */
    var refund_text: String = "",
    var remark: String = "",
    /**
     * 服务器时间
     */
    var server_time: String = "",
    var short_no: String = "",
    /**
     * 订单状态
     */
    var status: Int = 0,
    var sub_order_id: Int = 0,
    var template_name: String = "",
    /**
     * 支付倒计时
     */
    var timeout_not_pay: Long = 0,
    /**
     * 打手子订单编号
     */
    var daily_sale_order_short_no: String = "",

    /**
     * 是否删除
     */
    var daily_sale_order_is_deleted: Int = 0,
    /**
     * 是否是自己的订单
     */
    var is_self: Int = 0,
    /**
     * 是否可以签收
     */
    var can_signing: Int = 0,
    /**
     * 实习上级结算金额
     */
    var internship_superior_settlement: Float = 0f,
    /**
     * 黄金磅版本
     */
    var golden_pound_version: Int = 0,
    /**
     * 交易单号
     */
    var trade_no: String = "",
    /**
     * 客户昵称
     */
    var consumer_nickname: String = "",
    val earnGoldenPound: Int,
    /**
     * 差价
     */
    var price_spread: String,
    /**
     * 客户头像
     */
    var consumer_avatar: String = "",
    /**
     * 订单各状态时间
     */
    var status_at: List<StatusAt> = listOf(),
    /**
     * 是否首单
     */
    var is_first: Int = 0,
    /**
     * 用户id
     */
    var member_id: String = "",
    /**
     * 订单号
     */
    var ms_business_order_id: String = "",
    /**
     * 购买客户id
     */
    var consumer_id: Long = 0
) : Serializable
