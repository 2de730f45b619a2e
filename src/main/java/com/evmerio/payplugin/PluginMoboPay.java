/*
 * Connects the MoboPaySDK payment service to the plugin framework. onCreate reads the app id and
 * key from metadata, sets domain and orientation, initialises the SDK and registers a success
 * callback that stores paid orders and reports each product id to the observer as earned. onPay
 * builds a PayOrderInfo and starts payment, reporting only failures. onAcknowledgePayOrder later
 * acknowledges the stored orders by cooperator serial and clears them, and onDestroy releases the
 * SDK.
 */
package com.evmerio.payplugin;

import android.util.Log;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.MoboPaySDK;
import com.baidu.platformsdk.MoboPaySetting;
import com.baidu.platformsdk.PayOrderInfo;
import com.evmerio.ISdkObserver;
import com.evmerio.framework.PluginBase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PluginMoboPay extends PluginBase {

    public static final String TAG = "PluginMoboPay";

    private static final String APP_ID = "mobopay_app_id";
    private static final String APP_KEY = "mobopay_app_key";

    /**
     * Holds the orders from the latest success callback until onAcknowledgePayOrder; each
     * non-empty callback replaces the previous contents.
     */
    List<PayOrderInfo> mListPayOrderInfo = null;

    public PluginMoboPay() throws ClassNotFoundException {
        super("com.baidu.platformsdk.MoboPaySDK");
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate==");
        // Created before the configuration check, so onAcknowledgePayOrder sees an empty list
        // rather than null even when init is skipped.
        mListPayOrderInfo = new ArrayList();

        MoboPaySetting setting = new MoboPaySetting();
        int appId = getMetaIntValue(APP_ID);
        String appKey = getMetaValue(APP_KEY);

        // An app id of 0 or a missing or empty key skips init and callback registration.
        if (appId == 0 || appKey == null || appKey.isEmpty()) {
            Log.e(TAG, "onCreate error");
            return;
        }

        Log.d(TAG, "debuggable: " + isDebuggable());
        Log.d(TAG, "app id: " + appId);
        Log.d(TAG, "app key: <set>");

        setting.setAppID(appId);
        setting.setAppKey(appKey);

        // Debuggable builds talk to the debug domain, release builds to the online one.
        if (isDebuggable()) {
            setting.setDomain(MoboPaySetting.Domain.DOMAIN_DEBUG);
        } else {
            setting.setDomain(MoboPaySetting.Domain.DOMAIN_ONLINE);
        }

        int orientation = getOrientation();
        // Only 0 and 1 are passed on; any other value logs an error and sets no orientation.
        if (orientation == 0) {
            setting.setOrientation(0);
        } else if (orientation == 1) {
            setting.setOrientation(1);
        } else {
            Log.e(TAG, "onCreate, orientation error");
        }

        MoboPaySDK.getInstance().init(getContext(), setting);

        MoboPaySDK.getInstance().setPayOrderSuccessCallback(getContext(), new ICallback<List<PayOrderInfo>>() {
            @Override
            public void onCallback(int resultCode, String s, List<PayOrderInfo> extraData) {
                Log.d(TAG, "resultCode==" + resultCode + " extraData=" + extraData);
                // Success arrives here, not in the pay callback. A null or empty list leaves
                // earlier stored orders untouched.
                if (resultCode == 0 && extraData != null) {
                    if (extraData.size() > 0) {
                        mListPayOrderInfo.clear();
                        mListPayOrderInfo.addAll(extraData);

                        ISdkObserver sdkOnserver = mManager.getSdkObserver();
                        if (null != sdkOnserver) {
                            int payOrderSize = extraData.size();
                            Log.d(TAG, "payOrderSize==" + payOrderSize);
                            for (int i = 0; i < payOrderSize; i++) {
                                // Each order reports its product id with true, so two orders for
                                // one product give two calls.
                                sdkOnserver.onEarned(extraData.get(i).getProductID(), true);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPay(String orderId, String productId, String priceAmount, String productDescription, String extraInfo) {
        Log.d(TAG, "onPay==");
        // extraInfo may be null; if any other field is null the method returns without notifying
        // the observer.
        if (orderId == null
                || productId == null
                || productDescription == null
                || priceAmount == null) {
            return;
        }

        String productName = productDescription;
        PayOrderInfo info = new PayOrderInfo();
        info.setCooperatorOrderSerial(orderId);
        info.setProductID(productId);
        info.setProductName(productName);
        info.setExtInfo(extraInfo);
        // The currency is fixed to USD whatever the caller's currency.
        info.setCurrencyCode("USD");
        {
            // Rounds half-up to two decimals, e.g. "1.236" gives 1.24; non-numeric text throws
            // NumberFormatException.
            BigDecimal amount = new BigDecimal(Double.parseDouble(priceAmount));
            info.setAmount(amount.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        }

        MoboPaySDK.getInstance().pay(getContext(), info, new ICallback<PayOrderInfo>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, PayOrderInfo extraData) {
                Log.d(TAG, "resultCode:" + resultCode);
                Log.d(TAG, "resultDesc:" + resultDesc);
                //extraData is PayOrderInfo, which you can get cooperator order id and MoBo order id

                if (resultCode == 0) {
                    // Delivery is reported by the success callback, so success does nothing here;
                    // any nonzero code reports "-1" with false.
                    Log.d(TAG, "pay success but do nothing here");
                } else {
                    ISdkObserver sdkOb = mManager.getSdkObserver();
                    if (null != sdkOb) {
                        sdkOb.onEarned(String.valueOf(-1), false);
                    }
                }
            }
        });
    }

    @Override
    public void onAcknowledgePayOrder() {
        Log.d(TAG, "onAcknowledgePayOrder==");
        //当支付成功时，请调用以下代码发发货通知
        if (mListPayOrderInfo == null || mListPayOrderInfo.size() <= 0)
            return;
        // Orders are acknowledged by cooperator serial, which is the orderId set in onPay.
        List<String> orderSerials = new ArrayList<String>();

        int payOrderSize = mListPayOrderInfo.size();
        for (int i = 0; i < payOrderSize; i++) {
            orderSerials.add(mListPayOrderInfo.get(i).getCooperatorOrderSerial());
        }
        MoboPaySDK.getInstance().acknowledgePayOrder(getContext(), orderSerials);
        Log.d(TAG, "onAcknowledgePayOrder finish==");
        // Clearing after acknowledgement keeps the same orders from being acknowledged twice.
        mListPayOrderInfo.clear();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy==");
        MoboPaySDK.getInstance().destroy(getContext());
    }
}
