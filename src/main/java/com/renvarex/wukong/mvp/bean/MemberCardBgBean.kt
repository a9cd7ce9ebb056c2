/*
 * Serializable card background choice: an image url and a selection flag, unselected by default.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class MemberCardBgBean (
        var url : String,
        var hasSelect : Boolean = false
): Serializable
