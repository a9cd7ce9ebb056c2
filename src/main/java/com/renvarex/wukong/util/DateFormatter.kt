/*
 * Formats message and list timestamps relative to the current day in the default time zone. Each
 * format method returns the %tc form for a future moment. Otherwise it tests, in order, today,
 * since the start of yesterday, the current week and the current year, and picks a coarser pattern
 * at each step. getTodayStartMillis gives the boundary they all share. The weekday patterns use
 * Locale.CHINA and the others use the default locale.
 */
package com.renvarex.wukong.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatter {
    private val timeFormat = SimpleDateFormat("HH:mm")
    private val weekdayFormat = SimpleDateFormat("E", Locale.CHINA)
    private val monthDayFormat = SimpleDateFormat("MM月dd日")
    private val fullDateFormat = SimpleDateFormat("yyyy年MM月dd日")

    private val yesterdayTimeFormat = SimpleDateFormat("昨天 HH:mm")
    private val weekTimeFormat = SimpleDateFormat("E HH:mm", Locale.CHINA)
    private val monthDayTimeFormat = SimpleDateFormat("MM月dd日 HH:mm")
    private val fullDateTimeFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")

    /**
     * Example: with the clock at 10:00, a moment at 23:30 the previous day is before todayStart
     * but not before todayStart minus 86,400,000 ms, so it gets the yesterday pattern with its
     * time.
     */
    fun formatChatTime(millis: Long): String {
        val now = System.currentTimeMillis()
        val diff = now - millis

        if (diff < 0) {
            return String.format("%tc", millis)
        }

        val todayStart = getTodayStartMillis()

        return when {
            millis >= todayStart -> timeFormat.format(Date(millis))

            // The start of yesterday is taken as exactly 24 hours before today's midnight.
            millis >= (todayStart - 24 * 60 * 60 * 1000) -> yesterdayTimeFormat.format(
                Date(
                    millis
                )
            )

            isSameWeek(millis) -> weekTimeFormat.format(Date(millis))

            // Reached only for moments before yesterday that are outside the current week.
            isSameYear(millis) -> monthDayTimeFormat.format(Date(millis))

            else -> fullDateTimeFormat.format(Date(millis))
        }
    }

    /**
     * Unlike formatChatTime, it prefixes today's time with the literal shown and has no same-year
     * branch. Anything older than the current week shows the full date without a time.
     */
    fun formatRelativeTime(millis: Long): String {
        val now = System.currentTimeMillis()
        val diff = now - millis

        if (diff < 0) {
            return String.format("%tc", millis)
        }

        val todayStart = getTodayStartMillis()

        return when {
            millis >= todayStart -> "今天 ${timeFormat.format(Date(millis))}"

            millis >= (todayStart - 24 * 60 * 60 * 1000) -> yesterdayTimeFormat.format(
                Date(
                    millis
                )
            )

            isSameWeek(millis) -> weekTimeFormat.format(Date(millis))

            else -> fullDateFormat.format(Date(millis))
        }
    }

    /**
     * Shows no time except for today, and yesterday is the bare literal.
     */
    fun formatShortTime(millis: Long): String {
        val now = System.currentTimeMillis()
        val diff = now - millis

        if (diff < 0) {
            return String.format("%tc", millis)
        }

        val todayStart = getTodayStartMillis()

        return when {
            millis >= todayStart -> timeFormat.format(Date(millis))

            millis >= (todayStart - 24 * 60 * 60 * 1000) -> "昨天"

            isSameWeek(millis) -> weekdayFormat.format(Date(millis))

            isSameYear(millis) -> monthDayFormat.format(Date(millis))

            else -> fullDateFormat.format(Date(millis))
        }
    }

    /**
     * Midnight at the start of the current day in the default time zone: Calendar.getInstance
     * starts from now and the four set calls zero the time-of-day fields.
     */
    fun getTodayStartMillis(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * Compares the clock with the fixed calendar moment below, at the start of that day in the
     * default time zone. The locale changes week rules only, not the zone.
     */
    fun isBeforeLaunchDate(): Boolean {
        val calendar = Calendar.getInstance(Locale.CHINA).apply {
            set(2021, Calendar.FEBRUARY, 27, 0, 0, 0)
        }
        return System.currentTimeMillis() < calendar.time.time
    }

    /**
     * Compares WEEK_OF_YEAR and requires the moment to be less than seven days ago; week
     * boundaries follow the default locale's first day of the week.
     */
    private fun isSameWeek(millis: Long): Boolean {
        val date = Calendar.getInstance().let {
            it.get(Calendar.WEEK_OF_YEAR)
        }
        val otherDate = Calendar.getInstance().let {
            it.timeInMillis = millis
            it.get(Calendar.WEEK_OF_YEAR)
        }
        return date == otherDate && System.currentTimeMillis() - millis < 7L * 24 * 60 * 60 * 1000
    }

    /**
     * Compares calendar years only, so a moment on the last day of the previous year counts as a
     * different year.
     */
    private fun isSameYear(millis: Long): Boolean {
        val date = Calendar.getInstance().let {
            it.get(Calendar.YEAR)
        }
        val otherDate = Calendar.getInstance().let {
            it.timeInMillis = millis
            it.get(Calendar.YEAR)
        }
        return date == otherDate
    }

    /**
     * Treats the argument as a duration: 86,400,001 gives true and 86,400,000 gives false.
     */
    fun isOverOneDay(millis: Long): Boolean {
        return millis > 1000 * 60 * 60 * 24
    }
}
