/*
 * Holds one hometown's display data, tags and products as an immutable data class.
 */
package com.renvarex.wukong.mvp.bean

/**
 * Only products lacks a default, so every construction must supply it.
 */
data class NewHometown(val bg_url: String = ""
                       , val cover: String = "",val hometown: String = ""
                       , val id: Int = 0, val tags: List<String> = emptyList()
                       , val description : String = ""
                       , val products: List<HometownProduct>)
