/*
 * Wraps a single integer page number as an immutable data class.
 */
package com.renvarex.wukong.mvp.bean

data class CommonPageNum(val page_num: Int)
