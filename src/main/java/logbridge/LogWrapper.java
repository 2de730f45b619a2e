/*
 * Routes log calls to the remote log service, or caches them in a queue until that service is
 * connected. Every public level method ends in println, which stamps each entry with the current
 * thread id and the wall-clock time. setService, called by LogServiceConnection, stores the
 * service and then flushes the queue in arrival order. The level constants use the same numbers as
 * android.util.Log priorities, from VERBOSE 2 to ASSERT 7.
 */
package logbridge;

import android.os.RemoteException;
import android.util.Log;

import com.evsavel.logdumper.LogCacheQueue;
import logservice.LogServiceSdk;

public class LogWrapper {
    public static final int LEVEL_ASSERT = 7;
    public static final int LEVEL_DEBUG = 3;
    public static final int LEVEL_ERROR = 6;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_VERBOSE = 2;
    public static final int LEVEL_WARN = 5;
    private static final LogCacheQueue pendingLogs = new LogCacheQueue();
    /**
     * Null until the service connects and again after it disconnects; println checks it to choose
     * between sending and caching.
     */
    private static LogServiceSdk remoteService;

    private LogWrapper() {
    }

    static void setService(LogServiceSdk service) {
        remoteService = service;
        flushCache();
    }

    public static String getStackTrace(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    public static int println(int level, String tag, String msg) {
        // The Java thread id is what gets sent in the writeLog argument named nativeTid and cached
        // in the item field read as pid.
        long nativeTid = Thread.currentThread().getId();
        long time = System.currentTimeMillis();
        if (remoteService != null) {
            try {
                remoteService.writeLog(nativeTid, time, level, tag, msg);
            } catch (RemoteException e) {
                // A failed remote write is only reported to logcat, and that entry is not cached
                // or retried.
                Log.e("LogWrapper", "println: ", e);
            }
        } else {
            // Keep the entry until the log service is connected.
            synchronized (pendingLogs) {
                pendingLogs.offer(new LogCacheQueue.LogItem(nativeTid, time, level, tag, msg));
            }
        }
        // Always returns 0, whatever the write outcome.
        return 0;
    }

    public static int log(String tag, String msg) {
        // With a null throwable, Log.getStackTraceString returns an empty string, so only msg is
        // written, at error level.
        return log(tag, msg, null);
    }

    /**
     * Goes through log and then error, so this entry is written at LEVEL_ERROR, not LEVEL_DEBUG.
     */
    public static int debug(String tag, Throwable e) {
        return log(tag, "", e);
    }

    public static int log(String tag, String msg, Throwable e) {
        return error(tag, msg, e);
    }

    public static int verbose(String tag, String msg, Throwable e) {
        // The message and the trace are joined with no separator, since the "" adds nothing; for
        // example "failed" and a trace starting "java.io.IOException" become
        // "failedjava.io.IOException...".
        return println(LEVEL_VERBOSE, tag, msg + "" + getStackTrace(e));
    }

    public static int warn(String tag, Throwable e) {
        return println(LEVEL_WARN, tag, getStackTrace(e));
    }

    public static int info(String tag, String msg, Throwable e) {
        return println(LEVEL_INFO, tag, msg + "" + getStackTrace(e));
    }

    public static int debug(String tag, String msg, Throwable e) {
        return println(LEVEL_DEBUG, tag, msg + "" + getStackTrace(e));
    }

    public static int warn(String tag, String msg, Throwable e) {
        return println(LEVEL_WARN, tag, msg + "" + getStackTrace(e));
    }

    public static int error(String tag, String msg, Throwable e) {
        return println(LEVEL_ERROR, tag, msg + "" + getStackTrace(e));
    }

    public static int verbose(String tag, String msg) {
        return println(LEVEL_VERBOSE, tag, msg);
    }

    public static int debug(String tag, String msg) {
        return println(LEVEL_DEBUG, tag, msg);
    }

    public static int info(String tag, String msg) {
        return println(LEVEL_INFO, tag, msg);
    }

    public static int warn(String tag, String msg) {
        return println(LEVEL_WARN, tag, msg);
    }

    public static int error(String tag, String msg) {
        return println(LEVEL_ERROR, tag, msg);
    }

    /**
     * Only asks android.util.Log about its tag settings; println never consults this check before
     * writing.
     */
    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    // Sends the entries cached before the service was connected.
    private static void flushCache() {
        // Entries queued while no service is connected are kept until a later setService call with
        // a non-null service.
        if (remoteService != null) {
            synchronized (pendingLogs) {
                // Holding the lock for the whole drain keeps println from adding entries in the
                // middle, so cached entries go out in their original order.
                while (!pendingLogs.isEmpty()) {
                    LogCacheQueue.LogItem item = pendingLogs.poll();
                    try {
                        remoteService.writeLog(item.pid, item.time, item.level, item.tag, item.message);
                    } catch (RemoteException e) {
                        // A failing entry has already been polled, so it is dropped and the loop
                        // goes on with the next one.
                        Log.e("LogWrapper", "tryDumpCaches: ", e);
                    }
                }
            }
        }
    }
}
