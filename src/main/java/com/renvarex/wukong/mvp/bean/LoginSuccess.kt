/*
 * Holds a token and an isUser integer; mutable and Serializable.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class LoginSuccess(var token: String, var isUser: Int) : Serializable
