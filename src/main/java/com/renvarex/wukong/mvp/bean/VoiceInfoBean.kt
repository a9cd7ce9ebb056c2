/*
 * Voice clip data; is_playing and preparing default to false and are mutable, so playback state
 * can change in place.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class VoiceInfoBean(
    var avatar: String,
    var voice_url: String,
    var voice_time: String,
    var is_default_voice: Int,
    var is_playing: Boolean = false,
    var preparing: Boolean = false) : Serializable
