/*
 * Mutable report option; content defaults to an empty string when omitted.
 */
package com.renvarex.wukong.mvp.bean

data class ReportTypeBean(
    var id: Int,  // 举报id
    var name: String, // 举报原因
    var isSelect: Boolean = false,  //是否选中
    var content: String = ""
)
