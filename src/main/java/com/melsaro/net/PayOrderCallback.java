/*
 * Turns a failed order-id request into a 1003 message on RechargeClient's shared handler, which
 * shows the server-connection alert; success needs no action here.
 */
package com.melsaro.net;

import android.util.Log;

import app.http2.HttpListener;

class PayOrderCallback implements HttpListener {

    final RechargeClient client;

    PayOrderCallback(RechargeClient client) {
        this.client = client;
    }

    @Override
    public void onSuccess(int respCode) {
    }

    @Override
    public void onFailure(int errorCode, int reqCode) {
        // The handler is static and may still be null if no RechargeClient has been built.
        if (client.handler != null)
            client.handler.obtainMessage(1003, errorCode, 0).sendToTarget();
        Log.e("RechargeClient", "requestPayOrderID onFailed!");
    }
}
