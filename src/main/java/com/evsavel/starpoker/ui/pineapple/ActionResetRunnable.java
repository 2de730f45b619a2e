/*
 * Runnable that closes the game-server connection through PokerRequests when run; the MainHandler
 * it stores is not read by run.
 */
package com.evsavel.starpoker.ui.pineapple;

import com.melsaro.net.PokerRequests;

class ActionResetRunnable implements Runnable {
    final PineappleLogicController.MainHandler holder;

    ActionResetRunnable(PineappleLogicController.MainHandler holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
    }
}
