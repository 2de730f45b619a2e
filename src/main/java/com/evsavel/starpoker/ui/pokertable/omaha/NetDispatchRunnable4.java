package com.evsavel.starpoker.ui.pokertable.omaha;

import com.melsaro.net.PokerRequests;

/**
 * Closes the game-server connection; the handler it holds is not read.
 */
class NetDispatchRunnable4 implements Runnable {
    final OmahaGameLogic.GameHandler parent;

    NetDispatchRunnable4(OmahaGameLogic.GameHandler gameHandler) {
        parent = gameHandler;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
    }
}
