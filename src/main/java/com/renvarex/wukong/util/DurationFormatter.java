/*
 * Formats a count of seconds as HH:MM:SS with two-digit fields, and adds a day count and 天 in
 * front once the duration reaches a day.
 */
package com.renvarex.wukong.util;

/**
 * 时长格式化（输入为秒）
 */
public class DurationFormatter {
    public static String formatDuration(long duration) {
        long days = duration / 86400;
        long hours = (duration % 86400) / 3600;
        long minutes = (duration % 3600) / 60;
        long seconds = duration % 60;
        String result = "";
        // For 90061 seconds this gives 1 day, 1 hour, 1 minute and 1 second, so the result is
        // 1天01:01:01.
        if (days > 0) {
            result = days + "天" + String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        } else if (hours > 0) {
            result = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        } else if (minutes > 0) {
            result = "00:" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        } else {
            result = "00:00:" + String.format("%02d", seconds);
        }
        return result;
    }
}
