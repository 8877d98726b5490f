/*
 * Turns null into an empty string so callers can set text directly.
 */
package com.sylavia.zhandroid.util;

public class StringUtil {

    // null 返回 ""
    public static String getText(String text) {
        return text == null ? "" : text;
    }
}
