/*
 * Routes system and app broadcasts to the two statistics managers by action string. A connectivity
 * change that leaves an active, connected network asks both managers for a delayed upload check.
 * The three custom actions trigger the event upload check, the user upload check or exit-time
 * handling. A package-replaced broadcast naming this app's own package reports an upgrade, and
 * unrecognised actions are ignored.
 */
package com.taldatec.statistic.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import app.statistic.control.StatisticManager;

import stats.report.StatManager;

/**
 * 接收通知，监听网络变化、监听上传定时事件
 *
 */
public class StatReceiver extends BroadcastReceiver {
    protected static final String TAG = StatReceiver.class.getSimpleName();

    public static final String RECYCLE_REPORT_USER_DATA = "com.taldatec.statistic.RECYCLE_REPORT_USER_DATA";

    public static final String CHECK_EVENT_DATA_UPLOAD = "com.taldatec.statistic.CHECK_EVENT_DATA_UPLOAD";

    public static final String CHECK_USER_DATA_UPLOAD = "com.taldatec.statistic.CHECK_USER_DATA_UPLOAD";

    /**
     * Read per broadcast, not at class load: the system creates this manifest receiver before the
     * Application has run StatisticManager.init.
     */
    protected static boolean isDebug() {
        return StatisticManager.isLocationEnabled();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (isDebug()) {
            Log.d(TAG, "onReceive, intent action: " + action);
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network, so the null
            // check must come before isConnected.
            NetworkInfo apn = manager.getActiveNetworkInfo();
            if (apn != null && apn.isConnected()) {
                StatManager.getInstance().checkUploadDelayed();
                app.stats.StatManager.getInstance().checkUploadDelayed();
            }
        } else if (CHECK_EVENT_DATA_UPLOAD.equals(action)) {
            app.stats.StatManager.getInstance().checkEventDataUpload();
        } else if (CHECK_USER_DATA_UPLOAD.equals(action)) {
            StatManager.getInstance().checkUserDataUpload();
        } else if (RECYCLE_REPORT_USER_DATA.equals(action)) {
            StatManager.getInstance().onAppExit();
        }else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            String packageName = intent.getDataString();
            if(!TextUtils.isEmpty(packageName)) {
                // The data string has the form package:name; for package:com.x the index is 7 and
                // substring(8) leaves com.x. Without a colon the index is -1 and the whole string
                // is kept.
                int index = packageName.indexOf(':');
                packageName = packageName.substring(index + 1);
            }
            // TextUtils.equals is null-safe, so a missing data string simply fails to match this
            // app's package name.
            if(TextUtils.equals(context.getPackageName(), packageName)) {
                //更新成功后上传升级数据
                StatManager.getInstance().reportUpgrade();
            }
        }
    }
}
