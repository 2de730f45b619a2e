/*
 * Runnable that closes the game server through PokerRequests when it is posted or run.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import com.melsaro.net.PokerRequests;

class CloseServerOnLeaveRunnable implements Runnable {
    final OmahaGameLogic logic;

    CloseServerOnLeaveRunnable(OmahaGameLogic gameLogic) {
        logic = gameLogic;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
    }
}
