/*
 * Process-wide singleton that records statistic events into a JsonEventFile through a
 * ThrottledWriter and periodically uploads them. init must run before any record or check call,
 * since those use the context, files, writer and uploader it creates. checkEventDataUpload flushes
 * the writer, moves the current event file to the backup name and uploads that backup; a writer
 * threshold event does the same move and upload. Uploader callbacks delete the sent backup and
 * re-arm the alarm, retrying sooner after failures.
 */
package app.stats;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taldatec.statistic.receive.StatReceiver;

import app.statistic.control.StatisticManager;
import app.statistic.io.MainThreadPoster;
import app.statistic.io.StatStorage;
import app.statistic.io.StatUploader;
import app.statistic.io.ThrottledWriter;
import stats.SystemUtils;
import stats.StatCache;
import stats.StatLog;

import org.json.JSONObject;

public class StatManager implements StatUploader.UploadCallback,
        ThrottledWriter.ThresholdListener {

    /**
     * Two hours (7,200,000 ms) between routine upload checks.
     */
    public static final long UPLOAD_INTERVAL_MS = 2 * 60 * 60 * 1000;

    /**
     * Three minutes (180,000 ms) before retrying a failed upload.
     */
    public static final long RETRY_INTERVAL_MS = 3 * 60 * 1000;

    public static final int MAX_RETRY_COUNT = 5;

    /**
     * A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so
     * each new alarm replaces the previous one rather than adding another.
     */
    private static final int CHECK_ALARM_REQUEST_CODE = 28370169;

    /**
     * Guards the swap of currentFile and backupFile. checkEventDataUpload synchronizes on the
     * instance instead, which is a separate monitor.
     */
    private final Object lock = new Object();

    private static volatile StatManager instance;

    public static final boolean DEBUG = StatisticManager.isDebugEnabled();

    public static final String TAG = "Stat-" + StatManager.class.getSimpleName();

    public static final String EVENT_FILE_NAME = SystemUtils.base64Encode("stat_event");
    public static final String BACKUP_FILE_NAME = SystemUtils.base64Encode("stat_event_bak");

    private Context context;
    private JsonEventFile currentFile;
    private JsonEventFile backupFile;
    private ThrottledWriter writer;
    private StatUploader uploader;
    private String uploadUrl;
    /**
     * Counts consecutive failed uploads; reset by a success, an empty upload or the fallback after
     * MAX_RETRY_COUNT.
     */
    private int failureCount = 0;
    private volatile boolean statEnabled = true;
    private volatile boolean uploadEnabled = true;

    private Runnable checkUploadTask = new CheckUploadTask(this);
    private Runnable delayedCheckTask = new DelayedCheckTask(this);

    private StatManager() {

    }

    public static StatManager getInstance() {
        if (instance == null) {
            synchronized (StatManager.class) {
                if (instance == null) {
                    instance = new StatManager();
                }
            }
        }

        return instance;
    }

    /**
     * Calling init again rebuilds every component and re-arms the alarm.
     */
    public StatManager init(Context context) {
        this.context = context.getApplicationContext();
        writer = new ThrottledWriter(this.context, "EventWriter", this);
        writer.setMaxFileSize(64);
        currentFile = new JsonEventFile(this.context, EVENT_FILE_NAME, writer);
        // No writer for the backup: this object only points at a backup left on disk, so the first
        // check after start uploads it before anything newer.
        backupFile = new JsonEventFile(this.context, BACKUP_FILE_NAME, null);
        uploader = new StatUploader("EventUploader", this);
        statEnabled = StatisticManager.isNetworkEnabled();
        uploadEnabled = StatisticManager.isAutoUpload();
        uploadUrl = StatisticManager.getBaseUrl() + "?ty=act&enc=" + StatisticManager.getEncryptMode() + "&bt=1";

        // The first check is due two hours after init, provided auto-upload is on.
        scheduleDefaultUpload();

        return this;
    }

    /**
     * Recording needs the network flag; the auto-upload flag only concerns timed uploads. When
     * disabled, events are dropped, not queued.
     */
    public boolean isEnabled() {
        return statEnabled;
    }

    public void recordAction(String name) {
        if (isEnabled()) {
            checkKey(name);
            getCurrentFile().increment(name);
        }
    }

    public void recordCount(String name, int count) {
        if (isEnabled()) {
            checkKey(name);
            getCurrentFile().addCount(name, count);
        }
    }

    public void recordString(String name, String value) {
        if (isEnabled()) {
            checkKey(name);
            getCurrentFile().setString(name, value);
        }
    }

    public void recordIntValue(String name, int value) {
        if (isEnabled()) {
            checkKey(name);
            getCurrentFile().setInt(name, value);
        }
    }

    /**
     * Stored as an int, 1 for true and 0 for false.
     */
    public void recordBoolean(String name, boolean value) {
        if (isEnabled()) {
            checkKey(name);
            getCurrentFile().setInt(name, value ? 1 : 0);
        }
    }

    public void recordStringList(String name, String[] values) {
        if (isEnabled()) {
            checkKey(name);
            getCurrentFile().setStringList(name, values);
        }
    }

    public void recordIntList(String name, int[] values) {
        if (isEnabled()) {
            checkKey(name);
            getCurrentFile().setIntList(name, values);
        }
    }

    public void recordLongList(String name, long[] values) {
        if (isEnabled()) {
            checkKey(name);
            getCurrentFile().setLongList(name, values);
        }
    }

    public void recordStringValue(String name, String value) {
        if (isEnabled()) {
            checkKey(name);
            getCurrentFile().appendString(name, value);
        }
    }

    public void recordIntItem(String name, int value) {
        if (isEnabled()) {
            checkKey(name);
            getCurrentFile().appendInt(name, value);
        }
    }

    public void recordLongValue(String name, long value) {
        if (isEnabled()) {
            checkKey(name);
            getCurrentFile().appendLong(name, value);
        }
    }

    public void recordJson(String name, JSONObject json) {
        if (isEnabled()) {
            checkKey(name);
            getCurrentFile().setJson(name, json);
        }
    }

    /**
     * Null or empty keys throw. A length outside 4 to 16 is only logged, and the event is still
     * recorded.
     */
    private void checkKey(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Event Key should not been empty!");
        }

        if (key.length() < 4 || key.length() > 16) {
            StatLog.debugWithTag(TAG, "The length of Event Key[" + key + "] is "
                    + key.length() + ", should >=4 and <=16");
        }
    }

    private void scheduleCheckUpload(long intervalMs) {
        // With auto-upload off no alarm is set at all, including the retries after failures.
        if (!uploadEnabled) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, StatReceiver.class);
        intent.setAction("com.taldatec.statistic.CHECK_EVENT_DATA_UPLOAD");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                CHECK_ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // RTC_WAKEUP measures from wall-clock time and may wake the device to deliver the
        // broadcast.
        alarmManager.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + intervalMs, pendingIntent);

        if (DEBUG) {
            Log.d(TAG, "setCheckUploadAlarm interval " + intervalMs);
        }
    }

    private void scheduleDefaultUpload() {
        scheduleCheckUpload(UPLOAD_INTERVAL_MS);
    }

    public void checkUploadAfterExit() {
        if (DEBUG) {
            Log.d(TAG, "checkUploadAfterExit");
        }
        MainThreadPoster.postDelayed(checkUploadTask, 3000L);
    }

    public void checkUploadDelayed() {
        MainThreadPoster.postDelayed(delayedCheckTask, 1500L);
    }

    private JsonEventFile getCurrentFile() {
        synchronized (lock) {
            return currentFile;
        }
    }

    private boolean renameCurrentToBackup() {
        synchronized (lock) {
            // Refuses while a backup still exists, so the rename never overwrites an unsent batch.
            if (backupFile != null && backupFile.exists()) {
                return false;
            }
            if (currentFile.renameFile(BACKUP_FILE_NAME)) {
                if (DEBUG) {
                    Log.d(TAG, "rename statistics file as actionbak");
                }

                // The renamed object becomes the backup, and a fresh object on EVENT_FILE_NAME,
                // still fed by the same writer, becomes current.
                backupFile = currentFile;
                currentFile = new JsonEventFile(context, EVENT_FILE_NAME, writer);
                return true;
            } else {
                return false;
            }
        }
    }

    private void clearBackup() {
        synchronized (lock) {
            if (backupFile != null) {
                backupFile.deleteFile();
                // Nulling it lets the next renameCurrentToBackup proceed.
                backupFile = null;
            }
        }
    }

    public synchronized void checkEventDataUpload() {
        if (DEBUG) {
            Log.d(TAG, "checkEventDataUpload");
        }

        // Without network, this only sets the waiting flag and arms no alarm; DelayedCheckTask
        // reruns the check when it finds that flag set.
        if (!SystemUtils.isNetworkConnected(context)) {
            StatCache.getInstance().setUploadWaitingNetwork(true);
            if (DEBUG) {
                Log.d(TAG, "checkEventDataUpload, but waiting for network connection");
            }
        } else {
            // Flushed first so that buffered events are on disk before the existence checks and
            // the rename.
            writer.flushPending();

            // A pending backup goes first, and the current file waits for a later check.
            if (backupFile != null && backupFile.exists()) {
                uploader.upload(uploadUrl, backupFile);
            } else if (currentFile.exists()) {
                if (renameCurrentToBackup()) {
                    uploader.upload(uploadUrl, backupFile);
                } else {
                    if (DEBUG) {
                        Log.d(TAG, "checkEventDataUpload, rename actionbak failed");
                    }

                    scheduleCheckUpload(UPLOAD_INTERVAL_MS);
                }
            } else {
                if (DEBUG) {
                    Log.d(TAG, "checkEventDataUpload, not file");
                }
                scheduleCheckUpload(UPLOAD_INTERVAL_MS);
            }
        }
    }

    @Override
    public void onThresholdExceeded(ThrottledWriter source) {
        if (DEBUG) {
            Log.d(TAG, "onOverSizeLimit");
        }
        // While a backup is still pending the rename is refused, so nothing is uploaded here and
        // events keep accumulating in the current file.
        if (renameCurrentToBackup()) {
            uploader.upload(uploadUrl, backupFile);
        }
    }

    @Override
    public void onThresholdReset(ThrottledWriter source) {
        // do nothing
    }

    @Override
    public void onUploadSuccess(StatStorage file) {
        if (DEBUG) {
            Log.d(TAG, "onUploadSuccess");
        }

        // Identity check: if the backup object was already replaced, the reported file is deleted
        // directly and backupFile is left alone.
        if (file == backupFile) {
            clearBackup();
        } else {
            file.deleteFile();
        }

        scheduleCheckUpload(UPLOAD_INTERVAL_MS);
        failureCount = 0;
    }

    @Override
    public void onUploadFailure(StatStorage file) {
        if (DEBUG) {
            Log.d(TAG, "onUploadFailed");
        }
        // Traced from 0: five failures in a row each retry after three minutes, raising the count
        // to 5. The sixth failure falls back to two hours and resets the count. The backup stays
        // on disk, so the next check sends it again.
        if (failureCount < MAX_RETRY_COUNT) {
            scheduleCheckUpload(RETRY_INTERVAL_MS);
            failureCount++;
        } else {
            scheduleCheckUpload(UPLOAD_INTERVAL_MS);
            // 重置失败次数
            failureCount = 0;
        }
    }

    @Override
    public void onUploadEmpty(StatStorage file) {
        if (DEBUG) {
            Log.d(TAG, "onUploadNeedless");
        }

        // An empty upload is handled like a success: the schedule returns to normal and the file
        // is removed.
        scheduleCheckUpload(UPLOAD_INTERVAL_MS);
        failureCount = 0;

        if (file == backupFile) {
            clearBackup();
        } else {
            file.deleteFile();
        }
    }
}
