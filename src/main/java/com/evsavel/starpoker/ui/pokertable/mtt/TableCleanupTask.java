/*
 * Closes the game server through PokerRequests, then all of the controller's netClient
 * connections, and clears the controller's reconnecting flag last.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import com.melsaro.net.PokerRequests;

class TableCleanupTask implements Runnable {
    final MttGameLogicController owner;

    TableCleanupTask(MttGameLogicController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
        owner.netClient.closeAll();
        owner.reconnecting = false;

    }
}
