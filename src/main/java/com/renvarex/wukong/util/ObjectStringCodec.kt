package com.renvarex.wukong.util

import java.io.Serializable

/**
 * Turns a Serializable object into text for SharedPreferences, with Preference's encoding for its
 * object values. Null when the object can't be written.
 */
object ObjectStringCodec {
    fun encode(obj: Serializable): String? = try {
        Preference.serialize(obj)
    } catch (e: Exception) {
        null
    }
}
