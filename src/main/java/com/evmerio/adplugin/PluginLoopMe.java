/*
 * Shows LoopMe interstitials for AD_TYPE_LOOPME requests and forwards their states to the
 * manager's observer. onCreate gets an interstitial for the key from meta data and starts loading
 * it. Hiding or expiry reloads at once, while a load failure retries after 30 s. A show request
 * while no ad is ready shows a toast. If the interstitial was destroyed, the request recreates it
 * without showing anything.
 */
package com.evmerio.adplugin;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.loopme.LoopMeError;
import com.loopme.LoopMeInterstitial;
import com.evmerio.ISdkManager;
import com.evmerio.ISdkObserver;
import com.evmerio.framework.PluginBase;

public class PluginLoopMe extends PluginBase implements LoopMeInterstitial.Listener {
    private static final String TAG = "PluginLoopMe";
    private final static String API_KEY = "api_key_loopme";

    /**
     * Set by initLoopme and nulled by onDestroy; the delayed retry checks it before loading.
     */
    LoopMeInterstitial mInterstitial;

    public PluginLoopMe() throws ClassNotFoundException {
        super("com.loopme.LoopMeInterstitial");
        Log.d(TAG, "PluginLoopMe==");
    }

    /**
     * Reads the key again on every call and passes it to getInstance as read, including null when
     * it is unset.
     */
    public void initLoopme() {
        mInterstitial = LoopMeInterstitial.getInstance(getMetaValue(API_KEY), getContext());
        mInterstitial.setListener(this);
        mInterstitial.load();
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate=="+getMetaValue(API_KEY));
        initLoopme();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onCreate==");
        // The null check makes a second onDestroy do nothing.
        if (mInterstitial != null) {
            mInterstitial.destroy();
            mInterstitial = null;
        }
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart==");
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop==");
    }

    @Override
    public boolean onShowAd(int adType) {
        boolean bShowed = false;
        Log.d(TAG, "onShowAd==");
        // Popup requests are left to the other plugins; only the LoopMe type is handled here.
        if (adType == ISdkManager.AD_TYPE_LOOPME) {
            Log.d(TAG, "onShowAd, type==AD_TYPE_LOOPME");
            if(mInterstitial == null){
                Log.d(TAG, "onShowAd, mInterstitial == null");
                // Recreates the interstitial and starts loading it, but returns false, so the
                // caller sees no ad this time.
                initLoopme();
            } else {
                boolean flag = mInterstitial.isReady();
                if (flag == true) {
                    Log.d(TAG, "onShowAd, show");
                    mInterstitial.show();
                    // Set only when show was actually called, unlike in the popup plugins.
                    bShowed = true;
                } else {
                    Log.d(TAG, "Interstitial is not ready");
                    // Tells the user to retry instead of failing silently; the method then returns
                    // false.
                    Toast toast = Toast.makeText(getContext(), "The next video is loading now. Please wait and try again.", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }

        return bShowed;
    }

    /**
     * Listener for LoopMeInterstitial. Posts events of different states of interstitial.
     */
    @Override
    public void onLoopMeInterstitialClicked(LoopMeInterstitial loopMeInterstitial) {
        Log.d(TAG, "onLoopMeInterstitialClicked");
        // mManager comes from PluginBase. The observer may not be registered, hence the null check
        // before each report.
        ISdkObserver sdkObserver = mManager.getSdkObserver();
        if (sdkObserver != null) {
            sdkObserver.onAdShowed(ISdkObserver.AD_SHOWED_CLICKED);
        }
    }

    @Override
    public void onLoopMeInterstitialExpired(final LoopMeInterstitial loopMeInterstitial) {
        Log.d(TAG, "onLoopMeInterstitialExpired");
        // Reloads immediately so a fresh ad is ready for the next show request.
        mInterstitial.load();
        ISdkObserver sdkObserver = mManager.getSdkObserver();
        if (sdkObserver != null) {
            sdkObserver.onAdShowed(ISdkObserver.AD_SHOWED_EXPIRED);
        }
    }

    @Override
    public void onLoopMeInterstitialHide(final LoopMeInterstitial loopMeInterstitial) {
        Log.d(TAG, "onLoopMeInterstitialHide");
        mInterstitial.load();
        ISdkObserver sdkObserver = mManager.getSdkObserver();
        if (sdkObserver != null) {
            sdkObserver.onAdShowed(ISdkObserver.AD_SHOWED_HIDE);
        }
    }

    @Override
    public void onLoopMeInterstitialLeaveApp(LoopMeInterstitial loopMeInterstitial) {
        Log.d(TAG, "onLoopMeInterstitialLeaveApp");
    }

    @Override
    public void onLoopMeInterstitialLoadFail(final LoopMeInterstitial loopMeInterstitial,
                                             LoopMeError error) {
        Log.d(TAG, "onLoopMeInterstitialLoadFail: "+error.getMessage());
        ISdkObserver sdkObserver = mManager.getSdkObserver();
        if (sdkObserver != null) {
            sdkObserver.onAdShowed(ISdkObserver.AD_SHOWED_FAILED);
        }
        // Unlike expiry and hide, a failure waits 30 * 1000 = 30000 ms before reloading; the null
        // check skips the reload if onDestroy ran in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInterstitial != null) {
                    mInterstitial.load();
                }
            }
        }, 30 * 1000);
    }

    @Override
    public void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial loopMeInterstitial) {
        Log.d(TAG, "onLoopMeInterstitialLoadSuccess");
    }

    @Override
    public void onLoopMeInterstitialShow(LoopMeInterstitial loopMeInterstitial) {
        Log.d(TAG, "onLoopMeInterstitialShow");
    }

    @Override
    public void onLoopMeInterstitialVideoDidReachEnd(LoopMeInterstitial loopMeInterstitial) {
        Log.d(TAG, "onLoopMeInterstitialVideoDidReachEnd");
        ISdkObserver sdkObserver = mManager.getSdkObserver();
        if (sdkObserver != null) {
            sdkObserver.onAdShowed(ISdkObserver.AD_SHOWED_END);
        }
    }
}
