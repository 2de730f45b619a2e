/*
 * Declares the contract every plugin implements: init hands it the manager, and after that it
 * receives account, event, payment, activity, ad, logging and lifecycle callbacks.
 */
package com.evmerio;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public interface ISdkPlugin {

    void init(ISdkManager sdkManager);
    
    ISdkAccount initUserAccount(String userId);

    void onEvent(String eventName, Map<String, Object> parameter);

    void onPay(String orderId, String skuId, Double priceAmount, String priceCurrencyCode, String originCurrency, Double originPriceAmount, String payload, String userId);

    @Deprecated
    void onPay(String orderId, String skuId, String priceAmountMicrosAndCurrencyCode, String originCurrency, String userId);

    void onAcknowledgePayOrder();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
    void onActivityPause(Activity activity);
    void onActivityResume(Activity activity);

    /**
     * The return value means the request was claimed. PluginAdMob and PluginAudience return true
     * for any AD_TYPE_POPUP request even when no ad was loaded, while PluginLoopMe returns true
     * only after calling show.
     */
    boolean onShowAd(int adType);
    boolean onLog(String msg);

    void onCreate();
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
}
