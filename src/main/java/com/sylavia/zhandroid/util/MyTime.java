/*
 * Formats the current local time with second precision, in the same pattern TimeSe.compare parses.
 */
package com.sylavia.zhandroid.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyTime {

    // 当前时间 yyyy-MM-dd HH:mm:ss
    public static String getStringDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
