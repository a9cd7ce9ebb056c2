/*
 * Serializable holder pairing a type string with a mutable value map.
 */
package com.renvarex.wukong.util.report

import java.io.Serializable

data class ReportData(var type: String, var data: MutableMap<String, Any>): Serializable {

}
