/*
 * Runnable whose run calls PokerRequests.closeGameServer() and does nothing else; it keeps a
 * reference to the controller.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import com.melsaro.net.PokerRequests;

class ConnectionKeepAliveTask implements Runnable {
    final HallGameController controller;

    ConnectionKeepAliveTask(HallGameController ctrl) {
        this.controller = ctrl;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
    }
}
