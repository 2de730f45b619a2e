package com.evsavel.starpoker.ui.pokertable;

import com.melsaro.net.PokerRequests;

/**
 * Runnable that, when run, calls PokerRequests.closeGameServer; the controller it holds is not
 * used in run.
 */
class NetworkCloseRunnable implements Runnable {
    final TableController controller;

    NetworkCloseRunnable(TableController tableController) {
        controller = tableController;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
    }
}
