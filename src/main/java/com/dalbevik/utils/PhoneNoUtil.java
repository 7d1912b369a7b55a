/*
 * Checks a mobile number and a password with anchored regexes; null input gives false rather than
 * an exception.
 */
package com.dalbevik.utils;

import java.util.regex.Pattern;

/**
 * 手机号、密码格式
 */
public class PhoneNoUtil {
    //11位，以13、15、17或18开头
    private static final Pattern MOBILE = Pattern.compile("^1[3578]\\d{9}$");
    //6-12位字母和数字组合，首位为字母，必须含大写字母和数字
    private static final Pattern SECRET = Pattern.compile("^(?=.*[A-Z])(?=.*\\d)[A-Za-z][A-Za-z\\d]{5,11}$");

    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    /**
     * matches() tests the whole string: "Abc123" passes, while "abc123" fails for lacking an
     * uppercase letter.
     */
    public static boolean isSecret(String secret) {
        return secret != null && SECRET.matcher(secret).matches();
    }
}
