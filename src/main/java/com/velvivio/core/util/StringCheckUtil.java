package com.velvivio.core.util;

public class StringCheckUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
