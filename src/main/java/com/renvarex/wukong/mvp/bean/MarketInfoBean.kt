/*
 * Holds market backgrounds, share image, name and story; all five strings have no defaults.
 */
package com.renvarex.wukong.mvp.bean

data class MarketInfoBean(val super_market_bg: String, val super_market_share_bg: String,
                          val recommend_name: String,
                          val supermarket_story: String, val applet_share_image: String
)
