package com.evsavel.starpoker.ui.pokertable;

import com.melsaro.net.PokerRequests;

/**
 * Runnable that, when run, calls PokerRequests.closeGameServer, like the network-close and
 * exit-room runnables.
 */
class NetworkDisconnectRunnable implements Runnable {
    final TableController controller;

    NetworkDisconnectRunnable(TableController tableController) {
        controller = tableController;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
    }
}
