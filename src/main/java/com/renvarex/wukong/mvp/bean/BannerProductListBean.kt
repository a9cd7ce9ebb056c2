/*
 * Wraps a list of banner products, which is empty unless one is supplied.
 */
package com.renvarex.wukong.mvp.bean

data class BannerProductListBean(var products: List<BannerProduct> = emptyList())
