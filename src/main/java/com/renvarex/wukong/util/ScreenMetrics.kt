package com.renvarex.wukong.util

import android.content.Context

/**
 * Screen width and dp conversion for a context.
 */
object ScreenMetrics {

    val instance get() = this

    fun dp2px(context: Context?, dp: Int): Int = DisplayUtils.dpToPxInt(context!!, dp)

    fun getScreenWidth(context: Context): Int = DisplayUtils.getScreenWidth(context)
}
