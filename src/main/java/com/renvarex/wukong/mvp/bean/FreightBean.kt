/*
 * Serializable data holder pairing a freight template's id and name with a Double freight amount.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class FreightBean(var template_id: String, var template_name: String, var freight: Double) : Serializable
