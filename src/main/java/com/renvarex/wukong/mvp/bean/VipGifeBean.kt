/*
 * Bundles an integer icon with a title and description text.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class VipGifeBean(
    var icon: Int,
    var title: String,
    var desc: String
) : Serializable
