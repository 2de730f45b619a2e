/*
 * Runnable that closes the game-server connection when run; the controller it stores is not used
 * by run.
 */
package com.evsavel.starpoker.ui.pineapple;

import com.melsaro.net.PokerRequests;

class ServerLeaveRunnable implements Runnable {
    final PineappleLogicController controller;

    ServerLeaveRunnable(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
    }
}
