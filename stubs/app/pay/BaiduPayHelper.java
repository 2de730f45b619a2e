package app.pay;

import android.app.Activity;

import com.melsaro.net.RechargeClient;

/**
 * STAND-IN for the Baidu wallet payment helper (the wallet SDK is not part of this build). It
 * reports the payment as not made: message 215 with result 6 (failed), so RechargeClient shows its
 * failure notice and nothing is credited.
 */
public class BaiduPayHelper {
    public static final int RESULT_FAILED = 6;

    final Activity activity;

    public BaiduPayHelper(Activity activity) {
        this.activity = activity;
    }

    public void pay(String orderInfo) {
        if (RechargeClient.handler != null) {
            RechargeClient.handler.obtainMessage(215, RESULT_FAILED, 0, orderInfo).sendToTarget();
        }
    }
}
