// Stand-in for the chat SDK's logging helper (IM Plus, vendor code not available): debug lines and errors go to
// the Android log.
package com.baidu.im.frame.utils;

import android.util.Log;

public class UserPrefs {

    private static final String TAG = "IMPlus";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String where, Throwable error) {
        Log.e(TAG, where, error);
    }
}
