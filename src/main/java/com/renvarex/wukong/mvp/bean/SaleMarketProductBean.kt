/*
 * Describes one product inside a sale market, with min and max price ranges beside a single price,
 * plus stock, images and tag objects; because it is Serializable, HasCoupon and Tag must also be
 * Serializable when an instance is written out.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * end_at, earnGoldenPound, posters, has_coupon and other_tags have no default, so every
 * constructor call must pass them; only album may be null.
 */
data class SaleMarketProductBean(val cover: String = "",
                                 val name: String = "", // 商品名称
                                 var end_at: String,
                                 val min_price: Double = 0.0, // 最小售价
                                 val max_price: Double = 0.0, // 最大售价
                                 val min_sale_price: Double = 0.0, // 最小市场价
                                 val max_sale_price: Double = 0.0, // 最大市场价
                                 val price: Double = 0.0, // 售价
                                 val product_id: Int = 0, // 商品id
                                 val sale_market_id: Int = 0, // id
                                 val stock: Int = 0,  // 剩余库存
                                 var button_color: String = "#02B196", // 按钮背景色
                                 var commissions: String = "",  // 佣金
                                 val earnGoldenPound: Int,
                                 var posters: ArrayList<String>,
                                 var album: ArrayList<String>?,
                                 var has_coupon: HasCoupon,
                                 var other_tags: Tag
) : Serializable
