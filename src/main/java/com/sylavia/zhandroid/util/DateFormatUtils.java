/*
 * Converts between epoch milliseconds and text in the default time zone, using either a date-only
 * pattern or a date plus hour and minute pattern. Each call creates its own SimpleDateFormat.
 */
package com.sylavia.zhandroid.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳和日期文本互转
 */
public class DateFormatUtils {

    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    // 时间戳 -> "yyyy-MM-dd HH:mm" / "yyyy-MM-dd"
    public static String long2Str(long timestamp, boolean isPreciseTime) {
        return new SimpleDateFormat(getFormatPattern(isPreciseTime), Locale.CHINA).format(new Date(timestamp));
    }

    // 日期文本 -> 时间戳，格式不对返回0
    public static long str2Long(String dateStr, boolean isPreciseTime) {
        try {
            // parse reads from the start of the string and ignores trailing text. For example, a
            // "yyyy-MM-dd HH:mm" string read with isPreciseTime false yields that day's midnight.
            return new SimpleDateFormat(getFormatPattern(isPreciseTime), Locale.CHINA).parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // 0 is the epoch, so callers cannot tell a parse failure from a genuine epoch value.
            return 0;
        }
    }

    private static String getFormatPattern(boolean showSpecificTime) {
        return showSpecificTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD;
    }
}
