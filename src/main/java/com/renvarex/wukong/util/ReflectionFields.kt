/*
 * Copies one declared field's value between two objects by reflection, making it accessible first
 * so private fields work.
 */
package com.renvarex.wukong.util

import java.lang.reflect.Field

object ReflectionFields {
    fun <T> getDeclaredField(clazz: Class<T>, name: String): Field =
        clazz.getDeclaredField(name)

    fun <T> copyField(clazz: Class<T>, name: String, target: T, source: T) {
        val field = getDeclaredField(clazz, name)
        field.isAccessible = true
        field.set(target, field.get(source))
    }
}
