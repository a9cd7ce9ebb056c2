/*
 * Serializable wrapper around a single content string.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class IdentifyCodeBean(
    var content: String
) : Serializable
