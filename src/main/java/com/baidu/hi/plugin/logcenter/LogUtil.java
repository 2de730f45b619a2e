/*
 * Logs a throwable at error level with its message, or "null" when either is missing.
 */
package com.baidu.hi.plugin.logcenter;

import android.util.Log;

/**
 * Error trace of app.http.HttpHelper.
 */
public class LogUtil {
    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e == null ? null : e.getMessage()), e);
    }
}
