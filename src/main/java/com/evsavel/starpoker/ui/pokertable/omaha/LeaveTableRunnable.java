/*
 * When run, closes the game server connection, disconnects the table's game client and clears the
 * reconnecting flag.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import com.melsaro.net.PokerRequests;

class LeaveTableRunnable implements Runnable {

    final OmahaGameLogic table;

    LeaveTableRunnable(OmahaGameLogic table) {
        this.table = table;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
        table.gameClient.disconnect();
        // The flag is cleared only after disconnecting, so it stays true while the disconnect
        // runs.
        table.reconnecting = false;
    }
}
