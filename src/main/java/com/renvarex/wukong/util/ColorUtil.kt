package com.renvarex.wukong.util

import android.graphics.Color

/**
 * Colour arithmetic for fading bars in and out.
 */
object ColorUtil {
    /** The colour with its alpha set to [fraction] (0 = transparent, 1 = opaque). */
    fun withAlpha(color: Int, fraction: Float): Int {
        val alpha = (fraction.coerceIn(0f, 1f) * 255).toInt()
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }
}
