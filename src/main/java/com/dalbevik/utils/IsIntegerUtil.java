/*
 * Accepts only non-null strings made of one or more digits 0-9, so an empty string and "-5" both
 * give false.
 */
package com.dalbevik.utils;

import java.util.regex.Pattern;

/**
 * 是否为整数(只含数字)
 */
public class IsIntegerUtil {
    private static final Pattern INTEGER = Pattern.compile("^\\d+$");

    public static boolean isInteger(String str) {
        return str != null && INTEGER.matcher(str).matches();
    }
}
