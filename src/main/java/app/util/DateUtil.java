/*
 * Formats epoch-millisecond timestamps with the pattern constants below, and tests whether a
 * timestamp falls on today's calendar date. Both use the device's default time zone.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static final String FORMAT_MONTH_DAY = "MM-dd";
    public static final String FORMAT_HOUR_MINUTE = "HH:mm";
    public static final String FORMAT_MONTH_DAY_TIME = "MM-dd HH:mm";

    public static String formatTime(long timestamp, String pattern){

        // A new formatter is built per call, so no SimpleDateFormat instance, which holds mutable
        // state, is shared between threads.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
        return sDateFormat.format(new Date(timestamp));
    }

    public static boolean isSameDay(long lastTime){
        Date now = new Date(System.currentTimeMillis());
        Date last = new Date(lastTime);

        // Compares local year, month and day-of-month. For example, 23:59 yesterday against 00:01
        // today differs in day and returns false.
        return (now.getYear() == last.getYear()) &&
                (now.getMonth() == last.getMonth()) &&
                (now.getDate() == last.getDate());
    }
}
