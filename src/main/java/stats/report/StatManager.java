/*
 * Singleton that turns app events into reports, stores them through a throttled writer, and
 * uploads them. init must be called before any report or upload method, because it creates the
 * context, writer, both files, uploader and URL, and arms a repeating alarm. The activation flag,
 * the daily flags and the day end time live in StatCache, so the once-ever and once-per-day rules
 * hold across process restarts. Upload rotates files: the data file is renamed to the backup name
 * and uploaded, while new reports go to a fresh data file. Only a successful or empty upload
 * deletes the backup.
 */
package stats.report;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taldatec.statistic.receive.StatReceiver;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import app.statistic.control.StatisticManager;
import app.statistic.io.MainThreadPoster;
import app.statistic.io.ObserverHub;
import app.statistic.io.StatStorage;
import app.statistic.io.StatUploader;
import app.statistic.io.ThrottledWriter;
import stats.StatCache;
import stats.SystemUtils;

/**
 * 负责统计数据的管理：
 * <ol>
 *     <li>负责收集应用统计数据，并以本地文件的方式进行存取</li>
 *     <li>负责定时唤醒统计数据的回收与上传</li>
 * </ol>
 */
public class StatManager implements StatUploader.UploadCallback, ThrottledWriter.ThresholdListener {

    /**
     * 6 h = 21,600,000 ms. It is both the first delay and the repeat period of the recycle alarm,
     * and the tick passed to ObserverHub on exit.
     */
    public static final long REPORT_INTERVAL_MS = 6 * 60 * 60 * 1000; //多久汇总一次数据，6小时
    /**
     * 8,000 ms before rechecking after a write completes or after an upload that left newer data
     * behind. A failed upload waits 20 min (1,200,000 ms) instead.
     */
    public static final long UPLOAD_RECHECK_DELAY_MS = 8 * 1000L;// 统计文件，上传成功后距离重新检查可上传数据的间隔
    public static final long UPLOAD_RETRY_DELAY_MS = 20 * 60 * 1000L;// 统计文件，上传失败后的重试间隔

    private static final boolean DEBUG = StatisticManager.isLocationEnabled();
    private static final String LOG_TAG = "Stat-" + StatManager.class.getSimpleName();
    /**
     * Distinct request codes keep the two alarms' PendingIntents apart, so rescheduling one with
     * FLAG_UPDATE_CURRENT replaces only that alarm.
     */
    private static final int RECYCLE_REQUEST_CODE = 84542343;//定时生成报告
    private static final int CHECK_UPLOAD_REQUEST_CODE = 55236596;//定时检查上传

    /**
     * Names of the live data file and of the file being uploaded; renameBaseDataFile moves the
     * first to the second.
     */
    public static final String userDataFileName = SystemUtils.base64Encode("stat_user");
    public static final String userBakFileName = SystemUtils.base64Encode("stat_user_bak");

    private static StatManager instance;

    // 创建单实例
    public static synchronized StatManager getInstance() {
        if (instance == null) {
            instance = new StatManager();
        }
        return instance;
    }

    private Context context;
    private ReportFile userDataFile;
    private ReportFile userBakFile;
    private ThrottledWriter writer;
    /**
     * Guards the swap of userDataFile and userBakFile during a rotation.
     */
    private final Object lock = new Object();

    /**
     * Optional subclasses set by callers. The new*Report factories create them through their
     * no-argument constructor and fall back to the base type if that throws.
     */
    private Class<? extends ActivationReport> activationReportClass;//激活报表
    private Class<? extends AliveReport> aliveReportClass;//存留报表
    private Class<? extends ActiveReport> activeReportClass;//活跃报表
    private Class<? extends UpdateReport> updateReportClass;//升级报表

    private StatUploader uploader;
    private String uploadUrl;
    /**
     * Set when a backup upload starts while a newer data file exists, so that a successful upload
     * schedules another check for the newer file. uploadAfterWrite is set by CheckUploadTask and
     * cleared by onThresholdReset.
     */
    private volatile boolean needRecheckUpload = false;
    volatile boolean uploadAfterWrite = false;

    private StatManager() {
    }

