package com.evsavel.starpoker.ui.pokertable.omaha;

import com.melsaro.net.PokerRequests;

/**
 * Closes the game-server connection through PokerRequests when run.
 */
class NetDispatchRunnable3 implements Runnable {
    final OmahaGameLogic logic;

    NetDispatchRunnable3(OmahaGameLogic gameLogic) {
        logic = gameLogic;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
    }
}
