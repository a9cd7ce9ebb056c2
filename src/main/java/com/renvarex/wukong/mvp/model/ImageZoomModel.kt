/*
 * Carries a view's id, a file path and the view's left, top, height and width as one serializable
 * record.
 */
package com.renvarex.wukong.mvp.model

import java.io.Serializable

data class ImageZoomModel(
    var viewId: Int,
    var filePath: String,
    var viewLeft: Int,
    var viewTop: Int,
    var viewHeight: Int,
    var viewWidth: Int
) : Serializable
