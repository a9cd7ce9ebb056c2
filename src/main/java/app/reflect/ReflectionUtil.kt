/*
 * Two extension properties bridge Java Class and Kotlin KClass objects through the
 * kotlin.jvm.internal classes. javaObjectType reads the backing Java class and swaps any primitive
 * for its wrapper; kotlin goes the other way via Reflection.
 */
package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.jvm.javaObjectType as wrapperType
import kotlin.reflect.KClass

/**
 * 🍄 等价于 `kotlin.reflect.KClass<T>.javaObjectType`, 基本类型返回对应的包装类型.
 */
@Suppress("UNCHECKED_CAST")
val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // The cast requires the KClass to be a ClassBasedDeclarationContainer. Example: Int::class
        // is backed by the primitive int, so this returns java.lang.Integer; String::class is
        // returned unchanged.
        val jClass = (this as ClassBasedDeclarationContainer).jClass
        if (jClass.isPrimitive) {
            return when (jClass.name) {
                "double" -> Double::class.wrapperType
                "int" -> Int::class.wrapperType
                "byte" -> Byte::class.wrapperType
                "char" -> Char::class.wrapperType
                "long" -> Long::class.wrapperType
                "void" -> Void::class.wrapperType
                "boolean" -> Boolean::class.wrapperType
                "float" -> Float::class.wrapperType
                "short" -> Short::class.wrapperType
                else -> jClass
            } as Class<T>
        }
        return jClass as Class<T>
    }

/**
 * 🍄 等价于 `java.lang.Class<T>.kotlin`.
 */
@Suppress("UNCHECKED_CAST")
val <T : Any> Class<T>.kotlin: KClass<T>
    get() = Reflection.getOrCreateKotlinClass(this) as KClass<T>
