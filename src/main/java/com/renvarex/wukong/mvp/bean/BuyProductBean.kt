/*
 * Groups one supplier's shopping cart items with remark and freight data; being Serializable, it
 * needs ShoppingCartItemVo and RemarksBean to be serializable too.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Every field has a default, so an empty instance can be built; freight and supplierName are val
 * and fixed at construction, while the others stay mutable.
 */
data class BuyProductBean(
    var shoppingCartItemVos: ArrayList<ShoppingCartItemVo> = ArrayList(),
    var supplierId: String = "",
    var business_id: String = "",
    var isChooseRemark: Boolean = false,
    var remark: String = "",
    var freight_tendency: Int = 0,
    val freight: String = "",
    val supplierName: String = "",
    var has_postal: Int = 0,
    var has_normal: Int = 0,
    var count:Int=0,
    var abroad_type:Int=0,
    var supplier_price:String="",
    var remarkList:ArrayList<RemarksBean> = ArrayList(),
    var supplier_no_postal_freight_price :Double=0.0,
    var supplier_postal_freight_price:Double = 0.0,
    var supplier_freight_price:Double = 0.0
): Serializable
