package com.renvarex.wukong.util

import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.net.URLEncoder

/**
 * Turns a Serializable object into text for SharedPreferences, the same encoding Preference uses
 * for its object values. Null when the object can't be written.
 */
object ObjectStringCodec {
    fun encode(obj: Serializable): String? = try {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(obj) }
        URLEncoder.encode(bytes.toString("ISO-8859-1"), "UTF-8")
    } catch (e: Exception) {
        null
    }
}
