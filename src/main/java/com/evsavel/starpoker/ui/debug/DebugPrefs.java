/*
 * Static helpers that read and write string settings in a private SharedPreferences file named
 * debug_config.
 */
package com.evsavel.starpoker.ui.debug;

import android.content.Context;
import android.content.SharedPreferences;

public class DebugPrefs {
    private static final String PREF_NAME = "debug_config";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putConfig(Context context, String key, String value) {
        // commit writes synchronously; its boolean result is discarded.
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static String getConfig(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }
}
