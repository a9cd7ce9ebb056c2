package com.renvarex.wukong.util

import android.content.Context
import android.util.DisplayMetrics

/**
 * display工具类
 */
object DisplayHelper {
    /**
     * All fields stay null until init runs, and dpToPx throws before then. dpToPx adds 0.5 to
     * round: density 3.0 and 10 dp give 30.
     */
    var displayMetrics: DisplayMetrics? = null
    var screenWidth: Int? = null
    var screenHeight: Int? = null

    // dp 转换为像素
    fun dpToPx(dp: Float): Int? = (displayMetrics!!.density * dp + 0.5f).toInt()

    fun init(context: Context) {
        context.resources
        displayMetrics = context.resources.displayMetrics
        screenWidth = displayMetrics?.widthPixels
        screenHeight = displayMetrics?.heightPixels
    }
}
