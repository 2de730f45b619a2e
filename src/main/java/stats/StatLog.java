/*
 * Wraps android.util.Log for every level, using either the default "Stat-Log" tag or a caller's
 * tag. Output happens only when StatisticManager.isLocationEnabled() was true at class load;
 * otherwise each call does nothing.
 */
package stats;

import android.util.Log;

import app.statistic.control.StatisticManager;

public final class StatLog {

    public final static String TAG_PREFIX = "Stat-";
    public final static String TAG = TAG_PREFIX + "Log";

    //是否输出log
    private static boolean ENABLED = StatisticManager.isLocationEnabled();

    private StatLog() {
    }

    public static void debug(String msg) {
        if (ENABLED) {
            Log.d(TAG, msg);
        }
    }

    public static void debugWithTag(String tag, String msg) {
        if (ENABLED) {
            Log.d(tag, msg);
        }
    }

    public static void verbose(String msg) {
        if (ENABLED) {
            Log.v(TAG, msg);
        }
    }

    public static void verboseWithTag(String tag, String msg) {
        if (ENABLED) {
            Log.v(tag, msg);
        }
    }

    public static void info(String msg) {
        if (ENABLED) {
            Log.i(TAG, msg);
        }
    }

    public static void infoWithTag(String tag, String msg) {
        if (ENABLED) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String msg) {
        if (ENABLED) {
            Log.w(TAG, msg);
        }
    }

    public static void warnWithTag(String tag, String msg) {
        if (ENABLED) {
            Log.w(tag, msg);
        }
    }

    public static void error(String msg) {
        if (ENABLED) {
            Log.e(TAG, msg);
        }
    }

    public static void errorWithTag(String tag, String msg) {
        if (ENABLED) {
            Log.e(tag, msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable cause) {
        if (ENABLED) {
            Log.e(tag, msg, cause);
        }
    }

    /**
     * Prints to standard error through printStackTrace rather than through Log, and only when
     * logging is enabled.
     */
    public static void printException(Exception e) {
        if (ENABLED) {
            e.printStackTrace();
        }
    }
}
