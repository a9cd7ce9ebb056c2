/*
 * Serializable holder for a single web_member_url string value.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class WebMemberUrlBean(var web_member_url: String):Serializable
