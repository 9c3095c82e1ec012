/*
 * Parses numbers with the platform parsers and maps null, empty or malformed input to zero, so a
 * real 0 and bad input look the same.
 */
package com.priletor.core.util;

import android.text.TextUtils;

/**
 * 使用sdk自带的解析接口，抛异常的情况下，返回0
 */
public class NumberParser {
    public static int parseInt(String s) {
        try {
            if (TextUtils.isEmpty(s)) {
                return 0;
            } else {
                // Overflow also lands in the catch: 3000000000 throws NumberFormatException and
                // yields 0, as does 3.5.
                return Integer.parseInt(s);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parseDouble(String s) {
        try {
            if (TextUtils.isEmpty(s)) {
                return 0.0d;
            } else {
                // Accepts forms such as 1e3, giving 1000.0, while abc gives 0.0.
                return Double.parseDouble(s);
            }
        } catch (NumberFormatException e) {
            return 0.0d;
        }
    }
}
