/*
 * Holds a mutable, Java-serializable pair of title and description strings.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class SeasonListBean(var title: String, var description: String) :
    Serializable
