/*
 * Immutable pair of strings, the key and its data, both required.
 */
package com.renvarex.wukong.mvp.bean

data class JSBridgeBean(
    val key: String,    // 调用的方法名
    val data: String  // 传递的参数
)
