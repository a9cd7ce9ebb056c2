/*
 * Serializable record of nullable index, key, label and value, all reassignable.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class QiFullYuBean(var index:Int?,var key: String?, var label: String?,var value:String?):
        Serializable
