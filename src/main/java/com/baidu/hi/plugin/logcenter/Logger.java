package com.baidu.hi.plugin.logcenter;

import android.util.Log;

/**
 * LogCenter's own trace, to logcat under LogCenterConstants.TAG (debug lines only while DEBUG_ENABLED).
 */
public class Logger {
    public static void log(String msg) {
        if (LogCenterConstants.DEBUG_ENABLED) {
            Log.d(LogCenterConstants.TAG, String.valueOf(msg));
        }
    }

    public static void logError(String msg) {
        Log.e(LogCenterConstants.TAG, String.valueOf(msg));
    }

    public static void logError(String msg, Throwable t) {
        Log.e(LogCenterConstants.TAG, String.valueOf(msg), t);
    }
}
