/*
 * Turns a Gregorian year, 1-based month and day into lunar month and day names. Both public
 * methods convert through toLunar and then index fixed name tables.
 */
package com.dalbevik.utils;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * 公历转农历，如 七月、初五
 */
public class CalendarUtil {
    /**
     * Indexed by ChineseCalendar.MONTH, which counts from 0, so index 0 is the first lunar month.
     */
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九"};

    //month: 1-12
    public String getChineseMonth(int year, int month, int day) {
        ChineseCalendar lunar = toLunar(year, month, day);
        String name = MONTHS[lunar.get(ChineseCalendar.MONTH)] + "月";
        // IS_LEAP_MONTH is 1 for a leap month, which gets the 闰 prefix before the same name.
        return lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + name : name;
    }

    //month: 1-12
    public String getChineseDay(int year, int month, int day) {
        int d = toLunar(year, month, day).get(ChineseCalendar.DAY_OF_MONTH);
        // Multiples of ten are handled first, because d % 10 - 1 would be -1 for them and fall
        // outside DIGITS.
        if (d == 10) {
            return "初十";
        } else if (d == 20) {
            return "二十";
        } else if (d == 30) {
            return "三十";
        }
        // d / 10 picks the tens word and d % 10 - 1 the unit, so 5 gives 初五, 15 gives 十五 and 25
        // gives 廿五.
        return TENS[d / 10] + DIGITS[d % 10 - 1];
    }

    private ChineseCalendar toLunar(int year, int month, int day) {
        // GregorianCalendar months count from 0, hence month - 1; the time is midnight in the
        // default time zone.
        return new ChineseCalendar(new GregorianCalendar(year, month - 1, day).getTime());
    }
}
