/*
 * STAND-IN (services): plain stand-in of the Traces ad SDK (com.alex.traces), written from this app's calls (com.evmerio plugins);
 * only the members they call. No real ad is requested or shown: an "ad" here is a placeholder that reports
 * its lifecycle at once.
 */
package com.alex.traces.sdk;

import android.content.Context;

public class TracesSDK {
    static String apiKey;
    static int unlockInterval;
    static int unlockCount;

    public static void startWork(Context context, String apiKey) {
        TracesSDK.apiKey = apiKey;
    }

    public static void enableAdUnlockScreenPolicy(int intervalMinutes, int count) {
        unlockInterval = intervalMinutes;
        unlockCount = count;
    }
}
