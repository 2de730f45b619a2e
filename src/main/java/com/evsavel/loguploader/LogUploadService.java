/*
 * Started service that, once it has a user id and a base URL, runs an UploadTask on a background
 * Timer after startDelay and then every repeatTime ms. Each run asks the server whether logs are
 * wanted and, if so, uploads the requested range. The task calls checkUploadNeeded and uploadLog
 * on the timer thread, and both make blocking Retrofit calls. The uploading flag is shared with
 * the task, so a new start request cannot cancel a run in progress. Defaults are a 3 s first delay
 * and an hourly repeat.
 */
package com.evsavel.loguploader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evsavel.logdumper.LogUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPOutputStream;

public class LogUploadService extends Service {
    private static final String TAG = "LogUploadService";

    /**
     * The task reads this on every run to build its Retrofit instance.
     */
    String baseUrl;

    /**
     * Volatile because the timer thread writes it and startTimer reads it on the service's thread.
     */
    volatile boolean uploading = false;
    private Timer timer;
    private String userId;
    private long startDelay = 3000;
    private long repeatTime = 1000 * 60 * 60;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            final String uid = intent.getStringExtra("userId");
            // getLongExtra falls back to the current value, so a missing extra keeps the delay or
            // period from an earlier start.
            startDelay = intent.getLongExtra("startDelay", startDelay);
            repeatTime = intent.getLongExtra("repeatTime", repeatTime);
            baseUrl = intent.getStringExtra("baseUrl");
            // The timer is (re)started only when both values are present; otherwise an already
            // running timer keeps its old schedule.
            if (uid != null && baseUrl != null) {
                userId = uid;
                startTimer();
                Log.d(TAG, "onStartCommand: Log uploader started!");
            }
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so the timer comes back with the same settings.
        return START_REDELIVER_INTENT;
    }

    public void startTimer() {
        if (null != timer) {
            // While a run is in progress the restart is skipped, so the existing schedule, with
            // its old delay and period, stays in force.
            if (uploading) {
                return;
            }

            // Dropping the old schedule first keeps a single timer and task alive.
            timer.cancel();
            timer.purge();
        }
        timer = new Timer("LogUpload");
        // Fixed-rate timing counts each period from the first run's start. Timer throws
        // IllegalArgumentException for a negative delay or a period of zero or less.
        timer.scheduleAtFixedRate(createUploadTask(), startDelay, repeatTime);
    }

    @Override
    public void onDestroy() {
        if (null != timer) {
            // Cancelling stops future runs; a run that is already executing still finishes.
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Asks the server whether logs are wanted; returns the requested range, or null.
     */
    LogUploadApi.UploadResult checkUploadNeeded(LogUploadApi api) {
        LogUploadApi.UploadResult result = null;
        Log.i(TAG, "startCheck");
        final Call<LogUploadApi.UploadResult> call = api.askUpload(userId);
        try {
            final Response<LogUploadApi.UploadResult> askResponse = call.execute();

            if (!askResponse.isSuccessful()) {
                Log.e(TAG, "request " + call.request().url() + " fail: " + askResponse.code());
            } else if (askResponse.body().status != 0) {
                Log.i(TAG, "no need to upload log: " + askResponse.body().status);
            } else {
                result = askResponse.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String formatDate(Date date) {
        // A fresh formatter per call avoids sharing SimpleDateFormat across threads. Its pattern
        // matches the Gson date pattern in UploadTask, so the range goes back in the format the
        // server sent.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    final void uploadLog(LogUploadApi api, LogUploadApi.UploadResult result) {
        Log.i(TAG, "start upload");

        File tmpLogFile = null;
        GZIPOutputStream gzipOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // The compressed logs are staged in a temp file in the cache directory, so the request
            // body can be built from a File.
            tmpLogFile = File.createTempFile("tmp_log_", ".gzip", getCacheDir());
            fileOutputStream = new FileOutputStream(tmpLogFile, false);
            gzipOutputStream = new GZIPOutputStream(fileOutputStream);
            // The requested range is passed as epoch milliseconds, and the upload happens only
            // when collectLogs returns true.
            if (LogUtils.collectLogs(this,
                            result.start.getTime(),
                            result.end.getTime(), gzipOutputStream)) {
                // Closing here writes the gzip trailer and flushes it into the file before the
                // file is read for the request body.
                gzipOutputStream.close();
                // The id and the dates are sent as text parts with no media type; the archive is
                // sent as application/octet-stream.
                final Call<LogUploadApi.UploadResult> call = api.upload(RequestBody.create(null, userId),
                        RequestBody.create(null, formatDate(result.start)),
                        RequestBody.create(null, formatDate(result.end)),
                        RequestBody.create(MediaType.parse("application/octet-stream"), tmpLogFile));
                final Response<LogUploadApi.UploadResult> response = call.execute();

                if (!response.isSuccessful()) {
                    Log.e(TAG, "uploadLog response fail: " + response.code());
                } else if (response.body().status != 0) {
                    Log.e(TAG, "uploadLog status fail: " + response.body().status);
                } else {
                    Log.i(TAG, "uploadLog: done.");
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // These steps run on every path, so the streams reach closeQuietly and any created
            // temp file is deleted, whether the upload succeeded, was skipped or threw.
            LogUtils.closeQuietly(gzipOutputStream);
            LogUtils.closeQuietly(fileOutputStream);
            if (tmpLogFile != null && tmpLogFile.exists()) {
                tmpLogFile.delete();
            }
        }
        Log.i(TAG, "end upload");
    }

    private TimerTask createUploadTask() {
        return new UploadTask(this);
    }
}
