/*
 * Banner data class where every field has a default, so BannerBean() with no arguments builds an
 * empty banner.
 */
package com.renvarex.wukong.mvp.bean

/**
 * productList is the only var, so a product list can be attached after construction; it starts
 * empty.
 */
data class BannerBean (        val expired_at : String="",
                               val id : String = "",
                               val image : String = "",
                               val link : String = "",
                               val link_type : Int = 0,
                               val position : Int = 0,
                               val product : ProductNowStatus = ProductNowStatus(),
                               val started_at : String = "",
                               val title : String = "",
                               val type : Int = 0,
                               val is_activity : Int=0,
                               var productList : List<BannerProduct> = emptyList()
)
