package com.renvarex.wukong.util

import android.content.Context
import androidx.appcompat.widget.Toolbar

/**
 * Status bar height, the toolbar inset under a translucent status bar, and dp conversion.
 */
object ScreenUtil {

    fun getStatusBarHeight(context: Context?): Int = StatusBarUtil.getStatusBarHeight(context!!)

    fun initToolbar(toolbar: Toolbar, context: Context) = StatusBarUtil.adjustToolbarForStatusBar(toolbar, context)

    fun dp2px(context: Context, dp: Int): Int = DisplayUtils.dpToPxInt(context, dp)
}
