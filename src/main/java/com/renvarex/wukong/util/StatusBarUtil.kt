/*
 * Reads the system status bar height and uses it to grow a Toolbar, so the toolbar's content
 * starts below the status bar area.
 */
package com.renvarex.wukong.util

import android.content.Context
import android.os.Build
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.renvarex.wukong.R

class StatusBarUtil {
    companion object {

        /**
         * 获取状态栏高度
         *
         * @return 状态栏高度
         */
        fun getStatusBarHeight(context: Context): Int {
            context.apply {
                // The height is found at run time by name among the android package's dimen
                // resources, not through a compile-time id.
                return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))
            }
        }

        fun adjustToolbarForStatusBar(tb: Toolbar, context: Context) {
            // Below Lollipop the toolbar is left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val params = tb.layoutParams
                // The added height equals the top padding, so the bar area keeps its default size.
                // For example, 168px plus 72px gives 240px.
                params.height = (context.resources.getDimension(R.dimen.abc_action_bar_default_height_material) + getStatusBarHeight(context)).toInt()
                tb.layoutParams = params
                tb.setPadding(0, getStatusBarHeight(context), 0, 0)
            }
        }
    }
}
