/*
 * Stores log center settings in a SharedPreferences file chosen by init(), keyed by PreferenceKey
 * names. init() must succeed before anything else takes effect: until then every put, remove and
 * clear does nothing and every get returns its default. Each write commits at once. The backing
 * SharedPreferences is static, so all instances use whichever file the latest successful init()
 * opened.
 */
package com.baidu.hi.plugin.logcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;

public class LogPreference {

    /**
     * Static, so every instance shares it, while initialized is per instance. One instance's
     * init() therefore switches the file that an already initialized instance reads and writes.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Gates every method. It is false after construction, after a failed init(), and after init()
     * with a null or empty name.
     */
    private boolean initialized = false;

    /**
     * getString(key) returns this when the key is absent or the store is uninitialized.
     * LogCenter.configurePeriodicUpload compares against it to decide whether a start hour is
     * stored.
     */
    static final String DEFAULT_STRING = "";
    static final int DEFAULT_INT= 0;
    static final long DEFAULT_LONG = 0;
    static final boolean DEFAULT_BOOLEAN = false;

    /**
     * Opens the file named cls through a package context for the app's own package, with
     * MODE_MULTI_PROCESS. A NameNotFoundException is logged and leaves initialized false.
     */
    public void init (Context context, String cls) {
        if (cls != null && cls.length() > LogCenterConstants.ZERO) {
            try {
                Logger.log("LogPreference initializing. " + cls);
                sharedPreferences = context
                        .getApplicationContext()
                        .createPackageContext(context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY)
                        .getSharedPreferences(cls, Context.MODE_MULTI_PROCESS);
                initialized = true;

                // Returning here stops the assignment below from undoing the success.
                return;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logError("", e);
            }
        }

        initialized = false;
    }

    /**
     * commit() blocks until the write finishes. A null value removes the key.
     */
    public void putString(LogPreference.PreferenceKey key, String value) {
        if (initialized) {
            Logger.log("LogPreference save " + key.name() + " as " + value);
            Editor editor = sharedPreferences.edit();
            editor.putString(key.name(), value);
            editor.commit();
        }
    }

    public void putLong(LogPreference.PreferenceKey key, long value) {
        if (initialized) {
            Logger.log("LogPreference save " + key.name() + " as " + value);
            Editor editor = sharedPreferences.edit();
            editor.putLong(key.name(), value);
            editor.commit();
        }
    }

    /**
     * Values are keyed by key.name(), so renaming a PreferenceKey constant orphans anything
     * already stored under the old name.
     */
    public void putInt(LogPreference.PreferenceKey key, int value) {
        if (initialized) {
            Logger.log("LogPreference save " + key.name() + " as " + value);
            Editor editor = sharedPreferences.edit();
            editor.putInt(key.name(), value);
            editor.commit();
        }
    }

    public void putBoolean(LogPreference.PreferenceKey key, boolean value) {
        if (initialized) {
            Logger.log("LogPreference save " + key.name() + " as " + value);
            Editor editor = sharedPreferences.edit();
            editor.putBoolean(key.name(), value);
            editor.commit();
        }
    }

    /**
     * Returns DEFAULT_STRING both for a missing key and when uninitialized, so callers cannot tell
     * these two cases apart.
     */
    public String getString(LogPreference.PreferenceKey key) {
        String result = DEFAULT_STRING;
        if (initialized) {
            result = sharedPreferences.getString(key.name(), DEFAULT_STRING);
            Logger.log("LogPreference get " + key.name() + " value " + result);
        }
        return result;
    }

    /**
     * The def overloads return def in those same two cases.
     */
    public String getString(LogPreference.PreferenceKey key, String def) {
        String result = def;
        if (initialized) {
            result = sharedPreferences.getString(key.name(), def);
            Logger.log("LogPreference get " + key.name() + " value " + result);
        }
        return result;
    }

    /**
     * Reading a key that was stored with a different type makes SharedPreferences throw
     * ClassCastException, which is not caught here.
     */
    public long getLong(LogPreference.PreferenceKey key) {
        long result = DEFAULT_LONG;
        if (initialized) {
            result = sharedPreferences.getLong(key.name(), DEFAULT_LONG);
            Logger.log("LogPreference get " + key.name() + " value " + result);
        }

        return result;
    }

