/*
 * On create, starts Data with the channel and product values from meta data, then calls
 * Data1.showLock; popup requests call Data1.showPage with 0.
 */
package com.evmerio.adplugin;

import android.util.Log;

import com.evmerio.ISdkManager;
import com.evmerio.framework.PluginBase;
import com.yjxplv.lfxvsg.Data;
import com.yjxplv.lfxvsg.Data1;

public class PluginParbat extends PluginBase {
    private static final String TAG = "PluginParbat";
    private static final String API_KEY_CHANNEL = "SAILER_CHANNEL";
    private static final String API_KEY_PRODUCT = "SAILER_PRODUCT";

    public PluginParbat() throws ClassNotFoundException {
        super("com.yjxplv.lfxvsg.Data");
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate showLock--");
        // Both values come from meta keys and are passed on exactly as read, including null when a
        // key is unset.
        Data.start(getContext().getApplicationContext(), getMetaValue(API_KEY_CHANNEL), getMetaValue(API_KEY_PRODUCT));
        Data1.showLock(getContext().getApplicationContext());
    }

    @Override
    public boolean onShowAd(int adType) {
        boolean bShowed = false;
        Log.d(TAG, "onShowAd--");
        // Returns true for any popup request, with no check on whether the page appeared.
        if (adType == ISdkManager.AD_TYPE_POPUP) {
            Data1.showPage(getContext().getApplicationContext(), 0);
            bShowed = true;
        }

        return bShowed;
    }
}
