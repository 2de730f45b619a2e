/*
 * Wires in-app billing through IabHelper into the plugin framework. onCreate checks Google Play
 * services, builds the helper with the key from the manager, and, once setup succeeds, queries the
 * inventory and consumes every owned purchase. onPay encodes the order id and extra info into a
 * developer payload and launches the purchase flow, whose result comes back through
 * onActivityResult and mPurchaseFinishedListener. Consumed purchases are reported to the SDK
 * observer by mConsumeFinishedListener, and failed purchases through cancelPay. Every listener
 * shares mHelper and returns early when it is null.
 */
package com.evmerio.payplugin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.evmerio.ISdkObserver;
import com.evmerio.framework.PluginBase;
import com.evmerio.payplugin.google_play_billing.IabHelper;
import com.evmerio.payplugin.google_play_billing.IabResult;
import com.evmerio.payplugin.google_play_billing.Inventory;
import com.evmerio.payplugin.google_play_billing.Purchase;

import java.util.List;

public class PluginGooglePlayBilling extends PluginBase {
    public static final String TAG = "PluginGooglePlayBilling";

    /**
     * Declares ClassNotFoundException, so callers creating the plugin must handle it.
     */
    public PluginGooglePlayBilling() throws ClassNotFoundException {
        super("com.google.android.gms.common.GoogleApiAvailability");
    }

