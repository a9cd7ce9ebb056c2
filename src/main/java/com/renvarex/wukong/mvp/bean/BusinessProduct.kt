package com.renvarex.wukong.mvp.bean

import java.io.Serializable

//商务中心的商品bean
data class BusinessProduct(
        val cover: String,
        val name: String,
        val attrs: String
) : Serializable
