package com.evsavel.starpoker.ui.pokertable;

import com.melsaro.net.PokerRequests;

/**
 * Runnable built with the table's game handler; when run, it calls PokerRequests.closeGameServer.
 */
class ExitRoomRunnable implements Runnable {
    final TableController.GameHandler owner;

    ExitRoomRunnable(TableController.GameHandler handler) {
        owner = handler;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
    }
}
