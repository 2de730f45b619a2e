package com.evsavel.starpoker.ui.pokertable.omaha;

import com.melsaro.net.PokerRequests;

/**
 * Wraps the pending add-in query so it can be scheduled. It passes a null argument.
 */
class NetRequestRunnable implements Runnable {

    final OmahaGameController table;

    NetRequestRunnable(OmahaGameController table) {
        this.table = table;
    }

    @Override
    public void run() {
        PokerRequests.queryPendingAddInRequest(null);
    }
}
