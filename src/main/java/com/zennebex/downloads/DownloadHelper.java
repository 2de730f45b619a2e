package com.zennebex.downloads;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Download checks and the download itself for the update download (MainActivity's DownloadClickListener
 * and installApkOrDownload).
 */
public class DownloadHelper {

    private static final String TAG = "DownloadHelper";

    /** Told on the main thread when a download ends: ok is false when it failed. */
    public interface DownloadListener {
        void onDownloadFinished(File file, boolean ok);
    }

    /** True when the app may write the downloaded apk to external storage. */
    public static boolean hasStoragePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Fetches url into file on a thread of its own (through file + ".tmp", so a broken download never
     * stands under the file's name), then tells the listener on the main thread.
     */
    public static void download(final String url, final File file, final DownloadListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = fetch(url, file);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadFinished(file, ok);
                    }
                });
            }
        }, TAG).start();
    }

    static boolean fetch(String url, File file) {
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "download " + url + ": HTTP " + connection.getResponseCode());
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int n;
            try {
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return (!file.exists() || file.delete()) && tmp.renameTo(file);
        } catch (IOException e) {
            Log.e(TAG, "download " + url + " failed", e);
            tmp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
