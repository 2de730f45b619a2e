/*
 * Shared helpers for the logger. They locate the log directory under the app's files dir and copy
 * a time range of logs into a caller's stream. They also close streams quietly and test the active
 * network's type. Their block-rounded file sizes and oldest-first comparator drive LogCleaner and
 * the ordering in LogFilesInputStream.
 */
package com.evsavel.logdumper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.Comparator;

/**
 * 1、获取log_dir
 * 2、收集日志内容到输出流
 * 3、网络状态与文件大小相关工具
 */
public class LogUtils {
    private static final String TAG = "Utils";

    //建立log_dir
    static File getLogDir(Context ctx) {
        return new File(ctx.getFilesDir(), "dumper_logs");
    }

    /**
     * Copies the decompressed bytes of the log files modified within minTime..maxTime into output,
     * in chunks of 4096 bytes. Returns false when no file matches or an IOException occurs; output
     * is left open for the caller.
     */
    public static boolean collectLogs(Context ctx, long minTime, long maxTime, OutputStream output) {
        InputStream logInput = LogFilesInputStream.open(ctx, minTime, maxTime);
        boolean ret = false;

        if (logInput != null) {
            try {
                byte[] buffer = new byte[4096];
                int ch;
                while ((ch = logInput.read(buffer)) != -1) {
                    output.write(buffer, 0, ch);
                }
                ret = true;
            } catch (IOException e) {
                Log.e(TAG, "collectLogsToFile: Exception", e);
            } finally {
                closeQuietly(logInput);
            }
        }

        return ret;
    }

    //关闭输入或输出流
    public static void closeQuietly(Object c) {
        if (c != null) {
            try {
                if (c instanceof InputStream) {
                    ((InputStream) c).close();
                } else if (c instanceof OutputStream) {
                    ((OutputStream) c).close();
                } else {
                    // Objects that are not streams throw InvalidParameterException, which the
                    // IOException catch does not swallow.
                    throw new InvalidParameterException("invalid class");
                }
            } catch (IOException e) {
            }
        }
    }

    //获取当前活动网络信息
    public static NetworkInfo getNetworkInfo(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo ni = getNetworkInfo(context);
        // True only when an active network exists, is connected and is of that type; the mobile
        // and ethernet checks work the same way.
        return (ni != null) && ni.isConnected() && (ni.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo ni = getNetworkInfo(context);
        return (ni != null) && ni.isConnected() && (ni.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isEthernetConnected(Context context) {
        NetworkInfo ni = getNetworkInfo(context);
        return (ni != null) && ni.isConnected() && (ni.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    // 按照block大小，计算文件实际占用磁盘的空间
    public static long blockRoundedSize(File f, long blockSize) {
        // Rounds up to whole blocks: 5000 bytes with 4096-byte blocks gives (5000+4095)/4096 = 2
        // blocks, which is 8192. An empty file gives 0.
        return ((f.length() + blockSize - 1) / blockSize) * blockSize;
    }

    //获取block大小
    public static long getBlockSize(File f) {
        StatFs statFs = new StatFs(f.getAbsolutePath());

        // getBlockSizeLong needs API 18; older releases fall back to the int-valued getBlockSize.
        if (Build.VERSION.SDK_INT >= 18) {
            return statFs.getBlockSizeLong();
        } else {
            return statFs.getBlockSize();
        }
    }

    /**
     * Raw Comparator that casts both arguments to File and orders them by lastModified ascending,
     * so older files sort first and equal times compare as 0.
     */
    public static class FileAgeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareByTime((File) o1, (File) o2);
        }

        public int compareByTime(File f1, File f2) {
            // 按修改时间升序，较早的文件排在前面
            return Long.compare(f1.lastModified(), f2.lastModified());
        }
    }
}
