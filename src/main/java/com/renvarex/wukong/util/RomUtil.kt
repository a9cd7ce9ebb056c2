package com.renvarex.wukong.util

import android.os.Build

/**
 * The phone makers whose own push channel OnePush registers with.
 */
object RomUtil {

    /** Xiaomi (MIUI). */
    val isPrimaryRom: Boolean
        get() = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)

    /** Huawei (EMUI). */
    val isSecondaryRom: Boolean
        get() = Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)
}
