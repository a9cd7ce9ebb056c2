/*
 * Serializable wrapper whose single non-null Info holds profile strings, two share URLs, and
 * integer join_day and support_count.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class HomeMemberCardBean(
    var info: Info,
) : Serializable {
    data class Info(
        var nickname: String,
        var wechat: String,
        var avatar: String,
        var share_url: String,
        var join_day: Int,
	    var support_count :Int,
	    var shareComments_url :String,
    ): Serializable
}
