/*
 * Sends each log call to a logcat writer and a file writer, and passes level changes, uploads and
 * the hourly alarm on through broadcasts and stored preferences. The constructor builds the
 * LogManager, attaches three sinks, sets the levels and opens the manager. start() then binds a
 * Context, opens LogPreference, builds the ActionConfiguration, registers the receiver and
 * schedules the hourly alarm. Broadcast methods return early until start() has supplied both a
 * Context and an ActionConfiguration, and preference writes have no effect until start() has
 * initialized LogPreference. If the constructor gets a null argument, every field stays null and
 * the null checks make most methods do nothing, though start() still builds the
 * ActionConfiguration and schedules the alarm.
 */
package com.baidu.hi.plugin.logcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import app.http.BroadcastSender;
import app.http.DateStamps;
import app.log.AndroidLogger;
import app.log.FileLogWriter;
import app.log.LogManager;
import app.log.LogSink;
import app.log.UploadMode;
import app.logupload.TransactionFlow;

public class LogCenter {

    /**
     * Stays null until start() runs. Every broadcast method checks it before building an intent.
     */
    private ActionConfiguration actionConfiguration;
    private LogCenterConfig config;
    private LogCenterBroadcastReceiver broadcastReceiver;
    /**
     * Set by start(), possibly to null. finalize() and the broadcast methods read it.
     */
    private Context context;
    private TransactionFlow levelController;
    /**
     * Created in the constructor but usable only after start() calls init(). Before that, its puts
     * are ignored and its gets return defaults.
     */
    private LogPreference preference;
    private LogManager logManager;

    /**
     * Kept in fields as well as registered with logManager, so the log methods below can call them
     * directly.
     */
    private AndroidLogger logcatWriter;
    private FileLogWriter fileWriter;

    /**
     * With a null argument this returns before assigning anything, leaving every field null.
     */
    public LogCenter(LogCenterConfig config, LogCenterSettings sdkLog) {
        if (config == null || sdkLog == null) {
            return;
        }

        Logger.log("LogCenter new a logCenter object. " + sdkLog.getClass().getSimpleName() + Process.myPid());

        this.config = config;
        preference = new LogPreference();
        logManager = new LogManager();

        logManager.init();
        logcatWriter = new AndroidLogger();
        logManager.addSink(logcatWriter);
        logManager.setSettings(sdkLog.getLogSettings());

        // A null suffix falls back to ".mainprocess.txt", while LogCenterConfig's own default is
        // ".log.txt".
        fileWriter = new FileLogWriter(
                config.logDirectory,
                config.logFileSuffix != null ? config.logFileSuffix : ".mainprocess.txt",
                config.retainHours,
                config.flushImmediately);
        logManager.addSink(fileWriter);
        // The third sink comes from the settings object and uses the same directory, retention and
        // flush options as the file writer. The log methods below never call it directly.
        logManager.addSink(sdkLog.createSink(
                config.logDirectory,
                config.retainHours,
                config.flushImmediately));

        // A resolved value of zero or less falls back to 16, which is the value of LogLevel.ERROR.
        // For example, config.logcatLevel = WARN gives 8 and is kept.
        int l = LogCenterConstants.ZERO;
        int f = LogCenterConstants.ZERO;
        if (getConfig() != null) {
            l = getConfig().logcatLevel.getValue();
            f = getConfig().fileLevel.getValue();
        }
        if (l <= LogCenterConstants.ZERO) {
            l = LogCenterConstants.DEFAULT_LOGCAT_LEVEL;
        }
        if (f <= LogCenterConstants.ZERO) {
            f = LogCenterConstants.DEFAULT_FILELOG_LEVEL;
        }

        if (getLogManager() != null) {
            logManager.setLevels(l, f);
        }

        // The manager is opened only after all sinks and levels are set. TransactionFlow and the
        // receiver are created afterwards and both receive this instance.
        logManager.open();
        levelController = new TransactionFlow(this);
        broadcastReceiver = new LogCenterBroadcastReceiver(this);
    }

    public LogSink getLogcatWriter() {
        return logcatWriter;
    }

