/*
 * Closes the game-server connection through PokerRequests; OmahaGameLogic.reloadRoom runs it on a
 * cached thread.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import com.melsaro.net.PokerRequests;

class CloseServerOnReloadRunnable implements Runnable {
    final OmahaGameLogic logic;

    CloseServerOnReloadRunnable(OmahaGameLogic gameLogic) {
        logic = gameLogic;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
    }
}
