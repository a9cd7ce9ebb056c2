/*
 * Wraps a mutable is_self integer in a Serializable data class.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class IsSelfBean(var is_self: Int) : Serializable
