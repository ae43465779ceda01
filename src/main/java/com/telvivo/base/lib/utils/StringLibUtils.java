package com.telvivo.base.lib.utils;

/**
 * 字符串工具
 */
public class StringLibUtils {

    /**
     * True when the text is exactly the decimal form of the number; null gives false.
     */
    public static boolean equals(String s, int value) {
        return String.valueOf(value).equals(s);
    }
}
