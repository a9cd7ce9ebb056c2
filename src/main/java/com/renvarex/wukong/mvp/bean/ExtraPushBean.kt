/*
 * Three read-only strings, text, data and open_page, kept in serializable form.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class ExtraPushBean(val text: String, val data: String, val open_page: String) : Serializable
