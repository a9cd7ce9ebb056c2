/*
 * Provides a single Gson instance for converting between JSON text and objects, by class or by
 * generic Type.
 */
package utils

import com.google.gson.Gson
import java.lang.reflect.Type

object JsonUtils{
    val instance : Gson = Gson()

    //解析数据
    fun <T> fromJson(json: String, clazz: Class<T>): T {
        return instance.fromJson(json, clazz)
    }

    fun <T> fromJsonType(json: String, typeOfT: Type): T {
        return instance.fromJson(json, typeOfT)
    }
    //修析成数据字串
    fun toJson(src: Any): String {
        return instance.toJson(src)
    }
}
