/*
 * Caches the display metrics and screen size from a Context so other code can read them without
 * one. init must run first: until then the sizes are null and dpToPx throws on the !!.
 */
package com.renvarex.wukong.util

import android.content.Context
import android.util.DisplayMetrics

/**
 * display工具类
 */
object DisplayHelper {
    var displayMetrics: DisplayMetrics? = null
    /**
     * The JvmName annotations keep these getters from clashing with getScreenWidth and
     * getScreenHeight.
     */
    @get:JvmName("screenWidthValue")
    var screenWidth: Int? = null
    @get:JvmName("screenHeightValue")
    var screenHeight: Int? = null

    // The forms the callers use.
    val instance get() = this
    fun getScreenWidth(): Int? = screenWidth
    fun getScreenHeight(): Int? = screenHeight
    /** The width is the size the layouts divide up. */
    fun getScreenSize(): Int? = screenWidth
    /**
     * Adds 0.5 before truncating so the result rounds: density 2.75 and 10 dp give 27.5 + 0.5,
     * which is 28 px.
     */
    fun dp2px(dp: Float): Int? = dpToPx(dp)

    // dp 转换为像素
    fun dpToPx(dp: Float): Int? = (displayMetrics!!.density * dp + 0.5f).toInt()

    fun init(context: Context) {
        context.resources
        displayMetrics = context.resources.displayMetrics
        screenWidth = displayMetrics?.widthPixels
        screenHeight = displayMetrics?.heightPixels
    }
}
