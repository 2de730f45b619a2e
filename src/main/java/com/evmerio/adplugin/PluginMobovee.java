/*
 * Starts the Mobovee native ad SDK on create, shows its drawer ad at once, and serves popup
 * requests with its interstitial; the listener callbacks only log.
 */
package com.evmerio.adplugin;

import android.util.Log;

import com.mobovee.ads.AdError;
import com.mobovee.ads.MvInternalAdListener;
import com.mobovee.ads.MvNativeAd;
import com.evmerio.ISdkManager;
import com.evmerio.framework.PluginBase;

public class PluginMobovee extends PluginBase implements MvInternalAdListener {
    MvNativeAd mvNativeAd = null;

    public PluginMobovee() throws ClassNotFoundException {
        super("com.mobovee.ads.MvNativeAd");
    }

    @Override
    public void onCreate() {
        Log.d("PluginMobovee", "onCreate==");
        MvNativeAd.nativeAdInit(getContext().getApplicationContext());
        MvNativeAd.autoStartAdType(getContext().getApplicationContext(), 10002);
        // Keeps a repeated onCreate from creating a second ad object and listener.
        if (mvNativeAd == null) {
            mvNativeAd = new MvNativeAd(getContext());
            mvNativeAd.setInternalApAdListener(this);
        }
        // Shown right after setup, without waiting for any showAd request.
        mvNativeAd.showDrawerAd(10,true);
    }

    @Override
    public boolean onShowAd(int adType) {
        boolean bShowed = false;
        Log.d("PluginMobovee", "onShowAd==");
        if (adType == ISdkManager.AD_TYPE_POPUP) {
            // Returns true as soon as showInterstitial is called. The outcome arrives later
            // through onAdShowSuccess or onAdError, and both only log.
            if (mvNativeAd != null) {
                mvNativeAd.showInterstitial(102);
                bShowed = true;
            }
        }

        return bShowed;
    }

    /**
     * The install, progress and state callbacks are required by the listener interface and are
     * left empty.
     */
    @Override
    public void onInstall(String packageName, int state) {

    }

    @Override
    public void onAdError(AdError adError) {
        Log.d("PluginMobovee", "onAdError==");
    }

    @Override
    public void onAdClick() {
        Log.d("PluginMobovee", "onAdClick==");
    }

    @Override
    public void onProgressChanged(String packageName, int progress, int total) {

    }

    @Override
    public void onAdClose() {
        Log.d("PluginMobovee", "onAdClose==");
    }

    @Override
    public void onStateChanged(String packageName, int oldState, int newState) {

    }

    @Override
    public void onAdShowSuccess() {
        Log.d("PluginMobovee", "onAdShowSuccess==");
    }
}
