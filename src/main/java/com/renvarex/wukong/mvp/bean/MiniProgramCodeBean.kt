/*
 * Groups two fixed strings with a replaceable Bitmap and BaseMapConfigBean, all required.
 */
package com.renvarex.wukong.mvp.bean

import android.graphics.Bitmap

data class MiniProgramCodeBean(
    val data: String,
    val mid: String,
    var codeBitmap: Bitmap,
    var baseMapConfigBean: BaseMapConfigBean
)
