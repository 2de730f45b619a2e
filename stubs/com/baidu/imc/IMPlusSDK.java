// Stand-in for the chat SDK (IM Plus, vendor code not available): holds the one local chat client.
package com.baidu.imc;

import android.content.Context;

import app.client.ImpClient;

public class IMPlusSDK {

    private static ImpClient client;

    public static synchronized void init(String appKey, Context context) {
        if (client == null) {
            client = new ImpClient(context.getApplicationContext());
        }
    }

    public static synchronized ImpClient getImpClient() {
        return client;
    }
}
