package com.renvarex.wukong.ui.banner

import android.content.Context
import android.view.View

/**
 * One page of a banner: creates the page view, then binds each item shown on it. An implementation
 * overrides one of the create names and one of the bind names.
 */
interface BannerViewHolder<T> {

    fun createView(context: Context): View = createBannerView(context)

    fun createBannerView(context: Context): View = createView(context)

    fun onBind(context: Context, position: Int, data: T?) = loadBanner(context, position, data)

    fun loadBanner(context: Context, position: Int, data: T?) = bindBannerItem(context, position, data)

    fun bindBannerItem(context: Context, position: Int, data: T?) {}
}
