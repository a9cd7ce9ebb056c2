/*
 * Stores per-name lists of recent tags as JSON strings in one SharedPreferences file, newest first
 * and at most five. addTag and removeTag each read, parse, change and write back the whole list,
 * and tagIterator only reads it. Parse failures are logged and treated as no history.
 */
package com.renvarex.wukong.util

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import utils.JsonUtils

/**
 * 历史标签存储辅助类，统一存储历史记录
 */
object SearchHistoryStore {
    fun removeTag(context: Context, name: String, tag: String) {
        // Empty tags are ignored.
        if (TextUtils.isEmpty(tag)) {
            return
        }
        var historyTags: MutableList<String>? = null
        val jsonStr: String? = prefs(context).getString(name, "")
        try {
            val listType = object : TypeToken<MutableList<String>>() {}.type
            historyTags = JsonUtils.fromJsonType<List<String?>>(jsonStr!!, listType) as MutableList<String>?
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With nothing stored there is nothing to remove, so nothing is written.
        if (historyTags == null || historyTags.isEmpty()) {
            return
        }

        // Only the first match is removed; addTag keeps entries unique.
        historyTags.remove(tag)
        prefs(context).edit().putString(name, JsonUtils.toJson(historyTags)).apply()
    }

    fun prefs(context: Context): SharedPreferences {
        return context.getSharedPreferences("qkSearchHistoryTagHelper002", Context.MODE_MULTI_PROCESS)
    }

    fun addTag(context: Context, name: String, tag: String) {
        if (TextUtils.isEmpty(tag)) {
            return
        }
        val jsonStr: String? = prefs(context).getString(name, "")
        var historyTags: MutableList<String?>? = null
        try {
            val listType = object : TypeToken<MutableList<String>>() {}.type
            historyTags = JsonUtils.fromJsonType<List<String?>>(jsonStr!!, listType) as MutableList<String?>?
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (historyTags == null) {
            historyTags = ArrayList<String?>()
        }
        // Every earlier copy is removed, so the tag moves to the front instead of repeating.
        while (historyTags.contains(tag)) {
            historyTags.remove(tag)
        }
        historyTags.add(0, tag)
        // Removes entries from the end until five remain: with seven entries, j runs 2 then 1,
        // dropping two. The range is empty when there are five or fewer.
        for (j in historyTags.size - 5 downTo 1) {
            historyTags.removeAt(historyTags.size - 1)
        }
        prefs(context).edit().putString(name, JsonUtils.toJson(historyTags)).apply()
    }

    fun tagIterator(context: Context, name: String): Iterator<String> {
        val jsonStr: String? = prefs(context).getString(name, "")
        var historyTags: List<String>? = null
        try {
            val listType = object : TypeToken<List<String>>() {}.type
            historyTags = JsonUtils.fromJsonType<List<String>>(jsonStr!!, listType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An unreadable or missing list yields an empty iterator.
        if (historyTags == null) {
            historyTags = ArrayList<String>()
        }
        return historyTags.iterator()
    }

    fun clearTags(context: Context?, name: String) {
        if (context == null) {
            return
        }
        if (TextUtils.isEmpty(name)) {
            return
        }
        // An empty string is stored instead of removing the key.
        prefs(context).edit().putString(name, "").apply()
    }
}
