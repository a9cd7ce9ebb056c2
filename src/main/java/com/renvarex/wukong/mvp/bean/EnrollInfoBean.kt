/*
 * Holds enrollment display data for one item.
 */
package com.renvarex.wukong.mvp.bean

/**
 * id and title default to empty strings, but the three enroll fields must be passed.
 */
data class EnrollInfoBean(
                          val id: String = "",
                          val title: String = "",
                          val enroll_display: Int,
                          val enroll_h5: String,
                          val enroll_banner: String)
