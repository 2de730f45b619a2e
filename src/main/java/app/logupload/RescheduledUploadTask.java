/*
 * Walks the log files of the active writers whose stamps fall between the stored reschedule start
 * and end, checking connectivity for each one, and then deletes every reschedule setting. The run
 * needs a context, a network connection, the log manager and the preferences. With those present,
 * a missing URL or no active writers still leads to clear(). A missing log root or a network loss
 * in mid-loop returns first and keeps the settings for a later run.
 */
package app.logupload;

import android.content.Context;

import com.baidu.hi.plugin.logcenter.LogHelper;
import com.baidu.hi.plugin.logcenter.LogPreference;
import com.baidu.hi.plugin.logcenter.LogPreference.PreferenceKey;

import app.http.FileUtil;
import stats.SystemUtils;
import app.log.FileLogWriter;
import app.log.LogManager;

import java.io.File;
import java.util.List;

/**
 * Rescheduled Uploading.
 */
public class RescheduledUploadTask extends UploadTask implements Runnable {
    private LogPreference logCenter;

    private LogManager logStore;

    public RescheduledUploadTask(Context context, LogPreference logCenter, LogManager logStore) {
        super(context);
        this.logCenter = logCenter;
        this.logStore = logStore;
    }

    @Override
    public void run() {
        try {
            if (getContext() != null && SystemUtils.isNetworkConnected(getContext()) && logStore != null && logCenter != null) {
                String postUrl = logCenter.getString(PreferenceKey.FILELOG_LEVEL_RESCHEDULE_ALARM_URL);
                if (postUrl != null && postUrl.length() > 0) {
                    List<FileLogWriter> activeWriters = logStore.getActiveWriters();
                    if (activeWriters != null && activeWriters.size() > 0) {
                        String preStartStamp = logCenter.getString(PreferenceKey.FILELOG_LEVEL_RESCHEDULE_ALARM_START);
                        String preEndStamp = logCenter.getString(PreferenceKey.FILELOG_LEVEL_RESCHEDULE_ALARM_END);
                        int preStamp = 0;
                        int postStamp = 0;
                        // If either stamp fails to parse, the value that stays 0 makes findLogs
                        // return null, so no file is visited and the settings are still cleared.
                        try {
                            preStamp = Integer.parseInt(preStartStamp);
                            postStamp = Integer.parseInt(preEndStamp);
                        } catch (NumberFormatException e) {
                            LogHelper.warn("Rescheduled Upload: Failed since of NumberFormatException ", e);
                        } catch (Exception e) {
                            LogHelper.warn("Rescheduled Upload: Failed since of NumberFormatException ", e);
                        }

                        File logRoot = FileUtil.getLogRoot();
                        if (logRoot == null) {
                            LogHelper.warn("Rescheduled Upload: SD card is unmounted.");
                            return;
                        } else {
                            for (FileLogWriter w : activeWriters) {
                                List<File> uploadFiles = LogFileFinder.findLogs(logRoot + w.getDirectory(), w.getSuffix(), preStamp, postStamp);
                                if (uploadFiles != null) {
                                    for (File file : uploadFiles) {
                                        // Connectivity is rechecked for each file; losing it
                                        // returns before clear(), leaving the window and URL
                                        // stored.
                                        if (SystemUtils.isNetworkConnected(getContext())) {
                                            LogHelper.info("Rescheduled Upload: success " + file);
                                        } else {
                                            LogHelper.warn("Rescheduled Upload: Network is not ready.");
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                clear();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    void clear() {
        // All five keys go, the URL and duration included, so the next run finds no URL and only
        // clears again until new settings are stored.
        if (logCenter != null) {
            LogHelper.info("Rescheduled Upload clear.");
            logCenter.remove(PreferenceKey.FILELOG_LEVEL_RESCHEDULE_ALARM_START);
            logCenter.remove(PreferenceKey.FILELOG_LEVEL_RESCHEDULE_ALARM_END);
            logCenter.remove(PreferenceKey.FILELOG_LEVEL_RESCHEDULE_ALARM_COUNT);
            logCenter.remove(PreferenceKey.FILELOG_LEVEL_RESCHEDULE_ALARM_URL);
            logCenter.remove(PreferenceKey.FILELOG_LEVEL_RESCHEDULE_ALARM_DURATION);
        }
    }
}
