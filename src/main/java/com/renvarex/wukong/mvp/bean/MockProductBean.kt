/*
 * Three required read-only strings; productPrice is kept as text, not a number.
 */
package com.renvarex.wukong.mvp.bean

data class MockProductBean(
    val cover: String,
    val productName: String,
    val productPrice: String
)