    public void onCreate() {
        Log.i(TAG, "PluginGooglePlayBilling.onCreate: Enter");
        // When services are unavailable, mHelper stays null, so onPay and onActivityResult return
        // early and no billing happens.
        int statusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
        if (statusCode != ConnectionResult.SUCCESS) {
            Log.e("statuscode", statusCode + "");
            Log.i(TAG, "PluginGooglePlayBilling.onCreate: Error!");
        } else {
            String base64Key = mManager.getGpBase64Key();
            Log.d(TAG, "PluginGooglePlayBilling.onCreate: " + base64Key);
            // mHelper is assigned before setup starts so that the setup, inventory, purchase and
            // consume listeners can all read it.
            mHelper = new IabHelper(getContext(), base64Key);
            mHelper.enableDebugLogging(isDebuggable());
            IabHelper.OnIabSetupFinishedListener onIabSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    // A null result or a cleared helper stops here, so no inventory query is made.
                    if (result == null || mHelper == null) {
                        Log.e(TAG, "PluginGooglePlayBilling.onIabSetupFinished error");
                        return;
                    }
                    Log.d(TAG, "PluginGooglePlayBilling.onIabSetupFinished: " + result.isSuccess());
                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                        Log.e(TAG, "PluginGooglePlayBilling.onIabSetupFinished error: " + result.getMessage());
                    } else {
                        // IAB is fully set up. Now, let's get an inventory of stuff we own.
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    }
                }
            };
            // Setup runs asynchronously and onCreate returns before the listener fires, so the
            // inventory is queried only after setup succeeds.
            mHelper.startSetup(onIabSetupFinishedListener);
            Log.i(TAG, "PluginGooglePlayBilling.onCreate: Finish");
        }
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    /**
     * Forwards the result to the helper and returns its answer; with no helper it returns false
     * without inspecting the result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "PluginGooglePlayBilling.onActivityResult: " + requestCode + "," + resultCode + "," + data);
        boolean handled = false;
        if (mHelper == null) return handled;
        handled = mHelper.handleActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "PluginGooglePlayBilling.onActivityResult: " + handled);
        return handled;
    }

    @Override
    public void onPay(String orderId, String productId, Double priceAmount, String priceCurrencyCode, String productDescription, Double originalPrice, String productName, String extraInfo) {
        // Currency, original price and product name are dropped, and the Double price becomes text
        // through toString, e.g. 4.99 becomes "4.99".
        onPay(orderId, productId, priceAmount.toString(), productDescription, extraInfo);
    }

    @Override
    public void onPay(String orderId, String productId, String priceAmount, String productDescription, String extraInfo) {
        Log.d(TAG, "PluginGooglePlayBilling.onPay: " + productId);
        // An activity is required because the purchase flow is launched from it.
        if (mManager == null || mManager.getActivity() == null) {
            Log.e(TAG, "PluginGooglePlayBilling.onPay error");
            return;
        }
        if (mHelper == null) {
            Log.e(TAG, "PluginGooglePlayBilling.onPay mHelper == null");
            return;
        }
        // launch the purchase UI flow.
        // We will be notified of completion via mPurchaseFinishedListener
        PayLoad payLoad = new PayLoad(orderId, extraInfo);
        // The payload has the form prefix, separator, order id, separator, extra info; e.g.
        // orderId "A1" and extraInfo "x" give "SDKMNG_PAYLOAD_PREFIX::~::A1::~::x", which the
        // consume listener parses back.
        mHelper.launchPurchaseFlow(mManager.getActivity(), productId, RC_REQUEST, mPurchaseFinishedListener, payLoad.generateString());
    }

    IabHelper mHelper = null;

    /**
     * Passed to launchPurchaseFlow as the request code for the purchase activity.
     */
    static final int RC_REQUEST = 10001;
    // (arbitrary) request code for the purchase flow

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            // Have we been disposed of in the meantime? If so, quit.
            if (result == null || mHelper == null) {
                Log.e(TAG, "PluginGooglePlayBilling.onQueryInventoryFinished error");
                return;
            }
            Log.d(TAG, "PluginGooglePlayBilling.onQueryInventoryFinished: " + result.isSuccess());
            // Is it a failure?
            if (result.isFailure()) {
                // handle error
                Log.e(TAG, "PluginGooglePlayBilling.onQueryInventoryFinished error: " + result.getMessage());
            } else {
                // Consume every purchase still owned
                List<Purchase> purchaseList = inventory.getAllPurchases();
                // Each non-null owned purchase is consumed, so a purchase still owned from an
                // earlier session is reported to the observer through mConsumeFinishedListener at
                // startup.
                for (int i = 0; i < purchaseList.size(); i++) {
                    Purchase purchase = purchaseList.get(i);
                    if (purchase != null) {
                        Log.d(TAG, "PluginGooglePlayBilling.onQueryInventoryFinished.consumeAsync: " + purchase.toString());
                        mHelper.consumeAsync(purchase,
                                mConsumeFinishedListener);
                    }
                }
            }
        }
    };

    // Callback for when a purchase is finished
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Consumption starts before the failure and payload checks, so a returned purchase is
        // consumed and reported through onConsumeFinished even when this listener then calls
        // cancelPay.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result == null || mHelper == null) {
                Log.e(TAG, "PluginGooglePlayBilling.onIabPurchaseFinished error");
                cancelPay("");
                return;
            }
            Log.d(TAG, "PluginGooglePlayBilling.onIabPurchaseFinished, " + result.isSuccess() + ", purchase: " + purchase);
            if (purchase != null) {
                mHelper.consumeAsync(purchase,
                        mConsumeFinishedListener);
            }
            if (result.isFailure()) {
                Log.e(TAG, "PluginGooglePlayBilling.onIabPurchaseFinished error: " + result.getMessage());
                cancelPay("");
                return;
            }
            // Only a payload starting with the prefix passes; a successful purchase with any other
            // payload is reported as cancelled. On success nothing is reported here, since the
            // consume listener does it.
            if (!verifyDeveloperPayload(purchase)) {
                Log.e(TAG, "PluginGooglePlayBilling.onIabPurchaseFinished error: verifyDeveloperPayload");
                cancelPay("");
                return;
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Reports a purchase only after consumption succeeds, and calls the observer twice: once
        // with the SKU and a flag, then with a PurchaseInfo built from the payload.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result == null || purchase == null || mHelper == null || mManager == null) {
                Log.e(TAG, "PluginGooglePlayBilling.onConsumeFinished error");
                return;
            }
            Log.d(TAG, "PluginGooglePlayBilling.onConsumeFinished: " + result.isSuccess() + ", " + purchase);
            if (!result.isSuccess()) {
                Log.e(TAG, "PluginGooglePlayBilling.onConsumeFinished error: " + result.getMessage());
            } else {
                ISdkObserver sdkOb = mManager.getSdkObserver();
                if (null != sdkOb) {
                    sdkOb.onEarned(purchase.getSku(), result.isSuccess());

                    // parse falls back to an empty order id and extra info when the payload does
                    // not split into three parts.
                    PayLoad payLoad = PayLoad.parse(purchase.getDeveloperPayload());

                    ISdkObserver.PurchaseInfo purchaseInfo = new ISdkObserver.PurchaseInfo();
                    purchaseInfo.productId = purchase.getSku();
                    purchaseInfo.orderId = payLoad.orderId;
                    purchaseInfo.extraData = payLoad.extraInfo;
                    sdkOb.onEarned(purchaseInfo);
                }
            }
        }
    };

    /**
     * Checks only the prefix, not the order id or extra info inside the payload.
     */
    final boolean verifyDeveloperPayload(Purchase p) {
        return PayLoad.isValidPayLoadString(p.getDeveloperPayload());
    }

    /**
     * Carries the order id and extra info through the developer payload string and back.
     */
    static class PayLoad {
        static final String PAY_LOAD_PREFIX = "SDKMNG_PAYLOAD_PREFIX";
        static final String PAY_LOAD_SPLITER = "::~::";
        public String orderId;
        public String extraInfo;

        public PayLoad(String orderId, String extraInfo) {
            this.orderId = orderId;
            this.extraInfo = extraInfo;
        }

        public String generateString() {
            return PAY_LOAD_PREFIX + PAY_LOAD_SPLITER + orderId + PAY_LOAD_SPLITER + extraInfo;
        }

        public static PayLoad parse(String payLoadString) {
            // The separator has no special regex characters, so split treats it literally. The
            // limit of 3 keeps later separators inside extraInfo, e.g. "P::~::A1::~::x::~::y"
            // gives orderId "A1" and extraInfo "x::~::y". A null field written by generateString
            // comes back as the text "null".
            String[] split_res = payLoadString.split(PAY_LOAD_SPLITER, 3);
            if (split_res.length == 3) {
                return new PayLoad(split_res[1], split_res[2]);
            } else {
                return new PayLoad("", "");
            }
        }

        public static boolean isValidPayLoadString(String payLoadString) {
            // The payload string must be non-null, since startsWith is called on it directly.
            return payLoadString.startsWith(PAY_LOAD_PREFIX);
        }
    }

    /**
     * Every caller here passes an empty string, so the observer receives "" with false.
     */
    final void cancelPay(String productId) {
        ISdkObserver sdkOb = mManager.getSdkObserver();
        if (null != sdkOb) {
            sdkOb.onEarned(productId, false);
        }
    }
}
