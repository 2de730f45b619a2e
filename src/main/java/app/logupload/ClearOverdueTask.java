/*
 * Runnable that asks the log manager to delete overdue log files and then resets the stored
 * clear-alarm counter to 0, skipping either step when its collaborator is null.
 */
package app.logupload;

import com.baidu.hi.plugin.logcenter.LogPreference;
import com.baidu.hi.plugin.logcenter.LogPreference.PreferenceKey;

import app.log.LogManager;

/**
 * Clear overdue logs in device storage. 
 */
public class ClearOverdueTask implements Runnable {

    private LogPreference logCenter;

    private LogManager logStore;

    public ClearOverdueTask(LogPreference logCenter, LogManager logStore) {
        this.logCenter = logCenter;
        this.logStore = logStore;
    }

    @Override
    public void run() {
        if (logStore != null) {
            logStore.clearOverdue();
        }
        if (logCenter != null) {
            logCenter.putInt(PreferenceKey.FILELOG_CLEAR_ALARM_COUNT, 0);
        }
    }
}
