/*
 * Converts dp to pixels from the context's density and reads the default display's size in pixels.
 * The scaled variants return the larger of the density-based result and a width-proportional value
 * that treats the screen as 360 dp wide.
 */
package com.renvarex.wukong.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

class DisplayUtils() {
    companion object {

        fun getDensity(context: Context): Float {
            return context.resources.displayMetrics.density
        }

        fun getScreenWidth(context: Context): Int {
            val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(metrics)
            return metrics.widthPixels
        }

        fun getScreenHeight(context: Context): Int {
            val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(metrics)
            return metrics.heightPixels
        }

        fun dpToPx(context: Context, dp: Float): Int {
            // Adding 0.5 before truncating rounds to the nearest pixel for non-negative values,
            // e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
            return (dp * getDensity(context) + 0.5).toInt()
        }

        fun dpToPxInt(context: Context, dp: Int): Int {
            return (dp * getDensity(context) + 0.5).toInt()
        }

        fun dip2px(context: Context, dp: Int): Int = dpToPxInt(context, dp)

        /**
         * A null context throws NullPointerException here.
         */
        fun dp2px(context: Context?, dp: Int): Int = dpToPxInt(context!!, dp)

        fun dpToPxScaled(context: Context, dp: Float): Int {
            val ret: Int = dpToPx(context, dp)
            // With a 1080 px wide screen, density 2.0 and 10 dp, ret is 20 and minValue is 1080 /
            // 360 × 10 = 30, so 30 is returned.
            val minValue: Int = ((getScreenWidth(context) / 360f) * dp).toInt()
            return if (ret > minValue) ret else minValue
        }

        fun scaledPx(context: Context, dp: Int): Int = intToPxScaled(context, dp)

        fun intToPxScaled(context: Context, dp: Int): Int {
            val ret: Int = dpToPxInt(context, dp)
            val minValue: Int = ((getScreenWidth(context) / 360f) * dp).toInt()
            return if (ret > minValue) ret else minValue
        }
    }
}
