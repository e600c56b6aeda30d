/*
 * Accepts a string only if it is a plain digit sequence whose value lies between 1 and 129
 * inclusive; input that StringCheckUtil reports as empty is rejected first.
 */
package com.velvivio.core.util.number;

import com.velvivio.core.util.StringCheckUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberValidator {

    /**
     * 校验小于 130 的正整数
     *
     * @param str 输入的字符串
     * @return 是否是小于 130 的正整数
     */
    public static boolean isValidPositiveInt(String str) {
        Pattern p;
        boolean isValid = false;
        if (StringCheckUtil.isEmpty(str)) {
            return false;
        }
        // Only digits match, so signs, decimal points and spaces fail, while leading zeros pass,
        // e.g. "007" is read as 7 and accepted.
        p = Pattern.compile("^[0-9]+\\d*$");
        Matcher m = p.matcher(str);
        if (m.find()) {
            double num = Double.parseDouble(str);
            // "0" passes the pattern but fails here, as does "130".
            if (num > 0 && num < 130) {
                isValid = true;
            }
        }
        return isValid;
    }
}
