/*
 * Wraps one shared Gson for JSON and reads back objects stored as text. fromJson is reified, so a
 * generic target such as List<Foo> keeps its element type through the TypeToken.
 */
package com.renvarex.wukong.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.io.Serializable
import java.net.URLDecoder

/**
 * JSON through Gson, and the Java-serialized text form [ObjectStringCodec] writes for cached
 * objects.
 */
object JsonUtil {

    val gson = Gson()

    val jsonHelper get() = this

    fun toJson(obj: Any?): String = gson.toJson(obj)

    inline fun <reified T> fromJson(json: String?): T = gson.fromJson(json, object : TypeToken<T>() {}.type)

    fun serialize(obj: Serializable): String? = ObjectStringCodec.encode(obj)

    fun deserialize(text: String): Any? {
        // The text is URL-decoded, then each char is mapped to one byte through ISO-8859-1 to
        // rebuild the serialized bytes. readObject throws if the bytes are not a serialization
        // stream.
        val bytes = URLDecoder.decode(text, "UTF-8").toByteArray(charset("ISO-8859-1"))
        return ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() }
    }
}
