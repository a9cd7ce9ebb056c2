/*
 * Immutable push message holding text, a DataBean payload and open_page; Serializable.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class PushBean(val text:String, val data:DataBean, val open_page:String):Serializable
