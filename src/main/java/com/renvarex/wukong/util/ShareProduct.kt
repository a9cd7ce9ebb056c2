/*
 * Carries a product's name, prices, images, end time, discount, status, shareBg and codeUrl.
 * nowStatus has no default and must be passed in. Java serialization also needs ProductNowStatus
 * to be serializable.
 */
package com.renvarex.wukong.util

import com.renvarex.wukong.mvp.bean.ProductNowStatus
import java.io.Serializable

data class ShareProduct(
    var name: String = "",
    var price: Float = 0.0f,
    var minPrice: Float = 0.0f,
    var maxPrice: Float = 0.0f,
    var album: List<String> = emptyList(),
    var posters: List<String> = emptyList(),
    var endTime: String = "",
    var discount: String = "",
    var nowStatus: ProductNowStatus,
    var shareBg: String = "",
    var codeUrl: String = ""
) : Serializable