    public StatManager init(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no Activity or
        // Service.
        this.context = context.getApplicationContext();
        writer = new ThrottledWriter(this.context, "UserWriter", this);
        userDataFile = new ReportFile(this.context, userDataFileName, writer);
        // The backup made here gets no writer. After a rotation, userBakFile is instead the former
        // data file instance, which does have one.
        userBakFile = new ReportFile(this.context, userBakFileName, null);
        uploader = new StatUploader("UserUploader", this);
        // The URL is the base URL plus "?ty=basicdata&enc=", the encrypt mode and "&bt=1".
        uploadUrl = StatisticManager.getBaseUrl() + "?ty=basicdata&enc=" + StatisticManager.getEncryptMode()
                + "&bt=" + 1;
        initSchedule();
        return this;
    }

    private void initSchedule() {
        // Seeds the day end time before any rollover check and the version name before any upgrade
        // report. The recycle alarm is rearmed on each init, which pushes its next firing 6 h past
        // this call.
        ensureTodayEndTime();
        ensureOriginalChannel();
        scheduleRecycleAlarm(REPORT_INTERVAL_MS);
    }

    public void setActivationReportClass(Class<? extends ActivationReport> cls) {
        activationReportClass = cls;
    }

    public void setAliveReportClass(Class<? extends AliveReport> cls) {
        aliveReportClass = cls;
    }

    public void setActiveReportClass(Class<? extends ActiveReport> cls) {
        activeReportClass = cls;
    }

    public void setUpdateReportClass(Class<? extends UpdateReport> cls) {
        updateReportClass = cls;
    }

    /**
     * Any exception from newInstance, such as a missing or inaccessible no-argument constructor,
     * falls back to the base class. The other three factories follow the same pattern.
     */
    private ActivationReport newActivationReport() {
        ActivationReport report;
        if (activationReportClass != null) {
            try {
                report = activationReportClass.newInstance();
            } catch (Exception e) {
                report = new ActivationReport();
            }
        } else {
            report = new ActivationReport();
        }
        return report;
    }

    /**
     * Package-private so CheckUploadTask can ask whether the alive report is retryable.
     */
    final AliveReport newAliveReport() {
        AliveReport report;
        if (aliveReportClass != null) {
            try {
                report = aliveReportClass.newInstance();
            } catch (Exception e) {
                report = new AliveReport();
            }
        } else {
            report = new AliveReport();
        }
        return report;
    }

    private ActiveReport newActiveReport() {
        ActiveReport report;
        if (activeReportClass != null) {
            try {
                report = activeReportClass.newInstance();
            } catch (Exception e) {
                report = new ActiveReport();
            }
        } else {
            report = new ActiveReport();
        }
        return report;
    }

    private UpdateReport newUpdateReport() {
        UpdateReport report;
        if (updateReportClass != null) {
            try {
                report = updateReportClass.newInstance();
            } catch (Exception e) {
                report = new UpdateReport();
            }
        } else {
            report = new UpdateReport();
        }
        return report;
    }

    private void ensureOriginalChannel() {
        // 未记录过版本名时，记录app当前的版本名
        if (TextUtils.isEmpty(StatCache.getInstance().getLastVersionName())) {
            String version = SystemUtils.getVersionName(context);
            StatCache.getInstance().setLastVersionName(version);
        }
    }

    // 获取并保存每天的结束时间
    private void ensureTodayEndTime() {
        // 0 means no end time has been stored yet. After this first value, only checkDayRollover
        // changes it.
        if (StatCache.getInstance().getTodayEndTime() == 0) {
            long endTime = computeTodayEndTime();
            StatCache.getInstance().setTodayEndTime(endTime);
        }
    }

