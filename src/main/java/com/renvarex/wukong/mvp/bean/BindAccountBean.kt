/*
 * Serializable holder for the single string id of a bound account.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class BindAccountBean(var id:String):Serializable
