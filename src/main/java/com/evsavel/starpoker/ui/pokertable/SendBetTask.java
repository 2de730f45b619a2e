package com.evsavel.starpoker.ui.pokertable;

import com.melsaro.net.PokerRequests;

/**
 * Sends a trust option request with the table's room id and path, both read when the task runs,
 * and the action fixed at construction.
 */
class SendBetTask implements Runnable {
    final TableController table;
    final int action;

    SendBetTask(TableController table, int action) {
        this.table = table;
        this.action = action;
    }

    @Override
    public void run() {
        PokerRequests.reqTrustOption(this.table.roomId, this.table.roomPath, this.action);
    }
}
