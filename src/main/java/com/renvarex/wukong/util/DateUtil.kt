package com.renvarex.wukong.util

import java.text.SimpleDateFormat

/**
 * Date formats the backend sends ("yyyy-MM-dd HH:mm:ss" and "yyyy-MM-dd") and the day distance of
 * such a date from today. SimpleDateFormat is not thread-safe: use these from one thread.
 */
object DateUtil {

    private val dayFormat = SimpleDateFormat("yyyy-MM-dd")

    fun getTimeFormat(): SimpleDateFormat = DateUtils.dateTimeFormat

    fun getDateFormat(): SimpleDateFormat = DateUtils.dateTimeFormat

    fun getDayFormat(): SimpleDateFormat = dayFormat

    fun isBlankDate(date: String?) = date.isNullOrBlank()

    /** Days from today to the date: 0 today, positive for later days. */
    fun getDayDiff(date: String?): Int = DateUtils.daysBetweenToday(dayFormat.parse(date!!)!!)
}
