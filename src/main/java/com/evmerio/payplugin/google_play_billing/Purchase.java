package com.evmerio.payplugin.google_play_billing;

/**
 * One owned in-app product: its sku, order id and the developer payload given when it was bought.
 */
public class Purchase {
    String mOrderId;
    String mSku;
    String mDeveloperPayload;

    public Purchase(String orderId, String sku, String developerPayload) {
        mOrderId = orderId;
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    @Override
    public String toString() {
        return "Purchase(sku:" + mSku + ", order:" + mOrderId + ")";
    }
}
