/*
 * STAND-IN (services): plain stand-in of the Facebook Audience Network SDK, written from this app's calls (com.evmerio plugins);
 * only the members they call. No real ad is requested or shown: an "ad" here is a placeholder that reports
 * its lifecycle at once.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
