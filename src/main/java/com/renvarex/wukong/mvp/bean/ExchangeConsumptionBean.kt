/*
 * Two string amounts, consumption and coupon_amount, each starting as empty text.
 */
package com.renvarex.wukong.mvp.bean

class ExchangeConsumptionBean {
    var consumption = ""
    var coupon_amount = ""
}
