/*
 * Data class for one business center entry, whose identity rests on id alone.
 */
package com.renvarex.wukong.mvp.bean

import android.text.TextUtils

data class BusinessCenterBean(
        val id: String = "",
        val channel_id: String = "",
        val consumer_id: String = "",
        val title: String = "",
        val content: String = "",
        val last_at: Long = 0,
        var is_top: Int = 0,
        var is_block: Int = 0,
        val avatar: String = "",
        var unread_count: Int = 0
) {
    /**
     * Only id is compared, so two entries with the same id but different unread_count or is_top
     * are equal in lists and sets.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        return other is BusinessCenterBean && TextUtils.equals(this.id, other.id)
    }

    /**
     * The hash reads only the immutable id, so changing is_top, is_block or unread_count never
     * changes it.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
