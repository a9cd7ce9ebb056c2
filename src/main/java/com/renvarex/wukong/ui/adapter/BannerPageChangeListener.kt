/*
 * Updates the one-based page number in a banner row's counter text as the banner changes page;
 * scroll callbacks are ignored.
 */
package com.renvarex.wukong.ui.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.youth.banner.listener.OnPageChangeListener

/**
 * Keeps the banner's page counter ("1" of "/N") on the page shown.
 */
class BannerPageChangeListener(private val holder: BaseViewHolder) : OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // Pages are zero-based, so page 0 shows 1.
        holder.setText(R.id.home_tv_banner_count, (position + 1).toString())
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
