/*
 * Date formatting helper: today shifted by a number of days, rendered in a fixed pattern.
 */
package com.jalvivik.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 今天加 day 天的日期，格式 yyyy-MM-dd
     */
    public static String addDay(int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar carries the shift across month and year ends, and a negative day counts back.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
