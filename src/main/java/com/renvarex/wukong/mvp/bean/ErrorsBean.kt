/*
 * Holds a status, code and message, all Serializable.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * All three are nullable with no defaults, so each must be passed, possibly as null.
 */
data class ErrorsBean(var status: Int?,
                      var code: Int?,
                      var message: String?) : Serializable