    public LogSink getFileWriter() {
        return fileWriter;
    }

    /**
     * The Context is stored before the null check. Calling with a null Context therefore clears
     * one set earlier and disables the broadcast methods, while actionConfiguration keeps its
     * earlier value.
     */
    public void start(Context context, Class<?> clsService) {
        this.setContext(context);
        if (getContext() == null || clsService == null) {
            return;
        }

        Logger.log("LogCenter start to initialize... " + clsService.getName() + Process.myPid());
        // Uses the same fallback as the constructor: a level of zero or less becomes 16.
        int l = LogCenterConstants.ZERO;
        int f = LogCenterConstants.ZERO;
        if (getConfig() != null) {
            l = getConfig().logcatLevel.getValue();
            f = getConfig().fileLevel.getValue();
        }
        if (l <= LogCenterConstants.ZERO) {
            l = LogCenterConstants.DEFAULT_LOGCAT_LEVEL;
        }
        if (f <= LogCenterConstants.ZERO) {
            f = LogCenterConstants.DEFAULT_FILELOG_LEVEL;
        }
        if (getPreference() != null) {
            // The preferences file is named after the service class's fully qualified name, so
            // each service class gets its own stored settings.
            getPreference().init(getContext(), clsService.getName());
            getPreference().putInt(LogPreference.PreferenceKey.DEFAULT_LOGCAT_LEVEL,l);
            getPreference().putInt(LogPreference.PreferenceKey.DEFAULT_FILELOG_LEVEL, f);
        }
        // Must exist before scheduling, because HourlyAlarmScheduler reads its hourlyAlarmAction
        // and packageName and the broadcast methods read their action strings from it.
        actionConfiguration = new ActionConfiguration(getContext(), clsService);
        if (getBroadcastReceiver() != null) {
            getBroadcastReceiver().register(getContext());
        }
        // Runs even when the constructor returned early. Repeated start() calls replace the hourly
        // alarm rather than stacking alarms.
        HourlyAlarmScheduler.scheduleHourlyAlarm(getContext(), getActionConfiguration());

    }

    /**
     * Unregisters the receiver when the garbage collector finalizes this object, which happens at
     * no fixed time. It is skipped when no Context was ever stored.
     */
    @Override
    protected void finalize() throws Throwable {
        if (getBroadcastReceiver() != null && getContext() != null) {
            getBroadcastReceiver().unregister(getContext());
        }
        super.finalize();
    }

    // ****************** Level setters and getters ***********************//

    public void setFileLevel(LogLevel fileLevel) {
        if (getLogManager() != null) {
            getLogManager().setFileLevel(fileLevel.getValue());
        }
    }

    public LogLevel getFileLevel() {
        // Without a LogManager this falls back to fromValue(0), which matches no level and so
        // returns ERROR. getLogcatLevel below behaves the same way.
        return getLogManager() != null ? LogLevel.fromValue(getLogManager().getFileLevel()) : LogLevel.fromValue(LogCenterConstants.ZERO);
    }

    public void setLogcatLevel(LogLevel logcatLevel) {
        if (getLogManager() != null) {
            getLogManager().setLogcatLevel(logcatLevel.getValue());
        }
    }

    public LogLevel getLogcatLevel() {
        return getLogManager() != null ? LogLevel.fromValue(getLogManager().getLogcatLevel()) : LogLevel.fromValue(LogCenterConstants.ZERO);
    }

    public void setLevels(LogLevel logcatLevel, LogLevel fileLevel) {
        if (getLogManager() != null) {
            getLogManager().setLevels(logcatLevel.getValue(), fileLevel.getValue());
        }
    }

    // ***************** Alarmer broadcast senders ********************//

    public void broadcastFileLogReschedule(LogLevel level, int duration, String url) {
        if (getContext() == null || getActionConfiguration() == null) {
            return;
        }
        Intent intent = new Intent(getActionConfiguration().fileLogRescheduleAction);
        intent.putExtra(LogCenterConstants.EXTRA_FILELOG_LEVEL, level.getValue());
        intent.putExtra(LogCenterConstants.EXTRA_DURATION, duration);
        if (url != null && url.length() > 0) {
            intent.putExtra(LogCenterConstants.EXTRA_URL, url);
        }
        BroadcastSender.sendPackageBroadcast(getContext(), intent);
    }

