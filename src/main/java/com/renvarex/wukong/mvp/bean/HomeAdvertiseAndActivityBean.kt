package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * data.advertiseListBean 是轮播图
 */

data class HomeAdvertiseAndActivityBean(
    var advertiseListBean: MutableList<BannerBean> = mutableListOf(),
    var activityBean: HomeActivityBean?
) : Serializable
