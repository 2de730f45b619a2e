package com.evsavel.starpoker.ui.pokertable;

import com.melsaro.net.PokerRequests;

/**
 * Closes the game server, then sends sendBet(1, 0) through the table sender, and only then clears
 * the reconnecting flag.
 */
class ReconnectTask implements Runnable {
    final TableController table;

    ReconnectTask(TableController table) {
        this.table = table;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
        this.table.tableNetSender.sendBet(1, 0);
        this.table.reconnecting = false;
    }
}
