/*
 * One receiver is registered for the five actions of its LogCenter's ActionConfiguration. Each
 * broadcast becomes a LogCenter level change, LogPreference writes, or LevelController uploads.
 * onReceive reads the config and preferences afresh on every broadcast, and a duration extra
 * missing from the intent counts as ZERO.
 */
package com.baidu.hi.plugin.logcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.http.DateStamps;

/**
 * Receives LogCenter's own broadcasts (see the broadcast* senders): the hourly alarm clears overdue logs and
 * runs the periodic and rescheduled uploads; a reschedule sets the levels (and, for file logs, the upload
 * window: duration in hours from now, and URL); an upload-file request stores its range, URL and key and
 * runs the specific upload.
 */
public class LogCenterBroadcastReceiver extends BroadcastReceiver {
    private final LogCenter logCenter;
    /**
     * This flag stops a second registration, and stops an unregister of a receiver that was never
     * registered, which the system rejects.
     */
    private boolean registered;

    public LogCenterBroadcastReceiver(LogCenter logCenter) {
        this.logCenter = logCenter;
    }

    public void register(Context context) {
        ActionConfiguration c = logCenter.getActionConfiguration();
        // Without an ActionConfiguration there are no action names to filter on, so nothing is
        // registered.
        if (c == null || registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(c.hourlyAlarmAction);
        filter.addAction(c.logcatRescheduleAction);
        filter.addAction(c.fileLogRescheduleAction);
        filter.addAction(c.logRescheduleAction);
        filter.addAction(c.uploadFileAction);
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            // From API 33 the receiver is not exported, so only this app's own broadcasts reach
            // it.
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 only senders holding the app's signature permission (the app itself) reach it.
            context.registerReceiver(this, filter, context.getPackageName() + ".permission.LOG_CENTER", null);
        }
        registered = true;
    }

    public void unregister(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ActionConfiguration c = logCenter.getActionConfiguration();
        LogPreference pref = logCenter.getPreference();
        String action = intent.getAction();
        // A broadcast is ignored if it arrives before LogCenter has its config and preferences, or
        // if it has no action.
        if (c == null || pref == null || action == null) {
            return;
        }
        // The log line comes before matching, so an action that no branch handles still shows up
        // in the log.
        Logger.log("LogCenter received " + action);
        int duration = intent.getIntExtra(LogCenterConstants.EXTRA_DURATION, LogCenterConstants.ZERO);
        if (action.equals(c.hourlyAlarmAction)) {
            // Overdue logs are cleared first, then periodic uploads run, then rescheduled ones.
            logCenter.getLevelController().clearOverdueLogs();
            logCenter.getLevelController().uploadPeriodicLogs(context);
            logCenter.getLevelController().uploadRescheduledLogs(context);
        } else if (action.equals(c.logcatRescheduleAction)) {
            logCenter.setLogcatLevel(LogLevel.fromValue(intent.getIntExtra(LogCenterConstants.EXTRA_LOGCAT_LEVEL, LogCenterConstants.ZERO)));
            // The duration is stored alongside the new level whatever its value, including the
            // ZERO default.
            pref.putInt(LogPreference.PreferenceKey.LOGCAT_LEVEL_RESCHEDULE_ALARM_DURATION, duration);
        } else if (action.equals(c.fileLogRescheduleAction)) {
            logCenter.setFileLevel(LogLevel.fromValue(intent.getIntExtra(LogCenterConstants.EXTRA_FILELOG_LEVEL, LogCenterConstants.ZERO)));
            pref.putInt(LogPreference.PreferenceKey.FILELOG_LEVEL_RESCHEDULE_ALARM_DURATION, duration);
            String url = intent.getStringExtra(LogCenterConstants.EXTRA_URL);
            if (url != null) {
                // The start and end of the upload window are stored only when a URL came with the
                // broadcast. Otherwise only the level and duration change.
                pref.putString(LogPreference.PreferenceKey.FILELOG_LEVEL_RESCHEDULE_ALARM_START, DateStamps.getHourStamp());
                // The end is now plus duration hours, cut to the hour: duration 3 at 14:20 stores
                // that date with hour 17. The long cast keeps the product from overflowing int.
                pref.putString(LogPreference.PreferenceKey.FILELOG_LEVEL_RESCHEDULE_ALARM_END, new java.text.SimpleDateFormat(
                        "yyyyMMddHH", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis()
                        + (long) duration * LogCenterConstants.HOUR_MILLIS)));
                pref.putString(LogPreference.PreferenceKey.FILELOG_LEVEL_RESCHEDULE_ALARM_URL, url);
            }
        } else if (action.equals(c.logRescheduleAction)) {
            // One broadcast sets both levels and stores the same duration under both keys.
            logCenter.setLevels(LogLevel.fromValue(intent.getIntExtra(LogCenterConstants.EXTRA_LOGCAT_LEVEL, LogCenterConstants.ZERO)),
                    LogLevel.fromValue(intent.getIntExtra(LogCenterConstants.EXTRA_FILELOG_LEVEL, LogCenterConstants.ZERO)));
            pref.putInt(LogPreference.PreferenceKey.LOGCAT_LEVEL_RESCHEDULE_ALARM_DURATION, duration);
            pref.putInt(LogPreference.PreferenceKey.FILELOG_LEVEL_RESCHEDULE_ALARM_DURATION, duration);
        } else if (action.equals(c.uploadFileAction)) {
            // The start, end, URL and key are written to preferences before the specific upload
            // starts. A missing URL or key is stored as null.
            pref.putInt(LogPreference.PreferenceKey.FILELOG_SPECIFIC_UPLOAD_START, intent.getIntExtra(LogCenterConstants.EXTRA_START, LogCenterConstants.ZERO));
            pref.putInt(LogPreference.PreferenceKey.FILELOG_SPECIFIC_UPLOAD_END, intent.getIntExtra(LogCenterConstants.EXTRA_END, LogCenterConstants.ZERO));
            pref.putString(LogPreference.PreferenceKey.FILELOG_SPECIFIC_UPLOAD_URL, intent.getStringExtra(LogCenterConstants.EXTRA_URL));
            pref.putString(LogPreference.PreferenceKey.FILELOG_SPECIFIC_UPLOAD_KEY, intent.getStringExtra(LogCenterConstants.EXTRA_KEY));
            logCenter.getLevelController().uploadSpecificLogs(context);
        }
    }
}
