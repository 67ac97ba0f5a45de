/*
 * Formats and parses dates with SimpleDateFormat in the device's default time zone, and turns a
 * count of minutes into text. A new formatter is made on every call, so no instance is shared
 * between threads.
 */
package com.syvano.delivery.ctoc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtil {
    public static final String DAY_FORMAT = "yyyy-MM-dd";

    /**
     * @return 今天，格式 yyyy-MM-dd
     */
    public static String getCurrentDay() {
        return new SimpleDateFormat(DAY_FORMAT, Locale.CHINA).format(new Date());
    }

    /**
     * yyyy-MM-dd 格式的日期转为毫秒
     */
    public static long parseCurrentDateToMS(String day) throws ParseException {
        // Gives the start of that day, midnight in the default time zone; text that does not fit
        // the pattern throws ParseException.
        return new SimpleDateFormat(DAY_FORMAT, Locale.CHINA).parse(day).getTime();
    }

    public static Date getTimeFromString(String value, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(value);
        } catch (Exception e) {
            // A null value, a bad pattern or unparseable text all give null.
            return null;
        }
    }

    /**
     * 分钟数转为"x天x小时x分钟"
     */
    public static String getTimeInterval(long minutes) {
        // Example: 1500 minutes gives day 1, hour 60 / 60 = 1 and minute 0, so "1天1小时0分钟"; 45
        // gives "45分钟", because zero days and hours are left out.
        long day = minutes / (60 * 24);
        long hour = minutes % (60 * 24) / 60;
        long minute = minutes % 60;
        StringBuilder builder = new StringBuilder();
        if (day > 0) builder.append(day).append("天");
        if (hour > 0) builder.append(hour).append("小时");
        builder.append(minute).append("分钟");
        return builder.toString();
    }
}
