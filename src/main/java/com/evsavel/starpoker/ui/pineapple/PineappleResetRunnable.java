/*
 * When run, calls queryPendingAddInRequest with a null argument on whatever thread executes it.
 */
package com.evsavel.starpoker.ui.pineapple;

import com.melsaro.net.PokerRequests;

/**
 * Runnable that queries pending add-in requests.
 */
class PineappleResetRunnable implements Runnable {

    final PineappleLogicController layer;

    PineappleResetRunnable(PineappleLogicController layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        PokerRequests.queryPendingAddInRequest(null);
    }
}
