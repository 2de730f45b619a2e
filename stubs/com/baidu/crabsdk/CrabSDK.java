// Stand-in for the CrabSDK crash-reporting SDK (vendor code not available): keeps the app key, user id
// and the resumed activity; reports nothing anywhere.
package com.baidu.crabsdk;

import android.app.Activity;
import android.content.Context;

public class CrabSDK {

    private static String appKey;
    private static String uid;
    private static Activity current;

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void setUid(String userId) {
        uid = userId;
    }

    public static void onResume(Activity activity) {
        current = activity;
    }

    public static void onPause(Activity activity) {
        if (current == activity) {
            current = null;
        }
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getUid() {
        return uid;
    }
}
