/*
 * Static helpers write info and warn lines to logcat under LogCenterConstants.TAG, each with an
 * optional Throwable whose stack trace is logged too.
 */
package com.baidu.hi.plugin.logcenter;

import android.util.Log;

/**
 * Trace of the log upload tasks, to logcat under LogCenterConstants.TAG.
 */
public class LogHelper {
    public static void info(String msg) {
        // String.valueOf writes a null message as the text "null".
        Log.i(LogCenterConstants.TAG, String.valueOf(msg));
    }

    public static void info(String msg, Throwable t) {
        Log.i(LogCenterConstants.TAG, String.valueOf(msg), t);
    }

    public static void warn(String msg) {
        Log.w(LogCenterConstants.TAG, String.valueOf(msg));
    }

    public static void warn(String msg, Throwable t) {
        Log.w(LogCenterConstants.TAG, String.valueOf(msg), t);
    }
}
