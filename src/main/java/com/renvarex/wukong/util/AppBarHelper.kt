/*
 * Switches a CollapsingToolbarLayout's scroll flags according to whether the content under it can
 * scroll at the moment of the call. attach does all the work. The four other entry points pass
 * their arguments to it unchanged, and collapsingHelper returns the object itself.
 */
package com.renvarex.wukong.util

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * Lets a collapsing toolbar collapse only while the content under it can scroll: a list shorter
 * than the screen keeps the header still.
 */
object AppBarHelper {

    val collapsingHelper get() = this

    fun attach(collapsingToolbar: CollapsingToolbarLayout?, scrollView: View?) {
        if (collapsingToolbar == null || scrollView == null) {
            return
        }
        // Does nothing if the toolbar's params are not AppBarLayout.LayoutParams, that is, if it
        // is not a child of an AppBarLayout.
        val params = collapsingToolbar.layoutParams as? AppBarLayout.LayoutParams ?: return
        // This is checked once, at the call: content that grows later keeps these flags until
        // attach runs again. canScrollVertically(1) tests downward and -1 tests upward.
        val canScroll = scrollView.canScrollVertically(1) || scrollView.canScrollVertically(-1)
        params.scrollFlags = if (canScroll) {
            // EXIT_UNTIL_COLLAPSED keeps the collapsed toolbar on screen instead of scrolling it
            // away.
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        } else {
            0
        }
        // Setting the params back requests a new layout, so the new flags take effect.
        collapsingToolbar.layoutParams = params
    }

    fun bindScrollView(collapsingToolbar: CollapsingToolbarLayout?, scrollView: View?) = attach(collapsingToolbar, scrollView)

    fun bindCollapsing(collapsingToolbar: CollapsingToolbarLayout?, scrollView: View?) = attach(collapsingToolbar, scrollView)

    fun adjust(collapsingToolbar: CollapsingToolbarLayout?, scrollView: View?) = attach(collapsingToolbar, scrollView)

    fun setup(collapsingToolbar: CollapsingToolbarLayout?, scrollView: View?) = attach(collapsingToolbar, scrollView)
}
