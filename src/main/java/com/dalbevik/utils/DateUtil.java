/*
 * Converts between yyyy-MM-dd strings and Date, and shifts or reads fields through Calendar. Each
 * string helper parses, works on the Date and formats back. A null or unparsable input therefore
 * passes through as null, or as -1 for the int getters, and never as an exception.
 */
package com.dalbevik.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期计算；字符串日期为 yyyy-MM-dd (月、日可以是一位数)，无法解析时返回 null
 */
public class DateUtil {

    public static Date StringToDate(String date, DateStyle dateStyle) {
        if (date == null || dateStyle == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(dateStyle.getValue());
        // Non-lenient parsing rejects out-of-range parts, such as month 13 or a day past the
        // month's end, and returns null instead of rolling them over.
        format.setLenient(false);
        try {
            // trim drops surrounding whitespace, and parse stops at the end of the pattern, so
            // extra text after a valid date is ignored.
            return format.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String DateToString(Date date, DateStyle dateStyle) {
        if (date == null || dateStyle == null) {
            return null;
        }
        // Always pads month and day to two digits, so a one-digit input comes back padded after
        // addDay or addMonth.
        return new SimpleDateFormat(dateStyle.getValue()).format(date);
    }

    public static Date addDay(Date date, int dayAmount) {
        return add(date, Calendar.DAY_OF_MONTH, dayAmount);
    }

    public static String addDay(String date, int dayAmount) {
        return DateToString(addDay(StringToDate(date, DateStyle.YYYY_MM_DD), dayAmount), DateStyle.YYYY_MM_DD);
    }

    public static String addMonth(String date, int monthAmount) {
        // Calendar clamps the day when the target month is shorter, so adding one month to a 31st
        // gives that month's last day.
        Date d = add(StringToDate(date, DateStyle.YYYY_MM_DD), Calendar.MONTH, monthAmount);
        return DateToString(d, DateStyle.YYYY_MM_DD);
    }

    public static int getYear(String date) {
        return get(date, Calendar.YEAR);
    }

    //1-12
    public static int getMonth(String date) {
        int month = get(date, Calendar.MONTH);
        // Calendar.MONTH counts from 0, so January reads as 0 and is returned as 1, while the -1
        // failure value passes through unchanged.
        return month < 0 ? -1 : month + 1;
    }

    private static Date add(Date date, int field, int amount) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries into larger fields, so adding 1 day to a month's last day moves
        // into the next month.
        calendar.add(field, amount);
        return calendar.getTime();
    }

    //无法解析时返回 -1
    private static int get(String date, int field) {
        Date d = StringToDate(date, DateStyle.YYYY_MM_DD);
        if (d == null) {
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // Uses the default time zone, the same one the parser used, so the field matches the
        // parsed text.
        return calendar.get(field);
    }
}
