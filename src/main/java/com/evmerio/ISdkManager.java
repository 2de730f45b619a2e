/*
 * Defines the manager the host app talks to. It holds the current activity, the orientation, a
 * debug flag and the Google Play billing key, and it reads meta values by key. It also exposes
 * entry points for events, payments, ad requests, logging and lifecycle calls, together with
 * addPlugin for registering plugins and observer registration for results.
 */
package com.evmerio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public interface ISdkManager {

    /**
     * Meta key name for the product channel, read through getMetaValue.
     */
    public static final String META_KEY_CHANNEL = "sdkmng_prod_channel";
    
    /**
     * Codes passed to showAd and compared by each plugin in onShowAd: PluginAdMob, PluginAudience,
     * PluginMobovee and PluginParbat act only on AD_TYPE_POPUP, and PluginLoopMe acts only on
     * AD_TYPE_LOOPME.
     */
    public static final int AD_TYPE_UNKNOWN = 0;
    public static final int AD_TYPE_POPUP = 1;
    public static final int AD_TYPE_OFFERWALL = 2;
    public static final int AD_TYPE_LOOPME = 3;
    public static final int AD_TYPE_VIDEO = 4;

    /**
     * Values for setOrientation and getOrientation.
     */
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
    public static final int SCREEN_ORIENTATION_PORTRAIT = 1;
    
    ISdkAccount initAccount(String userId);

    void setOrientation(int orientation);
    int getOrientation();
    
    void setActivity(Activity activity);
    Activity getActivity();
    Context getContext();
    String getMetaValue(String key);
    int getMetaIntValue(String key);
    
    void setDebuggable(boolean debuggable);
    boolean isDebuggable();
    
    void initGooglePay(String base64Key, Boolean showErrorTip);
    void initGooglePay(String base64Key);
    String getGpBase64Key();
    Boolean isGpShowErrorTip();
    
    ISdkObserver getSdkObserver();
    void registerObserver(ISdkObserver iSdkObserver);
    void unregisterObserver(ISdkObserver iSdkObserver);

    void onEvent(String eventName, Map<String, Object> parameter);
    void pay(String orderId, String skuId, Double priceAmount, String priceCurrencyCode, String originCurrency, Double originPriceAmount, String payload, String extraData);
    
    /**
     * Older form that takes the price and the currency as one combined string instead of a Double
     * amount and a separate currency code.
     */
    @Deprecated
    void pay(String orderId, String skuId, String priceAmountMicrosAndCurrencyCode, String originCurrency, String payload);

    void acknowledgePayOrder();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
    void onActivityPause(Activity activity);
    void onActivityResume(Activity activity);

    void showAd(int adType);
    void log(String msg);

    void addPlugin(ISdkPlugin plugin);
    void onCreate();
    void onStart();
    void onStop();
    void onDestroy();
}
