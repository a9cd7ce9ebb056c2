/*
 * Reads the OS release and the device name, brand and model from Build again on each property
 * access.
 */
package com.renvarex.wukong.util

import android.os.Build

/**
 * 设备信息
 */
object DeviceInfo {
    val osVersion: String
        get() = Build.VERSION.RELEASE

    val deviceName: String
        get() = Build.DEVICE

    val brand: String
        get() = Build.BRAND

    val model: String
        get() = Build.MODEL
}
