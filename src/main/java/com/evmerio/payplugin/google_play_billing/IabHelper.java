/*
 * Every callback runs synchronously on the caller's thread before the method returns. startSetup
 * probes the package manager for a service answering the billing intent and stores the outcome in
 * mSetupResult, which queryInventoryAsync and launchPurchaseFlow read afterwards. Until setup
 * runs, both of those report setup not done. consumeAsync answers setup not done whenever it has a
 * listener.
 */
package com.evmerio.payplugin.google_play_billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

/**
 * In-app billing helper for PluginGooglePlayBilling: setup, owned purchases, the purchase flow and
 * consumption. Billing needs Google Play's in-app billing service; this build has no binding to it (its
 * interface is Play's, not the app's), so setup reports billing unavailable when the service is absent and
 * unsupported otherwise, the inventory is empty and every purchase answers unpaid.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Helper-side errors are negative, below IABHELPER_ERROR_BASE, which keeps them apart from the
     * service response codes 0 and 3.
     */
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_SETUP_NOT_DONE = -1010;

    static final String BILLING_SERVICE_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    static final String BILLING_SERVICE_PACKAGE = "com.android.vending";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    final Context mContext;
    final String mSignatureBase64;
    boolean mDebugLog = false;
    IabResult mSetupResult;
    int mRequestCode;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        Intent intent = new Intent(BILLING_SERVICE_ACTION);
        intent.setPackage(BILLING_SERVICE_PACKAGE);
        // Flags 0 lists every service in that package that matches the intent; a null or empty
        // list means none is installed.
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            // Both branches store response 3, so isSuccess is false after setup either way; only
            // the message tells the two cases apart.
            mSetupResult = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device.");
        } else {
            mSetupResult = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service not supported by this build.");
        }
        logDebug("setup: " + mSetupResult);
        if (listener != null) {
            listener.onIabSetupFinished(mSetupResult);
        }
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // A null result means startSetup has not run; with the results startSetup stores, the
        // answer is -1010 here too. The inventory passed is always new and empty.
        IabResult result = mSetupResult != null && mSetupResult.isSuccess()
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.")
                : new IabResult(IABHELPER_SETUP_NOT_DONE, "Billing not set up.");
        if (listener != null) {
            listener.onQueryInventoryFinished(result, new Inventory());
        }
    }

    /** Answers unpaid (a failure result, no purchase) unless billing was set up. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        // The setup code and message carry over: after a setup without the service, the listener
        // gets response 3 and "Billing service unavailable on device. Cannot buy " followed by the
        // sku.
        IabResult result = mSetupResult == null
                ? new IabResult(IABHELPER_SETUP_NOT_DONE, "Billing not set up: cannot buy " + sku)
                : new IabResult(mSetupResult.getResponse(), mSetupResult.getMessage() + " Cannot buy " + sku);
        logDebug("launchPurchaseFlow: " + result);
        // Cleared before the callback runs, so handleActivityResult returns false for every
        // request code afterwards.
        mPurchaseListener = null;
        if (listener != null) {
            listener.onIabPurchaseFinished(result, null);
        }
    }

    /** Only a result for the pending purchase request is handled; none is pending without billing. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // True only when the code matches the last launch and a purchase listener is still held.
        return requestCode == mRequestCode && mPurchaseListener != null;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (listener != null) {
            // purchase must not be null, since its sku goes into the message.
            listener.onConsumeFinished(purchase, new IabResult(IABHELPER_SETUP_NOT_DONE,
                    "Billing not set up: cannot consume " + purchase.getSku()));
        }
    }

    void logDebug(String msg) {
        if (mDebugLog) {
            // Nothing is logged unless enableDebugLogging(true) was called.
            Log.d("IabHelper", msg);
        }
    }
}
