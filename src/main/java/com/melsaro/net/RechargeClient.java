/*
 * Drives one recharge purchase from the choice of payment method to a confirmed result. The
 * constructor calls startPayment, which either checks the chip balance or shows a dialog of
 * payment methods. A choice leads to an order request, whose reply (message 144) launches the
 * chosen payment SDK. Results from each SDK arrive as messages 213 to 216 and start a server
 * check, whose reply (145) ends in a success dialog or an alert. All replies pass through the
 * static handler, and orderId carries the current order between these steps.
 */
package com.melsaro.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.tencent.mm.sdk.modelpay.PayReq;

import app.pay.AlipayHelper;
import app.pay.BaiduPayHelper;
import app.request.PayCheckTask;
import app.request.PayOrderRequest;
import app.http2.HttpTaskManager;
import app.util2.Md5Util;
import app.util2.ServerConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class RechargeClient implements Handler.Callback {

    private static final String TAG = "RechargeClient";

    private PayOrderRequest orderRequest;
    private PayCheckTask checkRequest;
    private Resources resources;

    private PayOptionClickListener clickListener;

    private BackKeyProgressDialog loadingDialog;
    private CommonDialogs messageDialog;

    /**
     * Prices indexed by the number that follows the sixth character of productCode; handlePayOrder
     * sends the entry as the Alipay price and handlePayResult puts it in the success event name.
     */
    private int[] rechargeAmounts = {6, 30, 128, 328, 618, 1198, 1998};
    private String productCode;
    Activity activity;
    private Dialog dialog;
    private String payExtra;
    /**
     * 1 pays from the chip balance in startPayment; any other value shows the payment-method
     * dialog.
     */
    private int payMode;
    /**
     * Static so other code can post pay results to it; each constructor replaces it with a handler
     * bound to the new instance, and both request callbacks post their 1003 failures through it.
     */
    public  static Handler handler;
    /**
     * Set from the order reply in handlePayOrder, cleared when a method is picked and again after
     * a confirmed success; the SDK-result cases pass it to requestPayCheck.
     */
    public String orderId;
    public int idouCount;
    public RechargeClient(Activity activity, int payMode, String productCode, int idouCount, String payEx) {

        this.activity = activity;
        handler = new Handler(this);
        resources = activity.getResources();
        this.idouCount = idouCount;
        this.productCode = productCode;
        this.payExtra = payEx;
        this.payMode = payMode;

        clickListener = new PayOptionClickListener(this);
        loadingDialog = new BackKeyProgressDialog(activity, R.string.pay_loading, 0, 0);
        messageDialog = new CommonDialogs();

        // Starts the flow immediately, so the listener and both dialogs must be built before this
        // call.
        startPayment();
    }

    public void startPayment() {
        // Balance path: compares the user's "idou" value with idouCount; a shortfall hides the
        // loading dialog and shows the not-enough-chips alert.
        if(payMode==1){
            loadingDialog.show();
            HashMap<String, Object> userInfo = AppHelper.getUserInfo();
            // Throws if the user info has no "idou" entry or its text is not an integer.
            int haveIDou = Integer.valueOf(userInfo.get("idou").toString());
            if(haveIDou >= idouCount)
                Toast.makeText(activity,"no product!", Toast.LENGTH_LONG).show();
            else {
                loadingDialog.dismiss();
                showAlert(R.string.pay_not_enough_chips);
            }
        }else{
            // Google Play builds offer only the Google Play row; other builds offer WeChat, Alipay
            // and Baidu.
            if(ServerConfig.isGooglePlayVersion()){
                showPayModes(1);
            } else {
                showPayModes(2);
            }
        }
    }

    /**
     * Needs the dialog built by showPayModes. Passing false keeps the loading indicator up, since
     * onPayTypeSelected shows it again at once for the order request.
     */
    public void cancelPayDialog(boolean dismissLoading) {
        dialog.cancel();
        if (dismissLoading)
            loadingDialog.dismiss();
    }

    private void showPayModes(int type) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Rows are made visible and wired by type: 1 shows Google Play, 2 shows the three other
        // methods; the close button is wired in both cases.
        View rview = inflater.inflate(R.layout.pay_mode3, null);

        if (type == 1) {
            RelativeLayout item4 = (RelativeLayout)rview.findViewById(R.id.googlepay);
            item4.setVisibility(View.VISIBLE);
            item4.setOnClickListener(clickListener);
        } else if (type == 2) {
            RelativeLayout item1 = (RelativeLayout)rview.findViewById(R.id.wechatpay);
            item1.setVisibility(View.VISIBLE);
            item1.setOnClickListener(clickListener);

            RelativeLayout item2 = (RelativeLayout)rview.findViewById(R.id.alipay);
            item2.setVisibility(View.VISIBLE);
            item2.setOnClickListener(clickListener);

            RelativeLayout item3 = (RelativeLayout)rview.findViewById(R.id.baidupay);
            item3.setVisibility(View.VISIBLE);
            item3.setOnClickListener(clickListener);
        }

        Button cancel = (Button)rview.findViewById(R.id.close1);
        cancel.setOnClickListener(clickListener);

        dialog = new Dialog(activity, R.style.MYdialog);
        dialog.setContentView(rview);
        // Not cancelable, so the back key does not dismiss it; the close button and a method
        // choice close it through cancelPayDialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Skips the alert while a notice dialog is already showing, so quick repeated failures give
     * one alert rather than a stack of them.
     */
    private void showAlert(int errorType) {
        if (messageDialog != null && (messageDialog.noticeDialog==null || !messageDialog.noticeDialog.isShowing())) {
            messageDialog.showNoTitleOneButtonDialog(activity, errorType, R.string.yes);
        }
    }

    public void onPayTypeSelected(String payType) {
        cancelPayDialog(false);
        // Cleared so the id of an earlier order does not linger until the new order reply sets it.
        orderId = "";
        if (payType.equals("gp")) {
            loadingDialog.show();
            requestPayOrder(activity, "gp", productCode);
            BaseActivity.imConnect("pay_gppay_type_click");
        } else if(payType.equals("alipay")) {
            loadingDialog.show();
            requestPayOrder(activity, "alipay", productCode);
            BaseActivity.imConnect("pay_alipay_type_click");
        } else if(payType.equals("weixin")) {
            // Without the WeChat app installed, no order is requested and the loading dialog stays
            // hidden.
            if (!MyApplication.wxApi.isWXAppInstalled()) {
                Toast.makeText(activity, R.string.wechat_not_support, Toast.LENGTH_LONG).show();
            } else {
                loadingDialog.show();
                requestPayOrder(activity, "weixin", productCode);
                BaseActivity.imConnect("pay_weixinpay_type_click");
            }
        } else if(payType.equals("baidu")) {
            loadingDialog.show();
            requestPayOrder(activity, "baidu", productCode);
            BaseActivity.imConnect("pay_baidupay_type_click");
        }
    }

    /**
     *  请求充值订单ID
     */
    public void requestPayOrder(Context context, String source, String productCode) {
        // Status 144 tags the reply so handleMessage routes it to handlePayOrder; a network
        // failure arrives as 1003 through PayOrderCallback instead.
        orderRequest = new PayOrderRequest(context, source, productCode);
        orderRequest.setStatusCode(144);
        orderRequest.setCallbackHandler(handler);
        orderRequest.setState(new PayOrderCallback(this));
        HttpTaskManager.getInstance().submit(orderRequest);
    }

    /**
     * 向第三方平台拉起支付
     */
    public void handlePayOrder(HashMap<String, Object> params) {
        // With no reply data nothing is launched and only a log line records the current orderId.
        if (params == null) {
            Log.e(TAG, "goRecharge map == null, orderId = " + orderId);
            return;
        }

        // The chip label is the ibeans string with idouCount filled in, passed twice to
        // AlipayHelper.
        String chipAmount = String.format(resources.getString(R.string.ibeans), idouCount);
        // Example: with "3" after the sixth character, index is 3 and price is "328"; a
        // non-numeric suffix or an index outside 0 to 6 throws.
        int index = Integer.valueOf(productCode.substring(6));
        String price = String.valueOf(rechargeAmounts[index]);
        orderId = params.get("order_id").toString();

        // The source echoed in the reply, not the earlier selection, decides which SDK is
        // launched.
        String payType = params.get("source").toString();
        if (payType.equals("alipay")) {
            AlipayHelper alipayHelper = new AlipayHelper(this.activity, chipAmount, chipAmount, price, orderId);
            alipayHelper.pay();
        } else if (payType.equals("weixin")) {
            PayReq req = new PayReq();
            req.appId = AppHelper.WECHAT_APP_ID;
            req.partnerId = AppHelper.CHANNEL_ID;
            req.prepayId = params.get("prepay_id").toString();
            long t = new Date().getTime();
            // The first ten digits of the millisecond clock give whole seconds for current times,
            // e.g. 1700000000123 becomes "1700000000".
            req.timeStamp = String.valueOf(t).substring(0, 10);
            req.packageValue = "Sign=WXPay";
            // The nonce is the date as yyyyMMdd followed by four random digits.
            req.nonceStr = new SimpleDateFormat("yyyyMMdd").format(new Date());
            for (int i = 0; i < 4; i++) {
                // 1 + random*10 truncates to 1..10, and % 10 turns 10 into 0, so each digit lies
                // in 0..9; e.g. random 0.95 gives 10 and then 0.
                req.nonceStr += ((int)(1 + (Math.random() * 10))) % 10;
            }

            // The signed string lists the fields in alphabetical key order with the key appended
            // last, and its MD5 hex becomes the request signature.
            String wxApi = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue +
                    "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId +
                    "&timestamp=" + req.timeStamp + "&key=YOUR_WECHAT_PAY_KEY";
            req.sign = Md5Util.md5Hex(wxApi.getBytes(), true);

            MyApplication.wxApi.sendReq(req);
        } else if (payType.equals("baidu")) {
            BaiduPayHelper baiduPayHelper = new BaiduPayHelper(activity);
            baiduPayHelper.pay(params.get("prepay_id").toString());
        } else if (payType.equals("gp")) {
            // Google Play buys by product index rather than from the order reply; a false return
            // shows the purchase-failed alert at once.
            boolean buyResult = BaseActivity.purchaseProduct(Integer.valueOf(productCode.substring(6)));
            if(!buyResult) {
                showAlert(R.string.pay_buy_fail);
            }
        }
    }

    /**
     * 处理充值结果，应用服务器返回值code为0则充值成功
     */
    public void handlePayResult(int code, final HashMap<String, Object> params) {
        // The check reply must carry source and order_id, and idou on success; a missing entry
        // throws when turned into a string.
        String source  = params.get("source").toString();
        String orderID = params.get("order_id").toString();
        if (!orderId.equalsIgnoreCase(orderID) && code != 0) {
            showAlert(R.string.orderid_error);
        } else {
            // Each source logs its own success or error event before the shared outcome handling
            // below.
            if (source.equals("gp")) {
                if (code == 0) {
                    BaseActivity.imConnect("pay_gppay_success_click");
                } else {
                    BaseActivity.imConnect("error_gp_recharge");
                }
            } else if (source.equals("alipay")) {
                if (code == 0) {
                    BaseActivity.imConnect("pay_alipay_success_click");
                } else {
                    BaseActivity.imConnect("error_alipay_recharge");
                }
            } else if (source.equals("weixin")) {
                if (code == 0) {
                    BaseActivity.imConnect("pay_weixinpay_success_click");
                } else {
                    BaseActivity.imConnect("error_weixin_recharge");
                }
            } else if (source.equals("baidu")) {
                if (code == 0) {
                    BaseActivity.imConnect("pay_baidupay_success_click");
                } else {
                    BaseActivity.imConnect("error_baidu_recharge");
                }
            }
            if (code != 0) {
                Log.d(TAG, "recharge fail, result = " + code);
                showAlert(R.string.pay_buy_fail);
            } else {
                // The success event name carries the price, e.g. index 3 gives
                // mine_pay_jewel_success_328.
                int index = Integer.valueOf(productCode.substring(6));
                BaseActivity.imConnect("mine_pay_jewel_success");
                BaseActivity.imConnect("mine_pay_jewel_success_"+String.valueOf(rechargeAmounts[index]) );
                orderId = "";
                // Skipped while another tip dialog is showing; the dialog's button hands the
                // credited idou from the reply to RechargeResultListener, which finishes the
                // activity.
                if (messageDialog != null && (messageDialog.tipDialog == null || !messageDialog.tipDialog.isShowing())) {
                    final int idou = Integer.valueOf(params.get("idou").toString());
                    messageDialog.showOneButtonDialogWithListener(activity, resources.getString(R.string.pay_buy_success), R.string.yes, new RechargeResultListener(this, idou));
                }
            }
        }
    }

    /**
     * Status 145 routes the server's verdict to handlePayResult; failures arrive as 1003 through
     * PayCheckCallback.
     */
    public void requestPayCheck(Context context, String source, String orderId) {
        checkRequest = new PayCheckTask(context, source, orderId);
        checkRequest.setStatusCode(145);
        checkRequest.setCallbackHandler(handler);
        checkRequest.setState(new PayCheckCallback(this));
        HttpTaskManager.getInstance().submit(checkRequest);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case first hides the loading dialog; paths that start a server check show it again
        // for that request.
        switch (msg.what) {
        case 144: // pay order response
            loadingDialog.dismiss();
            // arg1 0 means the order reply succeeded and obj holds its map; any other value shows
            // the order-id failure alert.
            if (msg.arg1 == 0) {
                handlePayOrder((HashMap<String, Object>)msg.obj);
            } else {
                showAlert(R.string.get_orderid_fail);
            }
            break;
        case 145: // pay check response
            loadingDialog.dismiss();
            handlePayResult(msg.arg1, (HashMap<String, Object>)msg.obj);
            break;
        case 1003: // connection to server failed
            loadingDialog.dismiss();
            showAlert(R.string.connect_server_fail);
            break;
        case 213: // WeChat pay result
            loadingDialog.dismiss();
            // 0 starts the server check for the stored orderId, -1 alerts and logs an error, and
            // -2 only leaves the loading dialog hidden.
            if (msg.arg1 == 0) {
                loadingDialog.show();
                requestPayCheck(activity, "weixin", orderId);
            } else if (msg.arg1 == -1) {
                showAlert(R.string.pay_failed);
                BaseActivity.imConnect("error_weixin_recharge");
            } else if (msg.arg1 == -2) {

            }
            break;
        case 214: // Alipay result
            loadingDialog.dismiss();
            // 9000 starts the server check, 6000 and 6002 show their own alerts, 6001 shows
            // nothing, and any other code shows the generic failure alert.
            if (msg.arg1 == 9000) {
                loadingDialog.show();
                requestPayCheck(activity, "alipay", orderId);
            } else if (msg.arg1 == 6000) {
                showAlert(R.string.repayselect);
            } else if (msg.arg1 == 6002) {
                showAlert(R.string.check_sys_time);
            } else if (msg.arg1 == 6001) {
                loadingDialog.dismiss();
            } else {
                showAlert(R.string.buyipeafailed);
            }
            break;
        case 215: // Baidu pay result
            loadingDialog.dismiss();
            // 0 starts the server check, 6 alerts and logs an error, and 2 or any other code only
            // leaves the loading dialog hidden.
            if (msg.arg1 == 0) {
                loadingDialog.show();
                requestPayCheck(activity, "baidu", orderId);
            } else if (msg.arg1 == 6) {
                showAlert(R.string.pay_failed);
                BaseActivity.imConnect("error_baidu_recharge");
            } else if (msg.arg1 == 2) {
            }
            break;
        case 216: // Google Play purchase result
            loadingDialog.dismiss();
            // Any nonzero purchase result shows the generic failure alert.
            if (msg.arg1 == 0) {
                loadingDialog.show();
                requestPayCheck(activity, "gp", orderId);
            } else {
                showAlert(R.string.buyipeafailed);
            }
            break;
        default:
            break;
        }

        // Returning false lets the Handler also run its own handleMessage, which a plain Handler
        // leaves empty.
        return false;
    }
}
