/*
 * Holds two mutable lists of BannerBean, each starting empty by default.
 */
package com.renvarex.wukong.mvp.bean

data class AdvertiseBean(
        val index_ad: MutableList<BannerBean> = mutableListOf(),
        val index_banner: MutableList<BannerBean> = mutableListOf()
)
