/*
 * Starts logging and log upload only from the app's main process, found by matching the running
 * process name against the package name. startLogService binds LogService with retention and size
 * settings through a LogServiceConnection, which passes the binder on to LogWrapper. When logcat
 * is not used, it also installs an UncaughtExceptionReporter chained to the previous default
 * handler. openLogStream hands reading of the stored log files to LogFilesInputStream, and
 * startLogUpload starts LogUploadService with the URL, user id and timing values as intent extras.
 */
package logbridge;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.evsavel.logdumper.LogFilesInputStream;
import com.evsavel.logdumper.LogService;
import com.evsavel.logdumper.UncaughtExceptionReporter;
import com.evsavel.loguploader.LogUploadService;

import java.io.InputStream;

public class LogController {
    private static String getProcessName(Context context, int pid) {
        // "activity" is the name of the system activity service, so the cast yields the
        // ActivityManager that lists running processes.
        for (ActivityManager.RunningAppProcessInfo procInfo : ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses()) {
            try {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            } catch (Exception e) {
            }
        }
        // No match gives an empty name, which never equals the package name, so the callers then
        // start nothing.
        return "";
    }

    private static boolean isMainProcess(Context context) {
        // Secondary processes of an app are named after the package with a ":suffix", so only the
        // default process matches here.
        return getProcessName(context, Process.myPid()).equals(context.getPackageName());
    }

    private static void bindLogService(Context context, int logKeepDays, long logLimitSize, boolean useLogCat) {
        if (isMainProcess(context)) {
            Intent intent = new Intent(context, LogService.class);
            intent.putExtra("pid", Process.myPid());
            intent.putExtra("logKeepDays", logKeepDays);
            intent.putExtra("logSizeLimit", logLimitSize);
            intent.putExtra("useLogCat", useLogCat);
            // Flag 1 is BIND_AUTO_CREATE, which creates the service if it is not running; the
            // connection object then delivers the binder to LogWrapper.
            context.bindService(intent, new LogServiceConnection(), 1);
            if (!useLogCat) {
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                // The type check stops a second call from wrapping the reporter inside another
                // reporter.
                if (!(uncaughtExceptionHandler instanceof UncaughtExceptionReporter)) {
                    Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionReporter(uncaughtExceptionHandler));
                }
            }
        }
    }

    public static void startLogService(Context context, int logKeepDays, long logLimitSize, boolean useLogCat) {
        bindLogService(context, logKeepDays, logLimitSize, useLogCat);
    }

    public static InputStream openLogStream(Context context, long startTime, long limitSize) {
        return LogFilesInputStream.open(context, startTime, limitSize);
    }

    private static void startUploadService(Context context, String baseUrl, String userId, long startDelay, long repeatTime) {
        if (isMainProcess(context)) {
            Intent intent = new Intent(context, LogUploadService.class);
            intent.putExtra("baseUrl", baseUrl);
            intent.putExtra("userId", userId);
            intent.putExtra("startDelay", startDelay);
            intent.putExtra("repeatTime", repeatTime);
            // The upload service is started, not bound, so no connection is kept and nothing is
            // handed back here.
            context.startService(intent);
        }
    }

    public static void startLogUpload(Context context, String url, String userId, long startDelay, long repeatTime) {
        startUploadService(context, url, userId, startDelay, repeatTime);
    }
}
