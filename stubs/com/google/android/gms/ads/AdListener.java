/*
 * STAND-IN (services): plain stand-in of the Google Mobile Ads SDK (AdMob), written from this app's calls (com.evmerio plugins);
 * only the members they call. No real ad is requested or shown: an "ad" here is a placeholder that reports
 * its lifecycle at once.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
