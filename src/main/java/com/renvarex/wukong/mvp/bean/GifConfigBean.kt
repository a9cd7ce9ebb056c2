/*
 * Serializable holder with a single mutable video string.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class GifConfigBean(var video: String) : Serializable
