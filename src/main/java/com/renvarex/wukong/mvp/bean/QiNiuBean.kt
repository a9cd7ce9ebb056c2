/*
 * Serializable holder of a token, an Int expiry, and optional bucket and domain.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class QiNiuBean(var token:String,var bucket:String?,var expired:Int,var domain:String?):Serializable