    /**
     * Has the same shape as the file variant but carries the logcat level and never a url.
     */
    public void broadcastLogcatReschedule(LogLevel level, int duration) {
        if (getContext() == null || getActionConfiguration() == null) {
            return;
        }
        Intent intent = new Intent(getActionConfiguration().logcatRescheduleAction);
        intent.putExtra(LogCenterConstants.EXTRA_LOGCAT_LEVEL, level.getValue());
        intent.putExtra(LogCenterConstants.EXTRA_DURATION, duration);
        BroadcastSender.sendPackageBroadcast(getContext(), intent);
    }

    /**
     * Carries both levels and one shared duration in a single broadcast under its own action.
     */
    public void broadcastLogReschedule(LogLevel logcatLevel, LogLevel fileLevel, int duration) {
        if (getContext() == null || getActionConfiguration() == null) {
            return;
        }
        Intent intent = new Intent(getActionConfiguration().logRescheduleAction);
        intent.putExtra(LogCenterConstants.EXTRA_LOGCAT_LEVEL, logcatLevel.getValue());
        intent.putExtra(LogCenterConstants.EXTRA_FILELOG_LEVEL, fileLevel.getValue());
        intent.putExtra(LogCenterConstants.EXTRA_DURATION, duration);
        BroadcastSender.sendPackageBroadcast(getContext(), intent);
    }

    /**
     * Sends the same action the AlarmManager alarm uses, immediately, without changing the
     * schedule.
     */
    public void broadcastHourlyAlarm() {
        if (getContext() == null || getActionConfiguration() == null) {
            return;
        }
        Intent intent = new Intent(getActionConfiguration().hourlyAlarmAction);
        BroadcastSender.sendPackageBroadcast(getContext(), intent);
    }

    /**
     * Nothing is sent unless both start and end are positive; for example, start=0 silently drops
     * the request. The url and key extras are added even when null.
     */
    public void broadcastSpecificUpload(int start, int end, String url, String key) {
        if (getContext() == null || getActionConfiguration() == null) {
            return;
        }
        if (start <= LogCenterConstants.ZERO || end <= LogCenterConstants.ZERO) {
            return;
        }
        Intent intent = new Intent(getActionConfiguration().uploadFileAction);
        intent.putExtra(LogCenterConstants.EXTRA_START, start);
        intent.putExtra(LogCenterConstants.EXTRA_END, end);
        intent.putExtra(LogCenterConstants.EXTRA_URL, url);
        intent.putExtra(LogCenterConstants.EXTRA_KEY, key);
        BroadcastSender.sendPackageBroadcast(getContext(), intent);
    }

