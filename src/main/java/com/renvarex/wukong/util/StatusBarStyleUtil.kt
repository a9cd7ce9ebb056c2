/*
 * Sets the status bar color and dark icons across Android versions and vendor systems. The MIUI
 * and Meizu methods reach vendor-only classes and fields by reflection and return false on any
 * exception, which setStatusBarColorCompat uses to fall back: after a vendor success it colors the
 * bar directly or through KitKatStatusBarUtil, otherwise on 6.0 and above it uses the light status
 * bar flag with fitsSystemWindows on the content's first child. On 4.4 to 5.1 with no vendor
 * success nothing is changed.
 */
package com.renvarex.wukong.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

object StatusBarStyleUtil {

  fun setMeizuDarkStatusBarIcon(activity: Activity, darkIcon: Boolean) = try {
    val activityWindow = activity.window
    val lp = activityWindow.attributes
    val darkFlag =
        WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
    val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
    darkFlag.isAccessible = true
    meizuFlags.isAccessible = true
    // getInt(null) reads a static field, so no instance is needed for the flag bit.
    val bit = darkFlag.getInt(null)
    var value = meizuFlags.getInt(lp)
    // For example with value 0b0100 and bit 0b0001, setting gives 0b0101 and clearing gives 0b0100
    // again; other bits are kept.
    if (darkIcon) {
      value = value or bit
    } else {
      value = value and bit.inv()
    }
    meizuFlags.setInt(lp, value)
    // Assigning the attributes back is what makes the window apply the changed flags.
    activityWindow.attributes = lp
    true
  } catch (e: Exception) {
    e.printStackTrace()
    false
  }


  /**
   * 设置MIUI状态栏深色字体图标
   *
   * @param dark 是否把状态栏字体及图标颜色设置为深色
   * @return 是否设置成功
   */
  fun setMiuiDarkStatusBarIcon(activity: Activity, dark: Boolean) = try {
    // Class.forName runs first, so without this class the method returns false before touching the
    // window; a failure after this line leaves the window changes below already made.
    val clazz = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
    //状态栏亮色且黑色字体
    val window = activity.window
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    // This assignment replaces every other systemUiVisibility flag.
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

    //设置MIUI深色模式标志
    val activityWindow = activity.window
    val windowClass = activityWindow.javaClass
    val darkModeFlag = clazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(clazz)
    val extraFlagField = windowClass.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE)
    // Passes the dark flag or 0 as the first argument and the flag itself as the second, so dark
    // false sends 0 for that same flag.
    extraFlagField.invoke(activity.window, if (dark) darkModeFlag else 0, darkModeFlag)
    true
  } catch (e: Exception) {
    e.printStackTrace()
    false
  }

  /**
   * Unlike KitKatStatusBarUtil.getStatusBarHeight, a missing resource gives id 0, and
   * getDimensionPixelSize then throws Resources.NotFoundException instead of returning 0.
   */
  fun getStatusBarHeight(paramContext: Context): Int = paramContext.resources.getDimensionPixelSize(
      paramContext.resources.getIdentifier("status_bar_height", "dimen", "android")
  )

  fun setStatusBarPadding(activity: Activity, px: Int) {
    val mContentView = activity.window.findViewById<View>(Window.ID_ANDROID_CONTENT)
    mContentView.setPadding(0, px, 0, 0)
  }


  fun applyStatusBarColorForApi(activity: Activity, statusColor: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      LollipopStatusBarUtil.setStatusBarColor(activity, statusColor)
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      KitKatStatusBarUtil.setTranslucentStatus(activity, statusColor)
    }
  }

  /**
   * 适配多种机型设置状态栏颜色：
   * 5.0修改statusBar属性,4.4透明statusBar,适配4.4以上版本MIUIV、Flyme和6.0以上版本其他Android
   * @param activity
   */
  fun setStatusBarColorCompat(activity: Activity, statusColor: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Dark icons are always requested, and the Meizu attempt runs only when the MIUI one fails.
      var isDeal = setMiuiDarkStatusBarIcon(activity, true)
      if (!isDeal) {
        isDeal = setMeizuDarkStatusBarIcon(activity, true)
      }
      if (isDeal) {
        // On 4.4 the color goes through applyStatusBarColorForApi, which at that level calls
        // KitKatStatusBarUtil.setTranslucentStatus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          activity.window.statusBarColor = statusColor
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          applyStatusBarColorForApi(activity, statusColor)
        }
        return
      } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          activity.window.setBackgroundDrawableResource(android.R.color.transparent)
          // The light flag gives dark icons and LAYOUT_FULLSCREEN lets content extend under the
          // bar; fitsSystemWindows on the first child then pads it back below the bar once
          // requestApplyInsets runs.
          activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          activity.window.setStatusBarColor(statusColor) // 设置状态栏颜色
          val mContentView = activity.window.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
          val mChildView = mContentView!!.getChildAt(0)
          if (mChildView != null) { //注意不是设置ContentView的FitsSystemWindows, 而是设置ContentView的第一个子View
            mChildView!!.setFitsSystemWindows(true)
            androidx.core.view.ViewCompat.requestApplyInsets(mChildView)
          }

        }
      }
    }
  }

  /**
   * 修改状态栏为全透明
   *
   * @param activity
   */
  fun setStatusBarLightMode(activity: Activity, darkIcon: Boolean) {
    // 21 and 19 are the LOLLIPOP and KITKAT levels checked elsewhere in this object.
    if (Build.VERSION.SDK_INT >= 21) {
      LollipopStatusBarUtil.setStatusBarLightMode(activity, darkIcon)
    } else if (Build.VERSION.SDK_INT >= 19) {
      KitKatStatusBarUtil.setTransparentStatusBar(activity)
    }
  }
}
