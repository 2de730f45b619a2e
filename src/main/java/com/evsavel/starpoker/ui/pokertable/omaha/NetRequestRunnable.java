/*
 * When run, queries pending add-in requests, passing null as the only argument.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import com.melsaro.net.PokerRequests;

class NetRequestRunnable implements Runnable {

    final OmahaGameLogic table;

    NetRequestRunnable(OmahaGameLogic table) {
        this.table = table;
    }

    @Override
    public void run() {
        PokerRequests.queryPendingAddInRequest(null);
    }
}
