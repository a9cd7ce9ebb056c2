package com.renvarex.wukong.ui.banner

/**
 * Makes a new page holder for a banner.
 */
fun interface ViewHolderCreator<VH : BannerViewHolder<*>> {
    fun createHolder(): VH
}
