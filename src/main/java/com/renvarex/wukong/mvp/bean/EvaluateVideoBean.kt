/*
 * Holds a video's id, URL, cover and two like counts, serializable.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class EvaluateVideoBean(var id: Int, var url: String, var cover: String, var real_like: Int, var all_like: Int) :
    Serializable
