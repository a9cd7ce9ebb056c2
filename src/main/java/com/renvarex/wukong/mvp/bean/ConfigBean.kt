/*
 * Holds two mutable strings, pic and main_tone, and is Serializable.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class ConfigBean(
    var pic: String,
    var main_tone: String
): Serializable
