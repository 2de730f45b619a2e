/*
 * Leaves the game: it closes the game-server connection, sends a leave with the controller's sit
 * type, then clears the reconnecting flag.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import com.melsaro.net.PokerRequests;

class NetLeaveTask implements Runnable {
    final HallGameController controller;

    NetLeaveTask(HallGameController hallgamelogiccontroller) {
        super();
        controller = hallgamelogiccontroller;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
        controller.netClient.sendLeave(1, controller.sitType);
        // Reset only after both calls above have returned.
        controller.reconnecting = false;
    }
}
