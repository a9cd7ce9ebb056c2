/*
 * Converts density-independent units to pixels and reads screen width and status-bar height from
 * the platform display data.
 */
package utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object DisplayUtils {

    fun getDensity(context: Context): Float{
        val resources = context.resources
        val dm = resources.displayMetrics
        return dm.density
    }

    fun dp2px(context: Context, dp: Int): Int {
        val scale = getDensity(context)
        // Rounds to the nearest pixel for positive input. For example, 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, which becomes 28.
        return (dp * scale + 0.5).toInt()
    }

    fun dip2px(context: Context, dp: Int): Int = dp2px(context, dp)

    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        return dm.widthPixels // 宽度
    }

    fun getStatusBarHeight(context: Context): Int {
        // Returns -1 if the reflective lookup of the internal status_bar_height dimension fails in
        // any way.
        var result = -1
        try {
            val e = Class.forName("com.android.internal.R\$dimen")
            val `object` = e.newInstance()
            val height = Integer.parseInt(e.getField("status_bar_height").get(`object`).toString())
            result = context.resources.getDimensionPixelSize(height)
        } catch(e: Exception) {
            e.printStackTrace()
        }
        return result
    }

}
