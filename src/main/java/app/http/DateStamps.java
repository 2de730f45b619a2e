package app.http;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The hour stamps log files are named and found by (LogFileFinder reads the first 10 characters of a name).
 */
public class DateStamps {

    /** The current hour as yyyyMMddHH, e.g. "2026121613". */
    public static String getHourStamp() {
        return new SimpleDateFormat("yyyyMMddHH", Locale.US).format(new Date());
    }
}
