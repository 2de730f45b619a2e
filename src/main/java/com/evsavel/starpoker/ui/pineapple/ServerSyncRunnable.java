/*
 * When run, closes the game-server connection through PokerRequests; the stored controller is left
 * unused.
 */
package com.evsavel.starpoker.ui.pineapple;

import com.melsaro.net.PokerRequests;

class ServerSyncRunnable implements Runnable {
    final PineappleLogicController controller;

    ServerSyncRunnable(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
    }
}
