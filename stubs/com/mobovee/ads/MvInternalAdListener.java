/*
 * STAND-IN (services): plain stand-in of the Mobovee ads SDK, written from this app's calls (com.evmerio plugins);
 * only the members they call. No real ad is requested or shown: an "ad" here is a placeholder that reports
 * its lifecycle at once.
 */
package com.mobovee.ads;

public interface MvInternalAdListener {
    void onInstall(String packageName, int state);

    void onAdError(AdError adError);

    void onAdClick();

    void onProgressChanged(String packageName, int progress, int total);

    void onAdClose();

    void onStateChanged(String packageName, int oldState, int newState);

    void onAdShowSuccess();
}
