/*
 * Wraps each upload or cleanup request in a new task bound to the LogCenter's preferences and log
 * manager, then hands it to TaskExecutor. Every method therefore returns at once while the work
 * runs on a pool thread, and a null LogCenter makes every method a no-op.
 */
package app.logupload;

import android.content.Context;

import com.baidu.hi.plugin.logcenter.LogCenter;
import com.baidu.hi.plugin.logcenter.LogHelper;

/**
 * Public interface for uploading logs.
 */
public class TransactionFlow {

    private LogCenter logCenter;

    public TransactionFlow(LogCenter logCenter) {
        this.logCenter = logCenter;
        LogHelper.info("TransactionFlow initializing.");
    }

    public void clearOverdueLogs() {
        if (logCenter != null) {
            LogHelper.info("TransactionFlow start to clear overdue logs.");
            TaskExecutor.submit(new ClearOverdueTask(logCenter.getPreference(), logCenter.getLogManager()));
        }
    }

    public void uploadSpecificLogs(Context context) {
        if (logCenter != null) {
            LogHelper.info("TransactionFlow start to upload specific logs.");
            TaskExecutor.submit(new SpecificUploadTask(context, logCenter.getPreference(), logCenter.getLogManager()));
        }
    }

    public void uploadPeriodicLogs(Context context) {
        if (logCenter != null) {
            LogHelper.info("TransactionFlow start to upload periodic logs.");
            TaskExecutor.submit(new PeriodicUploadTask(context, logCenter.getPreference(), logCenter.getLogManager()));
        }
    }

    public void uploadRescheduledLogs(Context context) {
        // Only this method checks the context here. The other upload methods pass a null context
        // on, and their tasks then exit without clearing their settings.
        if (context != null && logCenter != null) {
            LogHelper.info("TransactionFlow start to upload rescheduled logs.");
            TaskExecutor.submit(new RescheduledUploadTask(context, logCenter.getPreference(), logCenter.getLogManager()));
        }
    }
}
