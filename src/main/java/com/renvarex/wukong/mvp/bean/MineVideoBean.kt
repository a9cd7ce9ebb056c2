package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * 我的主页视频栏包含数据
 */
data class MineVideoBean(var info: MemberVideoCountBean, var videoCount: Int, var videoList: List<StarProductBean>?) : Serializable
