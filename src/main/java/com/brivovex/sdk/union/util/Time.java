/*
 * Produces time strings for reports: a local-time text stamp from milliseconds, and whole-second
 * Unix timestamps for now and for the start of today, all in the device's default time zone.
 */
package com.brivovex.sdk.union.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：上报用的格式化时间与秒级时间戳
 */
public class Time {

    /**
     * 毫秒时间 -> "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatSTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 当前秒级时间戳
     */
    public static String unixTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 今天零点的秒级时间戳
     */
    public static String getTodayStartTime() {
        Calendar calendar = Calendar.getInstance();
        // Clearing hour, minute, second and millisecond keeps the date, so a call at 15:42 returns
        // the seconds value of 00:00 local time on the same day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return String.valueOf(calendar.getTimeInMillis() / 1000);
    }
}
