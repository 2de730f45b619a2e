/*
 * Handles the update dialog's download button. It closes the dialog, then installs or downloads
 * the APK given by the stored file, name and MD5 when storage permission is held, and otherwise
 * asks for that permission.
 */
package com.evsavel.starpoker.ui.base;

import android.support.v4.app.ActivityCompat;
import android.view.View;

import java.io.File;

class DownloadClickListener implements View.OnClickListener {
    final MainActivity activity;
    final File apkFile;
    final String apkName;
    final String apkMd5;

    DownloadClickListener(MainActivity activity, File apkFile, String apkName, String apkMd5) {
        super();
        this.activity = activity;
        this.apkFile = apkFile;
        this.apkName = apkName;
        this.apkMd5 = apkMd5;
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first, so the dialog closes on both branches.
        activity.updateDialog.dismiss();
        if (com.zennebex.downloads.DownloadHelper.hasStoragePermission(activity)) {
            activity.installApkOrDownload(apkFile, apkName, apkMd5);
        } else {
            // The permission result reaches the activity with request code 111, which is how that
            // result is matched to this request.
            ActivityCompat.requestPermissions(activity,
                    new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 111);
        }
    }
}
