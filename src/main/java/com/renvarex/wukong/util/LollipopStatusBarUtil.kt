package com.renvarex.wukong.util

import android.app.Activity
import android.view.View
import android.view.WindowManager

/**
 * Status bar colour and icon tint through the Lollipop (API 21+) window calls.
 */
object LollipopStatusBarUtil {

  fun setStatusBarColor(activity: Activity, statusColor: Int) {
    val window = activity.window
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = statusColor
  }

  /**
   * Draws the content under a transparent bar; dark icons need API 23.
   */
  fun setStatusBarLightMode(activity: Activity, darkIcon: Boolean) {
    val window = activity.window
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = android.graphics.Color.TRANSPARENT
    var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    if (darkIcon && android.os.Build.VERSION.SDK_INT >= 23) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    window.decorView.systemUiVisibility = flags
  }
}
