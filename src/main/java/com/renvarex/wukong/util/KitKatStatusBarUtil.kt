/*
 * Fakes a colored status bar on KitKat: the translucent status flag lets content draw under the
 * bar, a View of the bar's height and color is added at the top of the decor view, and the
 * content's first child gets a top margin of that height so it is not covered. Both changes are
 * marked with tags, which lets removeStatusBarView find the added view and lets the margin be
 * added or subtracted only once. setTranslucentStatus applies the changes and
 * setTransparentStatusBar undoes them while keeping the translucent flag.
 */
package com.renvarex.wukong.util

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.vivo.push.R

@TargetApi(Build.VERSION_CODES.KITKAT)
object KitKatStatusBarUtil {

  private val TAG_STATUS_BAR_VIEW = "statusBarView"
  private val TAG_MARGIN_ADDED = "marginAdded"

  /**
   * 创建一个与状态栏一样大小并且颜色一样的View,突出状态栏,只适用于4.4及以上版本
   * @param activity
   * @return
   */
  fun createStatusBarView(
    activity: Activity,
    color: Int,
    statusBarHeight: Int
  ): View {
    // The decor view is a FrameLayout, so FrameLayout params with TOP gravity pin the new view to
    // the top edge, and being added last it draws over the content.
    val decorView = activity.window.decorView as ViewGroup
    val statusBarView = View(activity)
    val params = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)// 设置statusbar的宽高
    params.gravity = Gravity.TOP
    statusBarView.layoutParams = params
    statusBarView.setBackgroundColor(color)
    statusBarView.tag = TAG_STATUS_BAR_VIEW
    decorView.addView(statusBarView)
    return statusBarView
  }

  /**
   * 向view的layoutParam添加大小，此方法常用于ContentView,使之内容全部显示,不被statusBar遮盖
   * @param view
   * @param statusBarHeight
   */
  fun addMarginTop(
    view: View?,
    statusBarHeight: Int
  ) {
    if (view == null) {
      return
    }
    // The tag keeps the margin from being added twice; it also overwrites any tag already set on
    // this view.
    if (TAG_MARGIN_ADDED != view.tag) {
      val lp = view.layoutParams as FrameLayout.LayoutParams
      // For example a margin of 0 and a 72 px bar give 72; reassigning layoutParams makes the view
      // lay out again.
      lp.topMargin += statusBarHeight
      view.layoutParams = lp
      view.tag = TAG_MARGIN_ADDED
    }

  }

  /**
   * 获取status bar 高度
   * 最终的像素单位是pixel
   * @param context
   * @return
   */
  fun getStatusBarHeight(context: Context): Int {
    var statusHeight = 0
    //获取status_bar_height资源的ID
    val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    // getIdentifier returns 0 when the resource is missing, so the height then stays 0.
    if (resourceId > 0) {
      //根据资源ID获取响应的尺寸值
      statusHeight = context.resources.getDimensionPixelOffset(resourceId)
    }
    return statusHeight
  }

  /**
   * 移除statusbar
   * @param activity
   */
  fun removeStatusBarView(activity: Activity) {
    val decorView = activity.window.decorView as ViewGroup
    val statusBarView = decorView.findViewWithTag<View>(TAG_STATUS_BAR_VIEW)
    if (statusBarView != null) {
      decorView.removeView(statusBarView)
    }
  }

  /**
   * 移除statusBar对ContentView的头部所添加的高度
   * @param view
   * @param statusBarHeight
   */
  fun subtractMarginTop(
    view: View?,
    statusBarHeight: Int
  ) {
    if (view == null) {
      return
    }
    // Only a margin this class added is taken back, and the tag is cleared so addMarginTop can add
    // it again later.
    if (TAG_MARGIN_ADDED == view.tag) {
      val lp = view.layoutParams as FrameLayout.LayoutParams
      lp.topMargin -= statusBarHeight
      view.layoutParams = lp
      view.tag = null
    }
  }

  /**
   * 设置半透明状态栏,创建同色的状态栏View,并向内容布局添加顶部边距,只适用于4.4及以上版本
   * @param activity
   * @param color 状态栏颜色
   */
  fun setTranslucentStatus(
    activity: Activity,
    color: Int
  ) {
    // Removing the old bar view before creating a new one keeps repeated calls from stacking
    // views, and addMarginTop skips a child already marked.
    val window = activity.window
    //全透明实现
    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

    //获取内容容器
    val mContentView = activity.window.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
    //获取自己写的布局
    val mChildView = mContentView.getChildAt(0)
    //获取状态栏高度
    val statusBarHeight = getStatusBarHeight(activity)
    //移除假的statusBar
    removeStatusBarView(activity)
    //创建新的statusBar
    createStatusBarView(activity, color, statusBarHeight)
    //给子布局添加marginTop防止内容遮挡
    addMarginTop(mChildView, statusBarHeight)
    // fitsSystemWindows is turned off so the system adds no inset padding on top of the margin.
    if (mChildView != null) {
      mChildView!!.setFitsSystemWindows(false)
    }
    //如果有actionBar为内容容器设置paddingTop
    val actionBarId = "action_bar"
    // getIdentifier returns 0 when no action_bar id exists, findViewById(0) then finds nothing,
    // and the padding step is skipped.
    val id = activity.resources.getIdentifier(actionBarId, "id", activity.packageName)
    if (activity.findViewById<View>(id) != null) {
      val value = TypedValue()
      if (activity.theme.resolveAttribute(R.attr.actionBarSize, value, true)) {
        val actionBarHeight = TypedValue.complexToDimensionPixelSize(
            value.data, activity.resources.displayMetrics
        )
        // The content container's top padding becomes the action bar height, and its other sides
        // are set to 0.
        StatusBarStyleUtil.setStatusBarPadding(activity, actionBarHeight)
      }
    }
  }

  /**
   * 设置透明状态栏，适用于4.4及以上版本
   * 移除假的状态栏View以及为内容布局添加的顶部边距
   * @param activity
   */
  fun setTransparentStatusBar(activity: Activity) {
    val window = activity.window
    //全透明实现
    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

    //获取内容容器
    val mContentView = activity.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
    //获取自己写的布局
    val mChildView = mContentView.getChildAt(0)
    //获取状态栏高度
    val statusBarHeight = getStatusBarHeight(activity)
    //移除假的statusBar
    removeStatusBarView(activity)
    //移除顶部高度
    subtractMarginTop(mChildView, statusBarHeight)
    if (mChildView != null) {
      mChildView!!.setFitsSystemWindows(false)
    }
  }
}
