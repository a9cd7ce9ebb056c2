/*
 * Property delegate that keeps one value under a key in the app's private SharedPreferences file.
 * Long, String, Int, Boolean and Float use the typed getters and setters; any other type is stored
 * as URL-encoded Java serialisation. On reads the branch is chosen from the default, and on writes
 * from the value. Preferences are fetched from the current application on each access, and writes
 * are applied asynchronously.
 */
package com.renvarex.wukong.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.renvarex.wukong.WuKongApplication
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import kotlin.reflect.KProperty

/** PreferenceDelegate is the name part of the app uses for [Preference]. */
typealias PreferenceDelegate<T> = Preference<T>

/**
 * name is the key. default is returned when the key is missing, and its type picks the read
 * branch.
 */
class Preference<T>(private val name: String, private val default: T) {

    companion object {
        private const val PREFS_FILE_NAME = "wukong_file"
        /**
         * Every delegate uses this single file, so all keys share one namespace.
         */
        fun getFileName(): String {
            return PREFS_FILE_NAME
        }

        // The file name under the names the screens read it by.
        fun getPreferenceName() = getFileName()
        fun prefsName() = getFileName()
        fun fileName() = getFileName()
        val fileHolder get() = this

        /** The URL-encoded Java serialisation of an object, as object values are stored (ObjectStringCodec writes it too). */
        fun <A> serialize(obj: A): String {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val objectOutputStream = ObjectOutputStream(
                    byteArrayOutputStream
            )
            objectOutputStream.writeObject(obj)
            // ISO-8859-1 maps each byte to exactly one char, so the bytes survive as text;
            // URL-encoding then makes that text plain ASCII.
            val serializedObject: String = URLEncoder.encode(
                    byteArrayOutputStream.toString("ISO-8859-1"), "UTF-8"
            )
            objectOutputStream.close()
            byteArrayOutputStream.close()
            return serializedObject
        }
    }

    // The running application's preferences, looked up on each access: a delegate kept in an object
    // (ReactBundleManager's bundle path) outlives an application in the tests' JVM.
    private val prefs: SharedPreferences get() =
        WuKongApplication.instance.getSharedPreferences(getFileName(), Context.MODE_PRIVATE)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return readPreference(name, default)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        writePreference(name, value)
    }

    @SuppressLint("CommitPrefEdits")
    private fun writePreference(key: String, value: T) = with(prefs.edit()) {
        // The branch follows the runtime type of value; a nullable T holding null falls to the
        // last branch and is serialised.
        when (value) {
            is Long -> putLong(key, value)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            else -> putString(key, serialize(value))
        }.apply()
    }
    private fun readPreference(key: String, default: T): T = with(prefs) {
        // For object types, a missing key falls back to serialize(default), which is then
        // deserialised, so the caller gets a fresh copy of default rather than the same instance.
        val res: Any = when (default) {
            is Long -> getLong(key, default)
            is String -> getString(key, default)
            is Int -> getInt(key, default)
            is Boolean -> getBoolean(key, default)
            is Float -> getFloat(key, default)
            else -> deserialize(getString(key, serialize(default))!!)
        }
        @Suppress("UNCHECKED_CAST")
        return res as T
    }
    // Reverses serialize: URL-decode, turn the text back into bytes through ISO-8859-1, then read
    // one object. The cast is not checked here.
    private fun <A> deserialize(string: String): A {
        val bytes = URLDecoder.decode(string, "UTF-8").toByteArray(
                charset("ISO-8859-1")
        )

        val byteArrayInputStream = ByteArrayInputStream(bytes)
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        val obj = objectInputStream.readObject()
        objectInputStream.close()
        byteArrayInputStream.close()

        @Suppress("UNCHECKED_CAST")
        return obj as A
    }
}
