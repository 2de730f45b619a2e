/*
 * Shared names, numbers and intent keys for the log center. The EXTRA_* strings are the keys
 * LogCenter puts on its broadcast intents, and a receiver must read them back under the same keys.
 */
package com.baidu.hi.plugin.logcenter;

public class LogCenterConstants {

    public static final String TAG = "LOGCENTER";

    public static final boolean DEBUG_ENABLED = true;

    public static final String LOG_DIR = "/baidu/im/sdk/";

    public static final String LOG_FILE_SUFFIX = ".log.txt";

    public static final int HOURS_PER_DAY = 24;

    public static final int MAX_HOURS_WEEK = 168;

    public static final int MAX_HOURS_MONTH = 30 * HOURS_PER_DAY;

    /**
     * 16 equals the value of LogLevel.ERROR and is the fallback when a configured level is zero or
     * less.
     */
    public static final int DEFAULT_LOGCAT_LEVEL = 16;

    public static final int DEFAULT_FILELOG_LEVEL = 16;

    public static final String SDK_NAME = "imsdk";

    static final String ACTION_PREFIX = "com.baidu.im.frame.logcenter";

    static final String SUB_NAME = "logcenter";

    static final String HOURLY_ALARM_ACTION = ".hourlyalarm.";

    static final String RESCHEDULE_LOGCAT_ACTION = ".reschedulelogcat.";

    static final String RESCHEDULE_FILELOG_ACTION = ".reschedulefilelog.";

    static final String RESCHEDULE_LOG_ACTION = ".reschedulelog.";

    static final String UPLOAD_FILE_ACTION = ".uploadfile.";

    static final String EXTRA_LOGCAT_LEVEL = "lln";

    static final String EXTRA_FILELOG_LEVEL = "fln";

    /**
     * 3,600,000 ms, used as both the first delay and the repeat interval of the hourly alarm.
     */
    static final int HOUR_MILLIS = 60 * 60 * 1000;

    static final String EXTRA_DURATION = "dn";

    static final String EXTRA_URL = "un";

    static final String EXTRA_START = "sn";

    static final String EXTRA_END = "en";

    static final String EXTRA_KEY = "kn";

    static final int ZERO = 0;

    /**
     * 7 * 24 = 168, the same as MAX_HOURS_WEEK. MAX_HOURS_MONTH works out to 720.
     */
    static final int WEEK_HOURS = 7 * HOURS_PER_DAY;

}
