/*
 * Converts dp to pixels using the system display density, read once when the object loads. Every
 * conversion ends in dp2px or floatDpToPx.
 */
package com.renvarex.wukong.util

import android.content.res.Resources

object DensityUtil {
    @JvmField
    val density = Resources.getSystem().displayMetrics.density

    val instance get() = this

    @JvmStatic
    fun dp2px(dpValue: Int): Int {
        // Adding 0.5 rounds to the nearest pixel. For example, density 2.75 and 10 dp give 28 px.
        return (density * dpValue + 0.5f).toInt()
    }

    @JvmStatic
    fun dp2px(dpValue: Float): Int = (density * dpValue + 0.5f).toInt()

    @JvmStatic
    fun dp(dpValue: Float): Int = dp2px(dpValue)

    @JvmStatic
    fun dpToPx(dpValue: Int): Int = dp2px(dpValue)

    @JvmStatic
    fun dpToPx(dpValue: Float): Int = dp2px(dpValue)

    /**
     * No rounding here: 10 dp at density 2.75 gives 27.5.
     */
    @JvmStatic
    fun floatDpToPx(dpValue: Float): Float = density * dpValue
}