    // 计算出每天的最后一秒的时间，以北京时间计算
    private long computeTodayEndTime() {
        // Calendar starts in the device zone, but the zone is switched to GMT+8 before its fields
        // are read, so the date is the GMT+8 date. Milliseconds are not cleared. For example, at
        // 17:30 UTC it is 01:30 in GMT+8, so the end is 23:59:59 of that GMT+8 day, which is
        // 15:59:59 UTC the next UTC day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+0800"));// 北京时区
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                23, 59, 59);
        return calendar.getTimeInMillis();
    }

    /**
     * 检查并处理换天逻辑
     * @return true表示换天和重置处理，false表示无需处理，未换天
     */
    private boolean checkDayRollover() {
        long current = System.currentTimeMillis();
        long todayEndTime = StatCache.getInstance().getTodayEndTime();
        if (DEBUG) {
            Log.d(LOG_TAG, "current=(" + new Date(current) + ") todayEnd=(" + new Date(todayEndTime) + ")");
        }
        // Two cases count as a new day: now is past the stored end, or now is at or before the end
        // minus 86,400,000 ms, meaning the clock moved back a day or more. With end E, both E+1
        // and E−86,400,000 trigger the reset. Both cases clear the daily flags, store a fresh end
        // and notify ObserverHub. Only the backward case rearms the recycle alarm.
        if (current > todayEndTime || current <= todayEndTime - 24 * 60 * 60 * 1000L) {
            if (DEBUG) {
                Log.d(LOG_TAG, "reset report status and today end time");
            }
            // 存留和活跃状态重置未false，说明跨天了
            StatCache.getInstance().setHasActiveToday(false);
            StatCache.getInstance().setHasAliveToday(false);
            // 计算并保存下一个结束时间
            long newEndTime = computeTodayEndTime();
            StatCache.getInstance().setTodayEndTime(newEndTime);
            if (DEBUG) {
                Log.d(LOG_TAG, "reset TodayEndTime=(" + new Date(newEndTime) + ")");
            }
            ObserverHub.getInstance().onNewDay();
            if (current <= todayEndTime - 24 * 60 * 60 * 1000L) {
                // 如果时间刚调慢，则重新设置回收闹钟
                scheduleRecycleAlarm(REPORT_INTERVAL_MS);
                if (DEBUG) {
                    Log.d(LOG_TAG, "current < today - oneday, reset recycle report alarm");
                }
            }
            return true;
        }
        if (DEBUG) {
            Log.d(LOG_TAG, "checkOverTodayEndTime false");
        }
        return false;
    }

    /**
     * 上报激活数据
     */
    public void reportActivation() {
        // The flag is set only after the report is added and onReported has run, so an exception
        // before that leaves it unset, and a later call tries again.
        if (!StatCache.getInstance().getHasActivation()) {
            if (DEBUG) {
                Log.d(LOG_TAG, "reportActivation");
            }
            ActivationReport report = newActivationReport();
            report.collect(context);
            getBaseDataFile().addReport(report);
            report.onReported();
            // 激活只上报一次，由此开始，以后都不允许上报激活
            StatCache.getInstance().setHasActivation(true);
        } else {
            if (DEBUG) {
                Log.d(LOG_TAG, "not reportActivation, hasActivation");
            }
        }
    }

    /**
     * 上报存活数据
     */
    public void reportAlive() {
        // The rollover check runs first, so a flag left from the previous day cannot suppress
        // today's report.
        checkDayRollover();
        // 检查天是否有变化
        if (!StatCache.getInstance().getHasAliveToday()) {
            if (DEBUG) {
                Log.d(LOG_TAG, "reportAlive");
            }
            AliveReport report = newAliveReport();
            report.collect(context);
            getBaseDataFile().addReport(report);
            // Alive reports are flushed at once. Activation, active and upgrade reports leave the
            // timing to the writer.
            flushWriter();
            report.onReported();
            // 存活只上报一次
            StatCache.getInstance().setHasAliveToday(true);
        } else {
            if (DEBUG) {
                Log.d(LOG_TAG, "not reportAlive, hasAliveToday");
            }
        }
    }

    // 回收统计实体
    final void recycleReportActive() {
        // Neither reads nor sets hasAliveToday, so each exit or exit upload check adds another
        // alive report, even on the same day.
        if (DEBUG) {
            Log.d(LOG_TAG, "recycleReportActive");
        }
        // 生成存活报表
        final AliveReport rpt = newAliveReport();
        rpt.collect(context);
        getBaseDataFile().addReport(rpt);
        flushWriter();
        rpt.onReported();
    }

    /**
     * 上报活跃数据
     */
    public void reportActive() {
        checkDayRollover();
        // 检查上次上报时间和当前时间并作比较，切换到新的一天，需要重新上报活跃
        if (!StatCache.getInstance().getHasActiveToday()) {
            if (DEBUG) {
                Log.d(LOG_TAG, "reportActive");
            }
            ActiveReport report = newActiveReport();
            report.collect(context);
            getBaseDataFile().addReport(report);
            report.onReported();
            // 活跃只上报一次
            StatCache.getInstance().setHasActiveToday(true);
        }  else {
            if (DEBUG) {
                Log.d(LOG_TAG, "not reportActive, hasActiveToday");
            }
        }
    }

    /**
     * 上报升级数据
     */
    public void reportUpgrade() {
        // No once-only guard applies here. collect reads the stored old version, so the current
        // version must be saved afterwards, as it is below.
        if (DEBUG) {
            Log.d(LOG_TAG, "reportUpgrade");
        }
        UpdateReport report = newUpdateReport();
        report.collect(context);
        getBaseDataFile().addReport(report);
        report.onReported();
        String version = SystemUtils.getVersionName(context);
        StatCache.getInstance().setLastVersionName(version);
    }

    /**
     * 定时生成用户报表数据记录
     */
    private void scheduleRecycleAlarm(long delayMillis) {
        // A repeating RTC_WAKEUP alarm fires first at now + delay and then every delay,
        // broadcasting the recycle action to StatReceiver. Reusing the request code replaces any
        // earlier recycle alarm.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, StatReceiver.class);
        i.setAction("com.taldatec.statistic.RECYCLE_REPORT_USER_DATA");
        PendingIntent pi = PendingIntent.getBroadcast(context, RECYCLE_REQUEST_CODE, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, delayMillis, pi);
        if (DEBUG) {
            Log.d(LOG_TAG, "setDailyReportAlarm interval " + delayMillis);
        }
    }

    /**
     * 退出程序时执行的统计操作
     */
    public void onAppExit() {
        // Handles a day change first, then writes and flushes an alive report, then passes the 6 h
        // interval to ObserverHub.
        checkDayRollover();
        recycleReportActive();
        ObserverHub.getInstance().notifyTick(REPORT_INTERVAL_MS);
    }

    /**
     * 设置定时检查是否可上传的用户统计数据闹钟
     */
    private void scheduleUploadCheck(long delayMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, StatReceiver.class);
        i.setAction("com.taldatec.statistic.CHECK_USER_DATA_UPLOAD");
        PendingIntent pi = PendingIntent.getBroadcast(context, CHECK_UPLOAD_REQUEST_CODE, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A one-shot alarm. A new call replaces a pending upload check rather than adding a second
        // one.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, pi);
        if (DEBUG) {
            Log.d(LOG_TAG, "setCheckUploadAlarm interval " + delayMillis);
        }
    }

    /**
     * One task instance is reused and run 1,000 ms after checkUploadAfterExit is called.
     */
    private Runnable exitUploadTask = new CheckUploadTask(this);
    public void checkUploadAfterExit() {
        if (DEBUG) {
            Log.d(LOG_TAG, "checkUploadAfterExit");
        }
        MainThreadPoster.postDelayed(exitUploadTask, 1000);
    }

    private void flushWriter() {
        writer.flushPending();
    }

    //用于延迟检查上传的runable，仅在等待网络时执行上传检查
    private Runnable delayedUploadTask = new PendingUploadTask(this);
    // 触发延时检查上传数据的方法
    public void checkUploadDelayed() {
        // Runs PendingUploadTask 1,500 ms later; it acts only if an earlier check was waiting for
        // the network.
        MainThreadPoster.postDelayed(delayedUploadTask, 1500L);
    }

    private ReportFile getBaseDataFile() {
        synchronized (lock) {
            return userDataFile;
        }
    }

    private boolean renameBaseDataFile() {
        synchronized (lock) {
            // On success, the renamed instance becomes the backup and a new data file sharing the
            // writer takes its place, so later reports go to a fresh file. On failure, both
            // references stay unchanged.
            if (userDataFile.renameFile(userBakFileName)) {
                if (DEBUG) {
                    Log.d(LOG_TAG, "rename BaseDataFile file as " + userBakFileName);
                }
                userBakFile = userDataFile;
                userDataFile = new ReportFile(context, userDataFileName, writer);
                return true;
            } else {
                return false;
            }
        }
    }

    private void deleteBakFile() {
        synchronized (lock) {
            // A null backup means none is pending, which makes repeated deletes harmless.
            if (userBakFile != null) {
                userBakFile.deleteFile();
                userBakFile = null;
            }
        }
    }

    // 统计数据回收后，启动上传
    public synchronized void checkUserDataUpload() {
        if (DEBUG) {
            Log.d(LOG_TAG, "checkUserDataUpload");
        }
        // Without a network, the check only records that it is waiting; PendingUploadTask retries
        // later.
        if (!SystemUtils.isNetworkConnected(context)) {
            // 网络不可用，则等待网络变化后，再尝试检查上传
            StatCache.getInstance().setUploadWaitingNetwork(true);
            if (DEBUG) {
                Log.d(LOG_TAG, "checkUserDataUpload, but waiting for network connection");
            }
            return;
        }
        // 写入缓存中的数据
        flushWriter();
        // 是否有数据在上传后文件未删除
        if (userBakFile != null && userBakFile.exists()) {
            // 等待上传完成后，删除baseDataFileBak
            uploader.upload(uploadUrl, userBakFile);
            // The newer data file is not rotated now; needRecheckUpload lets a successful upload
            // trigger another check for it.
            if (userDataFile.exists()) {
                if (DEBUG) {
                    Log.d(LOG_TAG, "basicdata exist, need recheck upload.");
                }
                needRecheckUpload = true;
            }
        } else if (userDataFile.exists()) {
            // Rotates only when no backup is pending, so a new rotation never overwrites unsent
            // data.
            if (renameBaseDataFile()) {
                if (DEBUG) {
                    Log.d(LOG_TAG, "checkUserDataUpload, rename succ ,wait upload.");
                }
                // Uploads only if the renamed file actually exists.
                if (userBakFile.exists()) {
                    uploader.upload(uploadUrl, userBakFile);
                }
            } else {
                if (DEBUG) {
                    Log.d(LOG_TAG, "checkUserDataUpload, rename actionbak failed");
                }
            }
        } else {
            if (DEBUG) {
                Log.d(LOG_TAG, "checkUserDataUpload, not file");
            }
        }
    }

    @Override
    public void onThresholdReset(ThrottledWriter throttledWriter) {
        if (DEBUG) {
            Log.d(LOG_TAG, "onWriteFinished");
        }
        // 写入完成后，可以检查上传
        if (uploadAfterWrite) {
            // 退出时，数据报表存活清空执行上传
            uploadAfterWrite = false;
            MainThreadPoster.postDefault(new UserUploadTask(this));
        } else {
            scheduleUploadCheck(UPLOAD_RECHECK_DELAY_MS);
        }
    }

    @Override
    public void onThresholdExceeded(ThrottledWriter throttledWriter) {
        // Only logs; exceeding the size threshold causes no upload or rotation here.
        if (DEBUG) {
            Log.d(LOG_TAG, "onOverSizeLimit");
        }
    }

    @Override
    public void onUploadSuccess(StatStorage storage) {
        if (DEBUG) {
            Log.d(LOG_TAG, "onUploadSuccess");
        }
        // Compares by identity. The current backup is deleted through deleteBakFile so the field
        // is cleared too, while any other storage is deleted directly.
        if (storage == userBakFile) {
            deleteBakFile();
        } else {
            storage.deleteFile();
        }
        if (needRecheckUpload) {
            needRecheckUpload = false;
            if (DEBUG) {
                Log.d(LOG_TAG, "need recheck upload.");
            }
            scheduleUploadCheck(UPLOAD_RECHECK_DELAY_MS);
        }
    }

    @Override
    public void onUploadFailure(StatStorage storage) {
        if (DEBUG) {
            Log.d(LOG_TAG, "onUploadFailed");
        }
        // The file is kept. The next check, 20 min later, finds the backup still present and
        // uploads it again first.
        scheduleUploadCheck(UPLOAD_RETRY_DELAY_MS);
    }

    @Override
    public void onUploadEmpty(StatStorage storage) {
        if (DEBUG) {
            Log.d(LOG_TAG, "onUploadNeedless");
        }
        // An empty upload is cleaned up like a successful one, but no recheck is scheduled.
        if (storage == userBakFile) {
            deleteBakFile();
        } else {
            storage.deleteFile();
        }
    }
}
