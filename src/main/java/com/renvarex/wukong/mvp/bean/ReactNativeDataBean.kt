/*
 * Immutable wrapper around a single non-null version string.
 */
package com.renvarex.wukong.mvp.bean

data class ReactNativeDataBean (
    val version: String
)
