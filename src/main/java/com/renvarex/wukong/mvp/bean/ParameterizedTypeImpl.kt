/*
 * Describes a generic type, raw<args>, at runtime from a raw class and its argument types, and
 * reports no owner type.
 */
package com.renvarex.wukong.mvp.bean

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ParameterizedTypeImpl(val raw: Class<*>, val args: Array<Type>) : ParameterizedType {

    override fun getActualTypeArguments(): Array<Type> {
        return args ?: emptyArray()
    }

    override fun getRawType(): Type {
        return raw
    }

    override fun getOwnerType(): Type? {
        return null
    }
}
