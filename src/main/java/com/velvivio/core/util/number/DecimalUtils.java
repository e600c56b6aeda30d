/*
 * Static BigDecimal helpers that multiply, divide and round a decimal string against a double with
 * half-up rounding, plus a formatter that renders a value with two decimals.
 */
package com.velvivio.core.util.number;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DecimalUtils {
    /*
     * 相乘保留两位小数
     */
    public static double multiplyToTwoDecimals(String v1, double v2) {
        BigDecimal b1 = new BigDecimal(v1);
        // Double.toString gives the shortest decimal form, so 0.1 enters as exactly 0.1 rather
        // than the long binary expansion new BigDecimal(0.1) would hold.
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // The exact product goes back to a double and is then rounded, e.g. "1.5" times 1.01 is
        // 1.515, rounded half up to 1.52.
        return roundTo(b1.multiply(b2).doubleValue(), 2);
    }

    /*
     * 除保留两位小数
     */
    public static double divideToTwoDecimals(String v1, double v2) {
        return divideWithScale(v1, v2, 2);
    }

    /*
     * 相除
     */
    public static double divideWithScale(String v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // A zero v2 makes divide throw ArithmeticException, and a malformed v1 throws
        // NumberFormatException from the constructor.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double roundTo(double val, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }

        String tmpVal = Double.toString(val);

        BigDecimal b1 = new BigDecimal("1");// 构造分母
        BigDecimal b2 = new BigDecimal(tmpVal);
        // Dividing by one at the requested scale is what applies the half-up rounding, e.g. 2.345
        // at scale 2 becomes 2.35.
        return b2.divide(b1, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String formatTwoDecimals(double value) {
        // Zero, including negative zero, returns "0" instead of "0.00"; any other value gets
        // exactly two decimals, e.g. 3.1 gives "3.10".
        if (value == 0) {
            return "0";
        }
        final DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }
}
