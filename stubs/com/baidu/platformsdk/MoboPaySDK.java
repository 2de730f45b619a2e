/*
 * STAND-IN (services): plain stand-in of Baidu's MoboPay platform SDK, written from this app's calls
 * (PluginMoboPay); only the members it calls. No payment is ever made: every pay() answers unpaid.
 */
package com.baidu.platformsdk;

import android.content.Context;

import java.util.List;

public class MoboPaySDK {
    public static final int RESULT_NOT_INITIALISED = -1;
    public static final int RESULT_UNPAID = 1;

    private static final MoboPaySDK INSTANCE = new MoboPaySDK();

    private MoboPaySetting setting;
    private ICallback<List<PayOrderInfo>> paidOrdersCallback;

    public static MoboPaySDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, MoboPaySetting setting) {
        this.setting = setting;
    }

    /** Kept; called only for orders paid, which never happens here. */
    public void setPayOrderSuccessCallback(Context context, ICallback<List<PayOrderInfo>> callback) {
        paidOrdersCallback = callback;
    }

    public void pay(Context context, PayOrderInfo info, ICallback<PayOrderInfo> callback) {
        if (setting == null) {
            callback.onCallback(RESULT_NOT_INITIALISED, "not initialised", info);
        } else {
            callback.onCallback(RESULT_UNPAID, "unpaid", info);
        }
    }

    public void acknowledgePayOrder(Context context, List<String> orderSerials) {
    }

    public void destroy(Context context) {
        setting = null;
        paidOrdersCallback = null;
    }
}
