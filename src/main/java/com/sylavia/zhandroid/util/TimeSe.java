/*
 * Compares two second-precision time strings, such as MyTime output or VoteBean times.
 */
package com.sylavia.zhandroid.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间比较 (yyyy-MM-dd HH:mm:ss)
 */
public class TimeSe {

    // 时间a不晚于时间b时返回true
    public static boolean compare(String a, String b) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // Equal times count as true. If either string fails to parse, the result is false.
            return !format.parse(a).after(format.parse(b));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
}
