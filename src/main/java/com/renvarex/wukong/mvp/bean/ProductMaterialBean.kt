/*
 * Holds one product material entry as read-only properties set once from the constructor: who
 * posted it, when, its text and media, and a copy count.
 */
package com.renvarex.wukong.mvp.bean

/**
 * This is a plain class rather than a data class, so it has no generated equals, hashCode, copy or
 * toString, and it isn't Serializable.
 */
class ProductMaterialBean (id: String,
                           avatar: String,
                           nickname: String,
                           created_at: String,
                           copy_num: Int,
                           content: String,
                           img_url: List<String>,
                           video_url: String
) {
    val id = id

    val avatar = avatar

    val nickname = nickname

    val created_at = created_at

    val copy_num = copy_num

    val content = content

    val img_url = img_url

    val video_url = video_url

}