    /**
     * Enables periodic upload only when active is true, duration is positive and url is non-empty.
     * Any other combination disables it and clears the stored duration, url and start. Any
     * Throwable is caught and printed instead of reaching the caller.
     */
    public void configurePeriodicUpload(boolean active, int duration, String url, FileLogWriter fileLogWriter) {
        try {
            if (getPreference() != null) {
                if (active && duration > LogCenterConstants.ZERO && url != null && url.length() > LogCenterConstants.ZERO) {
                    getPreference().putInt(LogPreference.PreferenceKey.FILELOG_PERIODIC_UPLOAD_DURATION, duration);
                    getPreference().putString(LogPreference.PreferenceKey.FILELOG_PERIODIC_UPLOAD_URL, url);
                    // The start hour is written only when none is stored. Enabling at hour H and
                    // enabling again later keeps H. Disabling in between removes the key, because
                    // putString with null removes it, so the next enable records a new hour.
                    if ("".equals(getPreference().getString(LogPreference.PreferenceKey.FILELOG_PERIODIC_UPLOAD_START))) {
                        getPreference().putString(LogPreference.PreferenceKey.FILELOG_PERIODIC_UPLOAD_START, DateStamps.getHourStamp());
                    }
                    // The upload mode is switched on the writer passed in, not on the fileWriter
                    // field. Passing null changes only the stored settings.
                    if (fileLogWriter != null) {
                        fileLogWriter.setUploadMode(UploadMode.Type.PERIODIC);
                    }
                } else {
                    getPreference().putInt(LogPreference.PreferenceKey.FILELOG_PERIODIC_UPLOAD_DURATION, LogCenterConstants.ZERO);
                    getPreference().putString(LogPreference.PreferenceKey.FILELOG_PERIODIC_UPLOAD_URL, null);
                    getPreference().putString(LogPreference.PreferenceKey.FILELOG_PERIODIC_UPLOAD_START, null);
                    if (fileLogWriter != null) {
                        fileLogWriter.setUploadMode(UploadMode.Type.NORMAL);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Enabling with a null or empty url changes nothing, so any previously stored url stays.
     * Disabling removes it.
     */
    public void configureSpecificUpload(boolean active, String url) {
        if (getPreference() != null) {
            if (active) {
                if (url != null && url.length() > LogCenterConstants.ZERO) {
                    getPreference().putString(LogPreference.PreferenceKey.FILELOG_SPECIFIC_UPLOAD_URL, url);
                }
            } else {
                getPreference().putString(LogPreference.PreferenceKey.FILELOG_SPECIFIC_UPLOAD_URL, null);
            }
        }
    }

    public LogPreference getPreference() {
        return preference;
    }

    public LogManager getLogManager() {
        return logManager;
    }

    public TransactionFlow getLevelController() {
        return levelController;
    }

    public LogCenterBroadcastReceiver getBroadcastReceiver() {
        return broadcastReceiver;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public LogCenterConfig getConfig() {
        return config;
    }

    public ActionConfiguration getActionConfiguration() {
        return actionConfiguration;
    }

    /**
     * Each log method calls the logcat writer first and then the file writer, skipping whichever
     * is null. The sink created by sdkLog is not called here.
     */
    public void logVerbose(String tag, String message, Throwable t) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().verbose(tag, message, t);
        }
        if (getFileWriter() != null) {
            getFileWriter().verbose(tag, message, t);
        }
    }

    /**
     * The four-string variants let logcat and the file receive different tags and messages for the
     * same event.
     */
    public void logVerbose(String logcatTag, String logcatMessage, String fileTag, String fileMessage, Throwable t) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().verbose(logcatTag, logcatMessage, t);
        }
        if (getFileWriter() != null) {
            getFileWriter().verbose(fileTag, fileMessage, t);
        }
    }

    public void logVerbose(String tag, String message) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().verbose(tag, message);
        }
        if (getFileWriter() != null) {
            getFileWriter().verbose(tag, message);
        }
    }

