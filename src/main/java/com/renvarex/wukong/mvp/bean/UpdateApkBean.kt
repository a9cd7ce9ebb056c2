/*
 * Carries an app update's version code, version name, download address, notes and whether the
 * update is forced.
 */
package com.renvarex.wukong.mvp.bean

data class UpdateApkBean(
    /**
     * 版本号
     */
    var version_code: String,

    /**
     * 版本名称
     */
    var version_name: String,

    /**
     * 下载地址
     */
    var download_url: String,

    /**
     * 注意事项
     */
    var description: String,

    /**
     * 1 是 0 否
     */
    var is_force: Int
)
