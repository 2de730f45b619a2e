/*
 * STAND-IN (services): plain stand-in of the Parbat (com.yjxplv.lfxvsg) ad SDK, written from this app's calls (com.evmerio plugins);
 * only the members they call. No real ad is requested or shown: an "ad" here is a placeholder that reports
 * its lifecycle at once.
 */
package com.yjxplv.lfxvsg;

import android.content.Context;

public class Data {
    static String channel;
    static String product;
    static boolean started;

    public static void start(Context context, String channel, String product) {
        Data.channel = channel;
        Data.product = product;
        started = true;
    }
}