    public void logVerbose(String logcatTag, String logcatMessage, String fileTag, String fileMessage) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().verbose(logcatTag, logcatMessage);
        }
        if (getFileWriter() != null) {
            getFileWriter().verbose(fileTag, fileMessage);
        }
    }

    /**
     * No level check happens in this method itself. It compares nothing against the levels set
     * above.
     */
    public void logDebug(String tag, String message, Throwable t) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().debug(tag, message, t);
        }
        if (getFileWriter() != null) {
            getFileWriter().debug(tag, message, t);
        }
    }

    public void logDebug(String logcatTag, String logcatMessage, String fileTag, String fileMessage, Throwable t) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().debug(logcatTag, logcatMessage, t);
        }
        if (getFileWriter() != null) {
            getFileWriter().debug(fileTag, fileMessage, t);
        }
    }

    public void logDebug(String tag, String message) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().debug(tag, message);
        }
        if (getFileWriter() != null) {
            getFileWriter().debug(tag, message);
        }
    }

    public void logDebug(String logcatTag, String logcatMessage, String fileTag, String fileMessage) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().debug(logcatTag, logcatMessage);
        }
        if (getFileWriter() != null) {
            getFileWriter().debug(fileTag, fileMessage);
        }
    }

    /**
     * Throwable variants pass t unchanged to both writers.
     */
    public void logInfo(String tag, String message, Throwable t) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().info(tag, message, t);
        }
        if (getFileWriter() != null) {
            getFileWriter().info(tag, message, t);
        }
    }

    public void logInfo(String logcatTag, String logcatMessage, String fileTag, String fileMessage, Throwable t) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().info(logcatTag, logcatMessage, t);
        }
        if (getFileWriter() != null) {
            getFileWriter().info(fileTag, fileMessage, t);
        }
    }

    public void logInfo(String tag, String message) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().info(tag, message);
        }
        if (getFileWriter() != null) {
            getFileWriter().info(tag, message);
        }
    }

    public void logInfo(String logcatTag, String logcatMessage, String fileTag, String fileMessage) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().info(logcatTag, logcatMessage);
        }
        if (getFileWriter() != null) {
            getFileWriter().info(fileTag, fileMessage);
        }
    }

    /**
     * A null writer skips only that target, and the other writer still gets the line.
     */
    public void logWarn(String tag, String message, Throwable t) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().warn(tag, message, t);
        }
        if (getFileWriter() != null) {
            getFileWriter().warn(tag, message, t);
        }
    }

    public void logWarn(String logcatTag, String logcatMessage, String fileTag, String fileMessage, Throwable t) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().warn(logcatTag, logcatMessage, t);
        }
        if (getFileWriter() != null) {
            getFileWriter().warn(fileTag, fileMessage, t);
        }
    }

    public void logWarn(String tag, String message) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().warn(tag, message);
        }
        if (getFileWriter() != null) {
            getFileWriter().warn(tag, message);
        }
    }

    public void logWarn(String logcatTag, String logcatMessage, String fileTag, String fileMessage) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().warn(logcatTag, logcatMessage);
        }
        if (getFileWriter() != null) {
            getFileWriter().warn(fileTag, fileMessage);
        }
    }

    /**
     * The two writer calls run one after the other on the caller's thread.
     */
    public void logError(String tag, String message, Throwable t) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().error(tag, message, t);
        }
        if (getFileWriter() != null) {
            getFileWriter().error(tag, message, t);
        }
    }

    public void logError(String logcatTag, String logcatMessage, String fileTag, String fileMessage, Throwable t) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().error(logcatTag, logcatMessage, t);
        }
        if (getFileWriter() != null) {
            getFileWriter().error(fileTag, fileMessage, t);
        }
    }

    public void logError(String tag, String message) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().error(tag, message);
        }
        if (getFileWriter() != null) {
            getFileWriter().error(tag, message);
        }
    }

    public void logError(String logcatTag, String logcatMessage, String fileTag, String fileMessage) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().error(logcatTag, logcatMessage);
        }
        if (getFileWriter() != null) {
            getFileWriter().error(fileTag, fileMessage);
        }
    }

    /**
     * Nothing here stops the process or rethrows t after logging.
     */
    public void logFatal(String tag, String message, Throwable t) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().fatal(tag, message, t);
        }
        if (getFileWriter() != null) {
            getFileWriter().fatal(tag, message, t);
        }
    }

    public void logFatal(String logcatTag, String logcatMessage, String fileTag, String fileMessage, Throwable t) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().fatal(logcatTag, logcatMessage, t);
        }
        if (getFileWriter() != null) {
            getFileWriter().fatal(fileTag, fileMessage, t);
        }
    }

    public void logFatal(String tag, String message) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().fatal(tag, message);
        }
        if (getFileWriter() != null) {
            getFileWriter().fatal(tag, message);
        }
    }

    /**
     * Null tags or messages are passed to the writers as given.
     */
    public void logFatal(String logcatTag, String logcatMessage, String fileTag, String fileMessage) {
        if (getLogcatWriter() != null) {
            getLogcatWriter().fatal(logcatTag, logcatMessage);
        }
        if (getFileWriter() != null) {
            getFileWriter().fatal(fileTag, fileMessage);
        }
    }
}
