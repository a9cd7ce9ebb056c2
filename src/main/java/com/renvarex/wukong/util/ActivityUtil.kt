package com.renvarex.wukong.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * Status bar colours: a plain coloured bar, or for a collapsing toolbar a bar drawn over the
 * header image, with the toolbar moved down below it and the colour shown once collapsed.
 */
object ActivityUtil {

    fun setStatusBarColor(activity: Activity, color: Int) = LollipopStatusBarUtil.setStatusBarColor(activity, color)

    fun setStatusBarColor(activity: Activity, appBar: AppBarLayout, collapsingToolbar: CollapsingToolbarLayout, toolbar: View, color: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        appBar.fitsSystemWindows = false
        collapsingToolbar.fitsSystemWindows = false
        collapsingToolbar.setStatusBarScrimColor(color)
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(activity)
        val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = statusBarHeight
        toolbar.layoutParams = params
    }
}
