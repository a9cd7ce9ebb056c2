/*
 * Rejects a click that comes within 500 ms of the last accepted one, using one timestamp shared by
 * all callers. A rejected click does not move the timestamp, so taps at 0, 300 and 600 ms give
 * false, true, false.
 */
package com.renvarex.wukong.util

class ClickThrottle {
    companion object {
        private var lastClickTime: Long = 0

        @Synchronized
        fun isRapidClick(): Boolean {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime < 500) {
                return true
            }

            lastClickTime = currentTime
            return false
        }

        fun isFastClick() = isRapidClick()
    }
}
