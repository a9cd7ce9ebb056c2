package com.renvarex.wukong.util

/**
 * Masks a mobile number for display: "13812345678" becomes "138****5678".
 */
object MobileMasker {

    fun mask(mobile: String?): String = TextMasker.maskText(mobile ?: "", 3, 4)

    fun maskMobile(mobile: String?): String = mask(mobile)
}
