package com.renvarex.wukong.mvp.bean

/**
 * 续费价格相关数据
 */
data class RenewInfoBean(
    val product_price: Double//续费价格
)
