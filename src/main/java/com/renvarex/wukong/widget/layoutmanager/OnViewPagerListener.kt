package com.renvarex.wukong.widget.layoutmanager

/**
 * Page events of a ViewPagerLayoutManager.
 */
interface OnViewPagerListener {
    /** The first page has been laid out. */
    fun onInitComplete()

    /** A page left the screen; isNext tells whether the list was moving towards later pages. */
    fun onPageRelease(isNext: Boolean, position: Int)

    /** The list came to rest on a page; isBottom tells whether it is the last one. */
    fun onPageSelected(position: Int, isBottom: Boolean)
}
