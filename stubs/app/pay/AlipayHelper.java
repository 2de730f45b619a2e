package app.pay;

import android.app.Activity;

import com.melsaro.net.RechargeClient;

/**
 * STAND-IN for the Alipay payment helper (the Alipay SDK is not part of this build). It takes the
 * order as RechargeClient hands it and reports the payment as not made: message 214 with result
 * 4000 (failed), so RechargeClient shows its failure notice and nothing is credited.
 */
public class AlipayHelper {
    public static final int RESULT_FAILED = 4000;

    final Activity activity;
    final String subject;
    final String body;
    final String price;
    final String orderId;

    public AlipayHelper(Activity activity, String subject, String body, String price, String orderId) {
        this.activity = activity;
        this.subject = subject;
        this.body = body;
        this.price = price;
        this.orderId = orderId;
    }

    public void pay() {
        if (RechargeClient.handler != null) {
            RechargeClient.handler.obtainMessage(214, RESULT_FAILED, 0, orderId).sendToTarget();
        }
    }
}