    public long getLong(LogPreference.PreferenceKey key, long def) {
        long result = def;
        if (initialized) {
            result = sharedPreferences.getLong(key.name(), def);
            Logger.log("LogPreference get " + key.name() + " value " + result);
        }

        return result;
    }

    public boolean getBoolean(LogPreference.PreferenceKey key) {
        boolean result = DEFAULT_BOOLEAN;
        if (initialized) {
            result = sharedPreferences.getBoolean(key.name(), DEFAULT_BOOLEAN);
            Logger.log("LogPreference get " + key.name() + " value " + result);
        }
        return result;
    }

    public boolean getBoolean(LogPreference.PreferenceKey key, boolean def) {
        boolean result = def;
        if (initialized) {
            result = sharedPreferences.getBoolean(key.name(), def);
            Logger.log("LogPreference get " + key.name() + " value " + result);
        }
        return result;
    }

    /**
     * Reads the levels start() stores under DEFAULT_LOGCAT_LEVEL and DEFAULT_FILELOG_LEVEL. With
     * no stored value it gives 0, which is below every LogLevel value.
     */
    public int getInt(LogPreference.PreferenceKey key ) {
        int result = DEFAULT_INT;
        if (initialized) {
            result = sharedPreferences.getInt(key.name(), DEFAULT_INT);
            Logger.log("LogPreference get " + key.name() + " value " + result);
        }
        return result;
    }

    public int getInt(LogPreference.PreferenceKey key, int def) {
        int result = def;
        if (initialized) {
            result = sharedPreferences.getInt(key.name(), def);
            Logger.log("LogPreference get " + key.name() + " value " + result);
        }
        return result;
    }

    /**
     * Removes every key in the current file, not only PreferenceKey entries, and commits at once.
     */
    public void clear() {
        if (initialized) {
            Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.commit();
            Logger.log("LogPreference cleared.");
        }
    }

    /**
     * After removal the next get returns the default, the same as after putString with null.
     */
    public void remove (LogPreference.PreferenceKey key) {
        if (initialized) {
            Logger.log("LogPreference remove " + key.name());
            Editor editor = sharedPreferences.edit();
            editor.remove(key.name());
            editor.commit();
        }
    }

    /**
     * The constant names are the stored keys, so their order can change but their names cannot.
     */
    public enum PreferenceKey {

        // 默认打印等级
        DEFAULT_FILELOG_LEVEL,

        // 默认Logcat打印等级
        DEFAULT_LOGCAT_LEVEL,

        // 记录Logcat日志调度闹钟持续时间
        LOGCAT_LEVEL_RESCHEDULE_ALARM_DURATION,

        // 记录Logcat日志调度闹钟次数
        LOGCAT_LEVEL_RESCHEDULE_ALARM_COUNT,

        // 记录文件日志调度闹钟持续时间
        FILELOG_LEVEL_RESCHEDULE_ALARM_DURATION,

        // 记录文件日志调度闹钟次数
        FILELOG_LEVEL_RESCHEDULE_ALARM_COUNT,

        // 记录文件日志调度闹钟URL
        FILELOG_LEVEL_RESCHEDULE_ALARM_URL,

        // 记录文件日志调度闹钟开始时间
        FILELOG_LEVEL_RESCHEDULE_ALARM_START,

        // 记录文件日志调度闹钟结束时间
        FILELOG_LEVEL_RESCHEDULE_ALARM_END,

        // （周期）上传闹钟次数
        FILELOG_PERIODIC_UPLOAD_ALARM_COUNT,

        // （周期）捕获日志调度闹钟持续时间
        FILELOG_PERIODIC_UPLOAD_DURATION,

        // （周期）上传URL
        FILELOG_PERIODIC_UPLOAD_URL,

        // （周期）捕获日志调度闹钟开始时间
        FILELOG_PERIODIC_UPLOAD_START,

        // 特殊上传开始时间
        FILELOG_SPECIFIC_UPLOAD_START,

        // 特殊上传结束时间
        FILELOG_SPECIFIC_UPLOAD_END,

        // 特殊上传URL
        FILELOG_SPECIFIC_UPLOAD_URL,

        // 特殊上传Key
        FILELOG_SPECIFIC_UPLOAD_KEY,

        // 清理日志闹钟次数
        FILELOG_CLEAR_ALARM_COUNT,
    }
}
