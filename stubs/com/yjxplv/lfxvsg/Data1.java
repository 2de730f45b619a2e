/*
 * STAND-IN (services): plain stand-in of the Parbat (com.yjxplv.lfxvsg) ad SDK, written from this app's calls (com.evmerio plugins);
 * only the members they call. No real ad is requested or shown: an "ad" here is a placeholder that reports
 * its lifecycle at once.
 */
package com.yjxplv.lfxvsg;

import android.content.Context;

/** Lock-screen and page ads: only counted, nothing is shown. */
public class Data1 {
    static boolean lockShown;
    static int pagesShown;

    public static void showLock(Context context) {
        lockShown = Data.started;
    }

    public static void showPage(Context context, int index) {
        if (Data.started) {
            pagesShown++;
        }
    }
}
