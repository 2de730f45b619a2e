package com.evsavel.starpoker.ui.pokertable.omaha;

import com.melsaro.net.PokerRequests;

/**
 * Closes the game-server connection through PokerRequests when run.
 */
class NetDispatchRunnable implements Runnable {
    final OmahaGameLogic logic;

    NetDispatchRunnable(OmahaGameLogic gameLogic) {
        logic = gameLogic;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
    }
}
