/*
 * Holds a single mutable string id in a plain data class with value equality.
 */
package com.renvarex.wukong.mvp.model

data class Base64IdModel(
    var id: String
)
