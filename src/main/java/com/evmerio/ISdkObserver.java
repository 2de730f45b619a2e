/*
 * Declares the callbacks an app registers with the manager to receive purchase results and ad
 * display states.
 */
package com.evmerio;

public interface ISdkObserver {

    /**
     * State codes for onAdShowed; PluginLoopMe reports CLICKED, EXPIRED, HIDE, FAILED and END.
     */
    public static final int AD_SHOWED_SUCCESS = 0;
    public static final int AD_SHOWED_FAILED = 1;
    public static final int AD_SHOWED_CANCELED = 2;
    public static final int AD_SHOWED_END = 3;
    public static final int AD_SHOWED_CLICKED = 4;
    public static final int AD_SHOWED_EXPIRED = 5;
    public static final int AD_SHOWED_HIDE = 6;

    /**
     * Purchase result passed to onEarned, with success as its outcome flag.
     */
    class PurchaseInfo {
        public String productId;
        public String orderId;
        public String extraData;
        public boolean success;
    }
    
    void onEarned(PurchaseInfo entitlement);

    void onEarned(String skuId, boolean success);

    void onAdShowed(int state);
}
