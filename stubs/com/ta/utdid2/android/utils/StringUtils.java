// Stand-in for StringUtils of the UTDID jar shipped with the Alipay SDK: only isEmpty.
package com.ta.utdid2.android.utils;

public class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }
}
