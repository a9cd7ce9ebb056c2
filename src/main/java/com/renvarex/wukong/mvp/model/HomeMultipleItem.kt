/*
 * Tags each row of the home lists with a type code and an optional payload, so one multi-type
 * adapter can choose a layout for each row. The class is Serializable but data is a mutable Any?,
 * so serializing a row succeeds only when its payload is null or its runtime type is Serializable
 * too.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class HomeMultipleItem(
    override val itemType: Int,
    var data: Any?
) :
    MultiItemEntity, Serializable {

    companion object {
        /**
         * The codes run from 2 to 30 with 1 and 4 unused and are not listed in order, and each
         * must stay distinct, since two equal codes would give two row kinds one layout.
         */
        const val HOME_TYPE_MAIN = 3
        const val HOME_TYPE_TITLE = 2
        const val HOME_TYPE_MAIN_TIME = 5
        const val HOME_TYPE_MAIN_TIME_NEXT = 6
        const val HOME_TYPE_MAIN_PRODUCT = 7
        const val HOME_TYPE_MAIN_PRODUCT_NEXT_EMPTY = 8
        const val HOME_TYPE_MAIN_PRODUCT_ADD = 9
        const val HOME_TYPE_MAIN_PRODUCT_BOTTOM = 10
        const val HOME_TYPE_MAIN_PRODUCT_UN_LOGIN = 11
        const val HOME_TYPE_MAIN_PRODUCT_SPCIAL = 12
        const val HOME_TYPE_MAIN_MINE_COMMENT = 13 // 我的评论
        const val HOME_TYPE_MAIN_MINE_STORY = 14 // 我的故事
        const val HOME_TYPE_MAIN_MINE_DYNAMIC = 15 // 我的动态
        const val HOME_TYPE_MAIN_MINE_VIDEO = 16 // 故事视频
        const val HOME_TYPE_MAIN_TIP = 17  // 爆品单的提示
        const val HOME_TYPE_COMMENT = 18  // 评论
        const val HOME_TYPE_COMMENT_EMPTY = 19  // 评论 空界面
        const val HOME_TYPE_DYNAMIC = 20  // 动态
        const val HOME_TYPE_DYNAMIC_EMPTY = 21  // 动态 空界面
        const val HOME_TYPE_FIRST_LOADING = 22  // 第一次加载页
        const val HOME_ADVERTISE = 23 // 营销广告个版块
        const val HOME_MARKET = 24 // 极客市场
        const val HOME_TYPE_RECOMMEND = 25  // 推荐
        const val HOME_TYPE_RECOMMEND_TITLE = 26  // 推荐 title
        const val HOME_TYPE_RECOMMEND_SORT = 27  // 推荐 排序
        const val HOME_TYPE_GUESS_YOUR_LIKE = 28  // 猜你喜欢
        const val HOME_TYPE_HOMETOWN_ENTRANCE = 29
        const val HOME_TYPE_HOMETOWN = 30
    }

}
