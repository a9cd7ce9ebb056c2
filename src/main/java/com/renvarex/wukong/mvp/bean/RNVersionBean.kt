/*
 * Immutable record of a version name, download URL and description, all non-null.
 */
package com.renvarex.wukong.mvp.bean

data class RNVersionBean(
        val version_name: String,
        val download_url: String,
        val description: String
)
