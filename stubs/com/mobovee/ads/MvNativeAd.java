/*
 * STAND-IN (services): plain stand-in of the Mobovee ads SDK, written from this app's calls (com.evmerio plugins);
 * only the members they call. No real ad is requested or shown: an "ad" here is a placeholder that reports
 * its lifecycle at once.
 */
package com.mobovee.ads;

import android.content.Context;

/** The SDK must be initialised first; an interstitial or drawer "ad" shows a placeholder and closes. */
public class MvNativeAd {
    private static Context appContext;
    private static int autoStartType;

    private final Context context;
    private MvInternalAdListener listener;

    public MvNativeAd(Context context) {
        this.context = context;
    }

    public static void nativeAdInit(Context context) {
        appContext = context;
    }

    public static void autoStartAdType(Context context, int type) {
        autoStartType = type;
    }

    public void setInternalApAdListener(MvInternalAdListener listener) {
        this.listener = listener;
    }

    public void showDrawerAd(int count, boolean autoShow) {
        show(count > 0 && autoShow);
    }

    public void showInterstitial(int adType) {
        show(true);
    }

    private void show(boolean wanted) {
        if (listener == null || !wanted) {
            return;
        }
        if (appContext == null) {
            listener.onAdError(new AdError(-1));
            return;
        }
        listener.onAdShowSuccess();
        listener.onAdClose();
    }
}
