/*
 * Runnable that sends the pending add-in query with a null argument when it runs, so the call can
 * be posted to a handler or thread.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import com.melsaro.net.PokerRequests;

class TableSendNullTask implements Runnable {
    final SngGameLogicController owner;

    TableSendNullTask(SngGameLogicController controller) {
        owner = controller;
    }

    public void run() {
        PokerRequests.queryPendingAddInRequest(null);
    }
}
