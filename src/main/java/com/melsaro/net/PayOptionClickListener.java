/*
 * Routes clicks from the payment-method dialog to RechargeClient. The close button cancels the
 * dialog and also hides the loading indicator, and each method row passes its own pay-type string
 * to onPayTypeSelected.
 */
package com.melsaro.net;

import android.view.View;

import com.evsavel.starpoker.R;

public class PayOptionClickListener implements View.OnClickListener {

    private RechargeClient client;

    public PayOptionClickListener(RechargeClient client) {
        this.client = client;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close1:
                client.cancelPayDialog(true);
                break;
            case R.id.googlepay:
                client.onPayTypeSelected("gp");
                break;
            case R.id.wechatpay:
                client.onPayTypeSelected("weixin");
                break;
            case R.id.alipay:
                client.onPayTypeSelected("alipay");
                break;
            case R.id.baidupay:
                client.onPayTypeSelected("baidu");
                break;
            // Any other view id is ignored, so a click reacts only on the rows and button that
            // showPayModes wires to this listener.
            default:
                break;
        }
    }
}
