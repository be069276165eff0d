/*
 * Converts the API's time values into display text. Every text input goes through the private
 * parse, which accepts a 10- or 13-digit epoch value or any of PATTERNS under strict parsing. The
 * public methods differ mainly in what they return when parse gives null: the input itself, "",
 * "待定", 0 or false. Each call builds its own SimpleDateFormat, so calls on different threads share
 * no formatter.
 */
package com.quavito.onepurse.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期处理。接口里的时间是 "yyyy-MM-dd HH:mm:ss"（或只有日期）的文本，也可能是毫秒时间戳。
 */
public class DateUtils {

    /**
     * Tried in order and the first success wins. DateFormat.parse(String) need not consume the
     * whole text, so a date-only pattern placed earlier would accept "2020-01-02 10:30:00" and
     * drop the time.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * date 为 null 时为 ""
     */
    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 接口的时间文本按 pattern 重新格式化；认不出时原样返回
     */
    public static String formatDate(String time, String pattern) {
        Date date = parse(time);
        return date == null ? (time == null ? "" : time) : formatDate(date, pattern);
    }

    /**
     * 惠农团的时间（发标、满标、退出）：没有时显示"待定"
     */
    public static String formatDate2Hnt(String time, String pattern) {
        Date date = parse(time);
        return date == null ? "待定" : formatDate(date, pattern);
    }

    /**
     * 按 pattern 解析时间文本；不合格式时再按时间戳和常见格式解析，都不行为 null
     */
    public static Date formatStr(String time, String pattern) {
        if (time == null) {
            return null;
        }
        try {
            // This formatter keeps the default lenient mode, unlike parse, so out-of-range fields
            // such as month 13 roll over instead of failing.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
        } catch (ParseException e) {
            return parse(time);
        }
    }

    /**
     * 时间文本的日期部分：yyyy-MM-dd
     */
    public static String getFormatDate(String time) {
        return formatDate(time, "yyyy-MM-dd");
    }

    /**
     * yyyy-MM-dd 转成 yyyy年MM月dd日；认不出时原样返回
     */
    public static String changeYmd(String date) {
        Date d = parse(date);
        return d == null ? (date == null ? "" : date) : formatDate(d, "yyyy年MM月dd日");
    }

    /**
     * 时间文本转毫秒；认不出时为 0
     */
    public static long changeStringDateToLong(String time) {
        Date d = parse(time);
        return d == null ? 0 : d.getTime();
    }

    /**
     * first 早于 second 时为 true；任一认不出时为 false
     */
    public static boolean isEarly(String first, String second) {
        Date a = parse(first);
        Date b = parse(second);
        return a != null && b != null && a.before(b);
    }

    /**
     * 距现在的友好时间：刚刚、n分钟前、n小时前、昨天、n天前，更早的显示日期；将来的时间显示日期
     */
    public static String friendlyTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // A negative difference means the time is in the future, and it is shown as a plain date
        // and time.
        if (diff < 0) {
            return formatDate(date, "yyyy-MM-dd HH:mm");
        }
        long minutes = diff / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Same calendar day and at least an hour ago: whole hours, truncated, so 150 minutes gives
        // "2小时前".
        if (!date.before(today.getTime())) {
            return (minutes / 60) + "小时前";
        }
        // Days are counted from today's midnight and then one is added. Yesterday at 23:00 is 1 h
        // before midnight, 0 + 1 = 1, which gives "昨天". Two days ago at 10:00 is 38 h before
        // midnight, 1 + 1 = 2, which gives "2天前".
        long days = (today.getTimeInMillis() - date.getTime()) / 86400000L + 1;
        if (days == 1) {
            return "昨天";
        }
        if (days < 30) {
            return days + "天前";
        }
        return formatDate(date, "yyyy-MM-dd");
    }

    /**
     * 毫秒时间戳或常见格式的时间文本转 Date；认不出时为 null
     */
    private static Date parse(String time) {
        if (time == null || time.trim().length() == 0) {
            return null;
        }
        String t = time.trim();
        // Ten digits are read as seconds and scaled to milliseconds. Eleven to thirteen digits are
        // used as milliseconds unchanged.
        if (t.matches("^\\d{10,13}$")) {
            long n = Long.parseLong(t);
            return new Date(t.length() == 10 ? n * 1000 : n);
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict parsing makes "2020-13-45" fail and the next pattern is tried, instead of
            // rolling over into the following year.
            sdf.setLenient(false);
            try {
                return sdf.parse(t);
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }
}
