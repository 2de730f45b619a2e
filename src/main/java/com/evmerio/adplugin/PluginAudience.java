/*
 * Shows Audience Network interstitials for popup requests, with the plugin acting as its own ad
 * listener. loadAd destroys any old instance, creates a fresh interstitial and loads it. onError
 * schedules a retry after 10 s on a shared Handler, and dismissal triggers the next load.
 * onDestroy cancels pending retries and destroys the current ad.
 */
package com.evmerio.adplugin;

import android.os.Handler;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.evmerio.ISdkManager;
import com.evmerio.framework.PluginBase;

public class PluginAudience extends PluginBase implements InterstitialAdListener {
    private InterstitialAd mInterstitialAd;
    private long mLoadAdTimeIntervalMillis = 10 * 1000;
    /**
     * Created on first use by scheduleLoadAd and kept so that onDestroy can cancel any pending
     * retries.
     */
    private Handler mHandler;

    public PluginAudience() throws ClassNotFoundException {
        super("com.facebook.ads.InterstitialAd");
    }

    @Override
    public void onCreate() {
        Log.i("PluginAudience", "onCreate start to loadAd");
        loadAd();
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // A null token removes all callbacks and messages, so no queued retry calls loadAd
            // after teardown.
            mHandler.removeCallbacksAndMessages(null);
        }
        cleanUp();
    }

    @Override
    public boolean onShowAd(int adType) {
        boolean bShowed = false;
        if (adType == ISdkManager.AD_TYPE_POPUP) {
            // Claims every popup request, even when no ad has loaded yet.
            bShowed = true;
            if ((mInterstitialAd != null) && mInterstitialAd.isAdLoaded()) {
                Log.i("PluginAudience", "onShowAd isLoaded true");
                mInterstitialAd.show();
            } else {
                Log.i("PluginAudience", "onShowAd isLoaded false");
            }
        }

        return bShowed;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Interstitial ad failed to load
        if (ad == mInterstitialAd) {
            Log.i("PluginAudience", "onError: "+adError.getErrorMessage());
            scheduleLoadAd();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        if (ad == mInterstitialAd) {
            Log.i("PluginAudience", "onAdLoaded");
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
        if (ad == mInterstitialAd) {
            Log.i("PluginAudience", "onAdClicked");
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial displayed callback
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
        if (ad == mInterstitialAd) {
            Log.i("PluginAudience", "onInterstitialDismissed start to loadAd");
            loadAd();
        }
    }

    private void cleanUp() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    private void scheduleLoadAd() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        final Handler handler = mHandler;
        final Runnable r = new Runnable() {
            public void run() {
                loadAd();
            }
        };

        handler.postDelayed(r, mLoadAdTimeIntervalMillis);
    }

    final void loadAd() {
        // A new ad is built whenever none is loaded; cleanUp destroys the previous instance first,
        // so only one is alive at a time.
        if (mInterstitialAd == null || !mInterstitialAd.isAdLoaded()) {
            cleanUp();

            // Create the interstitial unit with a placementId
            mInterstitialAd = new InterstitialAd(getContext(), "YOUR_PLACEMENT_ID");
            mInterstitialAd.setAdListener(this);

            // load the ad
            mInterstitialAd.loadAd();
            Log.i("PluginAudience", "loadAd");
        }
    }
}
