/*
 * Runnable built by the game handler that closes the game server through PokerRequests when run.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import com.melsaro.net.PokerRequests;

class HandlerCloseServerRunnable implements Runnable {
    final OmahaGameLogic.GameHandler parent;

    HandlerCloseServerRunnable(OmahaGameLogic.GameHandler gameHandler) {
        parent = gameHandler;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
    }
}
