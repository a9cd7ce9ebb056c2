/*
 * Serializable home activity data: optional image, link, and integer link-type, banner and
 * entrance values.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class HomeActivityBean(
    var tmp_activity_img: String? = "",
    var tmp_activity_url: String = "",
    var tmp_activity_url_type: Int = 0,
    var tmp_activity_show_banner: Int = 0,
    var tmp_activity_show_entrance: Int = 0
) : Serializable
