/*
 * Bound service that records logs for a client process. onBind reads the pid and limits from the
 * intent, starts a background cleanup, and builds a shared LogFileWriter with a binder stub that
 * writes to it. It can also start a logcat dumper, plus a date listener that moves writing to a
 * new file each UTC day. Unbinding or destruction stops these, and the next bind builds them
 * again.
 */
package com.evsavel.logdumper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.File;

import logservice.LogServiceSdk;

/**
 * 日志服务
 * 参数：日志保存天数、日志大小限制、是否使用LogCat
 */
public class LogService extends Service {
    private static final String TAG = "LogService";
    private static final long MAX_KEEP_MILLIS = 30 * 24 * 3600 * 1000l;

    private LogCatDumper catDumper = null;
    private DateChangeListener dateListener = null;
    private DateChangeListener.DateChangeCallback dateCallback = null;
    LogFileWriter logWriter;
    private LogServiceSdk.LogServiceSdkStub logStub;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // A missing intent or a pid of 0 stops the service, and the stub returned may then be
        // null.
        if (intent != null && intent.getIntExtra("pid", 0) != 0) {
            int pid = intent.getIntExtra("pid", 0);
            int logKeepDays = intent.getIntExtra("logKeepDays", 30);
            // The defaults are 30 days and 50 MiB (52428800 bytes).
            long logSizeLimit = intent.getLongExtra("logSizeLimit", 50 * 1024 * 1024);
            boolean useLogCat = intent.getBooleanExtra("useLogCat", false);
            Log.i(TAG, "onBind pid: " + pid);
            startLogging(pid, logKeepDays, logSizeLimit, useLogCat);
        } else {
            Log.e(TAG, "onBind: intent is null or pid is 0");
            stopSelf();
        }
        return logStub;
    }

    //注销后清楚内容，不再回调
    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind: clean!");
        stopLogging();
        // Returning false means onRebind is not called for later binds.
        return false;
    }

    final File genLogFile() {
        File logDir = LogUtils.getLogDir(this);
        File logFile = LogFileNamer.createLogFile(logDir);
        // The name is chosen before the directory is created. If creation fails, null is returned,
        // which LogFileWriter.setFile rejects with InvalidParameterException.
        if (!logDir.exists() && !logDir.mkdir()) {
            Log.e(TAG, "genLogFile: mkdir() fail!");
            logFile = null;
        } else {
            Log.d(TAG, "genLogFile: " + logFile.getAbsolutePath());
        }
        return logFile;
    }

    private void startLogging(int pid, int keepDays, long sizeLimit, boolean useLogCat) {
        File logDir = LogUtils.getLogDir(this);
        long curMillis = System.currentTimeMillis();
        //清理日志
        LogCleaner.startClean(logDir, curMillis - keepDays * 24L * 3600 * 1000, sizeLimit);

        // The writer and stub are created once and reused on later binds; with a running dumper,
        // only its pid is updated.
        if (logWriter == null)
            logWriter = new LogFileWriter(genLogFile());
        if (logStub == null)
            logStub = new LogServiceStub(logWriter);

        if (useLogCat) {
            if (catDumper == null) {
                catDumper = new LogCatDumper(pid, logWriter);
                catDumper.start();
            } else {
                catDumper.setPid(pid);
            }
        }

        if (dateCallback == null) {
            dateCallback = new LogRotateListener(this);
        }
        if (dateListener == null) {
            dateListener = new DateChangeListener();
            dateListener.register(this);
            dateListener.setListener(dateCallback);
        }
    }

    @Override
    public void onDestroy() {
        stopLogging();
        super.onDestroy();
    }

    private void stopLogging() {
        if (catDumper != null) {
            // The reader thread closes the writer itself once it sees the stop flag, so the field
            // is only dropped here and the next start creates a fresh writer.
            catDumper.stop();
            logWriter = null;
            catDumper = null;
        } else if (logWriter != null) {
            logWriter.close();
            // Without a dumper, the writer is kept but closed and pointed at a new file for the
            // next session.
            logWriter.setFile(genLogFile());
        }

        if (dateListener != null) {
            dateListener.unregister(this);
            dateListener = null;
        }
        logStub = null;
    }
}
