/*
 * Reads a value out of nested objects along a slash-separated path, one segment at a time, through
 * the shared singleton.
 */
package com.renvarex.wukong.helper

/**
 * 按路径读取对象中的值，例如 "data/data" 读取 obj.data.data。
 * 每一段依次从 Map 的键或对象（含父类）的字段中取值，途中遇到 null 则返回 null。
 */
class ObjectValueUtil private constructor() {

    companion object {
        private val instance = ObjectValueUtil()

        fun getInstance(): ObjectValueUtil = instance
    }

    fun getValueByPath(obj: Any?, path: String): Any? {
        var current: Any? = obj
        for (name in path.split("/")) {
            // Empty segments are skipped, so "/data//data/" reads like "data/data", and an empty
            // path returns obj unchanged.
            if (name.isEmpty()) continue
            current = getValue(current ?: return null, name)
        }
        return current
    }

    private fun getValue(obj: Any, name: String): Any? {
        if (obj is Map<*, *>) return obj[name]
        var type: Class<*>? = obj.javaClass
        while (type != null) {
            try {
                val field = type.getDeclaredField(name)
                field.isAccessible = true
                return field.get(obj)
            } catch (e: NoSuchFieldException) {
                type = type.superclass
            }
        }
        // A missing Map key yields null, but a name that no class in the chain declares throws,
        // naming the class and the segment.
        throw NoSuchFieldException("${obj.javaClass.name}.$name")
    }
}
