/*
 * Pairs an is_join flag defaulting to 1 with a default-constructed Hometown.
 */
package com.renvarex.wukong.mvp.bean

data class MineHometown(
    val is_join: Int = 1,
    val hometown: Hometown = Hometown()
)
