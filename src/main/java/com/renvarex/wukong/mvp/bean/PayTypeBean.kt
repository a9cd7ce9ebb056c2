package com.renvarex.wukong.mvp.bean

/**
 * appId is non-nullable even though its comment says only WeChat passes it.
 */
data class PayTypeBean(
    val channelId: String,//渠道编码
    val channelName: String,//渠道名称
    val payType: Int,//对应的枚举，设置跳转时用
    val appId: String,//微信传
)
