/*
 * Serializable pair of a nullable key and value, both reassignable.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class QiYuBean(var key: String?,var value:String?):Serializable
