/*
 * Runnable that asks PokerRequests for pending add-in requests, passing null as the argument.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import com.melsaro.net.PokerRequests;

class NetResetTask implements Runnable {
    final HallGameController controller;

    NetResetTask(HallGameController hallgamelogiccontroller) {
        super();
        controller = hallgamelogiccontroller;
    }

    @Override
    public void run() {
        PokerRequests.queryPendingAddInRequest(null);
    }
}
