/*
 * Shows a fixed list of prebuilt views as pages, adding a view to the container when its page is
 * created and removing it when the page is destroyed.
 */
package com.renvarex.wukong.ui.activity

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 状态页适配器
 */
internal class StatusViewPagerAdapter constructor(private val statusViews: MutableList<out View>) :
    PagerAdapter() {
    override fun isViewFromObject(view: View, any: Any): Boolean {
        // Each page's key is its view itself, which is what instantiateItem returns.
        return view == any
    }

    override fun getCount(): Int {
        return statusViews.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(statusViews[position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view must not already have a parent, or addView throws.
        container.addView(statusViews[position])
        return statusViews[position]
    }
}
