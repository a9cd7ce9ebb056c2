/*
 * Wraps a single integer count as an immutable data class.
 */
package com.renvarex.wukong.mvp.bean

data class CommentCountBean(val count:Int)
