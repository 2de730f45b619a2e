/*
 * Wraps BaiduWallet singleton initialization with the application in a Runnable, so the wallet
 * setup can be scheduled as its own task.
 */
package com.evsavel.starpoker.ui.base;

import com.baidu.wallet.api.BaiduWallet;

class WalletInitRunnable implements Runnable {
    final MyApplication application;

    WalletInitRunnable(MyApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void run() {
        BaiduWallet.getInstance().initWallet(application);
    }
}
