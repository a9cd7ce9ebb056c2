/*
 * Turns timestamps into display text and compares dates with the current moment, using the
 * device's default time zone. formatRelativeTime and formatRelativeTimeMillis share one rule: a
 * time on today's date becomes 刚刚, minutes ago or hours ago; a time on another day in the same
 * year becomes month, day and time; any other year also shows the year. daysFromToday and
 * isExpired parse text with the shared formatters, then compare Calendar fields with the current
 * time. getGmtTimeString produces an English timestamp in GMT.
 */
package com.renvarex.wukong.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateUtils {

    companion object {

        /**
         * Full pattern with seconds, shared by hasTime and isExpired; text that does not start
         * with this pattern makes parse throw in isExpired.
         */
        @JvmField val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        fun getDateTimeFormat() = dateTimeFormat
        /**
         * Date-only pattern used to parse in daysFromToday and to decide "same day" in both
         * relative formatters.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

        /**
         *  返回的是字符串型的时间，输入 yyyy-MM-dd HH:mm 字符串型时间
         *  输出 刚刚、xx分钟前、xx小时前、M月d日 HH:mm 或 yyyy年M月d日 HH:mm
         */
        fun formatDate(dateStr: String?) = formatRelativeTime(dateStr)

        /**
         * Null or empty input returns 未知 before any parsing, and so does text that cannot be
         * parsed.
         */
        fun formatRelativeTime(dateStr: String?): String {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
            val dayFormat = SimpleDateFormat("M月d日 HH:mm")
            val yearFormat = SimpleDateFormat("yyyy年M月d日 HH:mm")

            if (dateStr.isNullOrEmpty()) {
                return "未知"
            }

            try {
                // The text must contain at least the minutes. DateFormat.parse(String) ignores any
                // trailing text after the match, so a value that also carries seconds still
                // parses.
                val calTime = format.parse(dateStr)
                val nowDate = Date()

                val calDateStr = dateFormat.format(calTime)
                val nowDateStr = dateFormat.format(nowDate)
                // Same day means the same formatted calendar date. A time a few minutes before
                // midnight seen just after midnight therefore takes the date branch, not the
                // minutes branch.
                if (calDateStr == nowDateStr) {
                    val oldTime = (calTime.time / 1000)
                    val nowTime = (System.currentTimeMillis() / 1000)
                    val offTime = nowTime - oldTime
                    val hourTime = 3600
                    // Only strictly more than an hour gives hours: 7300 s gives 7300 / 3600 = 2,
                    // so 2小时前. Exactly 3600 s falls through and shows 60分钟前.
                    if (offTime - hourTime > 0) {
                        return "${offTime / hourTime}小时前"
                    }
                    // Under 60 s gives 0, so 刚刚. A later time on the same day gives a negative
                    // offset, which also ends up at or below 0 and shows 刚刚.
                    return if (offTime / 60 <= 0) {
                        "刚刚"
                    } else {
                        "${offTime / 60}分钟前"
                    }

                } else {
                    // M月d日 HH:mm   yyyy年M月d日 HH:mm
                    val calTimeCal: Calendar = Calendar.getInstance()
                    calTimeCal.time = calTime

                    val nowCal: Calendar = Calendar.getInstance()
                    nowCal.time = nowDate

                    // Same calendar year leaves out the year. Any other year, past or future, uses
                    // yearFormat.
                    if (calTimeCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)) {
                        return dayFormat.format(calTime)
                    }

                    return yearFormat.format(calTime)
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                return "未知"
            }
        }

        /**
         *  返回的是字符串型的时间，输入 毫秒值 long
         *  输出 刚刚、xx分钟前、xx小时前、M月d日 HH:mm 或 yyyy年M月d日 HH:mm
         */
        fun formatRelativeTimeMillis(timestamp: Long): String {
            val dayFormat = SimpleDateFormat("M月d日 HH:mm")
            val yearFormat = SimpleDateFormat("yyyy年M月d日 HH:mm")

            try {
                // The input is epoch milliseconds, so no parsing takes place here and the catch
                // below cannot be reached by this input.
                val calTime = Date(timestamp)
                val nowDate = Date()

                val calDateStr = dateFormat.format(calTime)
                val nowDateStr = dateFormat.format(nowDate)
                if (calDateStr == nowDateStr) {
                    val oldTime = (calTime.time / 1000) // 传入 毫秒值
                    val nowTime = (System.currentTimeMillis() / 1000)
                    val offTime = nowTime - oldTime
                    val hourTime = 3600
                    if (offTime - hourTime > 0) {
                        return "${offTime / hourTime}小时前"
                    }
                    return if (offTime / 60 <= 0) {
                        "刚刚"
                    } else {
                        "${offTime / 60}分钟前"
                    }

                } else {
                    // M月d日 HH:mm   yyyy年M月d日 HH:mm
                    val calTimeCal: Calendar = Calendar.getInstance()
                    calTimeCal.time = calTime

                    val nowCal: Calendar = Calendar.getInstance()
                    nowCal.time = nowDate

                    if (calTimeCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)) {
                        return dayFormat.format(calTime)
                    }

                    return yearFormat.format(calTime)
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                return "未知"
            }
        }

        /**
         * 计算其距离现在的天数差
         */
        fun daysFromToday(dateStr: String): Int {
            // Throws ParseException unless the text starts with yyyy-MM-dd. Any time after the
            // date is ignored, because only calendar days are compared.
            val targetDate = dateFormat.parse(dateStr)
            return daysBetweenToday(targetDate)
        }

        fun getDayOffset(dateStr: String) = daysFromToday(dateStr)

        /** Whether the text carries a time of day after the date (yyyy-MM-dd HH:mm:ss). */
        fun hasTime(dateStr: String) = dateTimeFormat.parse(dateStr, java.text.ParsePosition(0)) != null

        fun daysBetweenToday(targetDate: Date): Int {
            //今天的时间
            val today = Calendar.getInstance()
            today.time = Date(System.currentTimeMillis())
            val targetCal = Calendar.getInstance()
            targetCal.time = targetDate
            // Each year of difference counts as 365 days, plus the difference in day of year.
            // Example: today is day 360 and the target is day 3 of next year, so 1 * 365 + (3 −
            // 360) = 8.
            val year = targetCal.get(Calendar.YEAR) - today.get(Calendar.YEAR)
            val day = targetCal.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR)
            return if (year == 0) {
                return day
            } else if (year < 0) {
                //跨年了
                return year * 365 + day

            } else {
                //跨年了
                return year * 365 + day
            }
        }

        /**
         * 计算其是否已过期
         */
        fun isExpired(dateStr: String): Boolean {
            // An empty string counts as expired. Any other text must match the full date-time
            // pattern, or parse throws.
            if (dateStr.isEmpty()) {
                return true
            }
            val targetDate = dateTimeFormat.parse(dateStr)
            return isBeforeNow(targetDate)
        }

        fun isBeforeNow(targetDate: Date): Boolean {
            //今天的时间
            val today = Calendar.getInstance()
            today.time = Date(System.currentTimeMillis())
            val targetCal = Calendar.getInstance()
            targetCal.time = targetDate
            val year = targetCal.get(Calendar.YEAR) - today.get(Calendar.YEAR)
            val day = targetCal.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR)
            val hour = targetCal.get(Calendar.HOUR_OF_DAY) - today.get(Calendar.HOUR_OF_DAY)
            val min = targetCal.get(Calendar.MINUTE) - today.get(Calendar.MINUTE)
            val second = targetCal.get(Calendar.SECOND) - today.get(Calendar.SECOND)
            // Compares field by field from year down to second; the first field that differs
            // decides. A target equal to now down to the second is not before now, because
            // milliseconds are never compared.
            if (year == 0) {
                if (day == 0) {
                    if (hour == 0) {
                        if (min == 0) {
                            if (second < 0) {
                                return true
                            }
                        } else if (min < 0) {
                            return true
                        }
                    } else if (hour < 0) {
                        return true
                    }
                } else if (day < 0) {
                    return true
                }
            } else if (year < 0) {
                return true
            }
            return false
        }

        fun getGmtTimeString(): String {
            // Locale.US 标准时间，GMT 时区
            val cd = Calendar.getInstance()
            // Locale.US keeps the weekday and month names in English whatever the device language;
            // z prints GMT because of the time zone set below.
            val sdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)//设置日期格式
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            return sdf.format(cd.time)
        }
    }
}
