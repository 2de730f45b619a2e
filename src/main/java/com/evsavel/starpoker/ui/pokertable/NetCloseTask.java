package com.evsavel.starpoker.ui.pokertable;

import com.melsaro.net.PokerRequests;

/**
 * Calls PokerRequests.queryPendingAddInRequest with a null argument each time it runs, on
 * whichever thread executes it.
 */
class NetCloseTask implements Runnable {
    final TableController table;

    NetCloseTask(TableController table) {
        this.table = table;
    }

    @Override
    public void run() {
        PokerRequests.queryPendingAddInRequest(null);
    }
}
