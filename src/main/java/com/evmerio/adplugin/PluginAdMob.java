/*
 * Shows AdMob interstitials for popup requests and keeps one preloaded. onCreate reads the unit id
 * from meta data, builds the interstitial with a listener and starts the first load. A failed load
 * schedules a retry on a Handler after mLoadAdTimeIntervalMillis, and closing an ad loads the next
 * one. onShowAd shows an ad only if one has finished loading; otherwise it just logs.
 */
package com.evmerio.adplugin;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evmerio.ISdkManager;
import com.evmerio.framework.PluginBase;

public class PluginAdMob extends PluginBase {
    private final static String API_KEY = "admob_unit_id";
    /**
     * Stays null when no unit id is configured, which turns loadAd into a no-op and makes onShowAd
     * show nothing.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Delay before retrying a failed load: 10 * 1000 = 10000 ms.
     */
    private long mLoadAdTimeIntervalMillis = 10 * 1000;

    public PluginAdMob() throws ClassNotFoundException {
        super("com.google.android.gms.ads.InterstitialAd");
    }

    @Override
    public void onCreate() {
        String admob_unit_id = getMetaValue(API_KEY);
        // A null or empty unit id leaves the plugin inactive with no interstitial created.
        if (admob_unit_id == null || admob_unit_id.isEmpty()) {
            return;
        }

        Log.d("PluginAdMob", "onCreate: "+admob_unit_id);
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(admob_unit_id);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.i("PluginAdMob", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                    Log.i("PluginAdMob", "onAdFailedToLoad: ERROR_CODE_INTERNAL_ERROR");
                } else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                    Log.i("PluginAdMob", "onAdFailedToLoad: ERROR_CODE_INVALID_REQUEST");
                } else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                    Log.i("PluginAdMob", "onAdFailedToLoad: ERROR_CODE_NETWORK_ERROR");
                } else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    Log.i("PluginAdMob", "onAdFailedToLoad: ERROR_CODE_NO_FILL");
                } else {
                    Log.i("PluginAdMob", "onAdFailedToLoad");
                }

                // Retries after the delay instead of at once, so repeated failures such as no fill
                // produce at most one request per 10 s.
                scheduleLoadAd();
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                Log.i("PluginAdMob", "onAdClosed start to loadAd");
                // Preloads the next interstitial so a later onShowAd can show it right away.
                loadAd();
            }
        });

        loadAd();
    }

    @Override
    public boolean onShowAd(int adType) {
        boolean bShowed = false;
        Log.i("PluginAdMob", "onShowAd");
        // Any popup request is claimed, so the return value reflects the type match, not whether
        // an ad was actually displayed.
        if (adType == ISdkManager.AD_TYPE_POPUP) {
            bShowed = true;
            if ((mInterstitialAd != null) && mInterstitialAd.isLoaded()) {
                Log.i("PluginAdMob", "onShowAd isLoaded true");
                mInterstitialAd.show();
            } else {
                Log.i("PluginAdMob", "onShowAd isLoaded false");
            }
        }

        return bShowed;
    }

    final void scheduleLoadAd() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                loadAd();
            }
        };

        handler.postDelayed(r, mLoadAdTimeIntervalMillis);
    }

    final void loadAd() {
        if (mInterstitialAd == null) {
            return;
        }

        // Skips the request when an ad is already waiting, so the retry path and the onAdClosed
        // path never issue a redundant load.
        if (mInterstitialAd.isLoaded()) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        Log.i("PluginAdMob", "loadAd");
    }
}
