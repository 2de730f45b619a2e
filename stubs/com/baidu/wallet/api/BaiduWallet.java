// Stand-in for the BaiduWallet payment SDK (vendor code not available): initWallet only records the
// application context; no payment can be made through it.
package com.baidu.wallet.api;

import android.content.Context;

public class BaiduWallet {

    private static final BaiduWallet INSTANCE = new BaiduWallet();

    private Context context;

    public static BaiduWallet getInstance() {
        return INSTANCE;
    }

    public void initWallet(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isInitialized() {
        return context != null;
    }
}
