/*
 * Fixed content text paired with a reassignable isCheck flag.
 */
package com.renvarex.wukong.mvp.bean

data class RadioCheckBean(val content: String,var isCheck:Boolean)
