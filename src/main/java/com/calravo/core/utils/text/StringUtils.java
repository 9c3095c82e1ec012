package com.calravo.core.utils.text;

/**
 * 字符串工具类
 */
public class StringUtils {

    /** null or "" */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** null, "" or whitespace only */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    /** The int value of str, or 0 when it is null or not a number. */
    public static int toInt(String str) {
        return parseNumber(str, 0);
    }

    /** The int value of str, or defaultValue when it is null or not a number. */
    public static int parseNumber(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
