/*
 * Number parsing that falls back to a default on null or bad text, plus fixed-decimal formatting.
 */
package com.zenvirix.nanyangfreight.util;

import java.util.Locale;

/**
 * 字符串转数字（无法转换时返回默认值）和小数格式化
 */
public class NumberUtils {

    public static double parseDouble(String str, double defaultValue) {
        // trim() on null throws NullPointerException, which is caught like a format error, so
        // null, "" and "abc" all give defaultValue, while " 3.5 " gives 3.5.
        try {
            return Double.parseDouble(str.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(String str, int defaultValue) {
        // Decimals are rejected here: "12.5" yields defaultValue, not 12.
        try {
            return Integer.parseInt(str.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String str, long defaultValue) {
        try {
            return Long.parseLong(str.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float stringToFloat(String str, float defaultValue) {
        try {
            return Float.parseFloat(str.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 保留 digits 位小数（四舍五入），如 formatDecimal(1.5, 2) 得到 "1.50"
     */
    public static String formatDecimal(double value, int digits) {
        // Locale.US keeps "." as the decimal separator whatever the device locale, e.g. 3.14159
        // with 2 digits gives "3.14".
        return String.format(Locale.US, "%." + digits + "f", value);
    }
}
