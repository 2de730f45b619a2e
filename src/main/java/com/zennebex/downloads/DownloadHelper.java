package com.zennebex.downloads;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Download checks for the update download (MainActivity's DownloadClickListener).
 */
public class DownloadHelper {

    /** True when the app may write the downloaded apk to external storage. */
    public static boolean hasStoragePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
